/*
 * Provides the name part of the passport screen: last, first and middle name fields plus a
 * no-middle-name checkbox, backed by a moxy presenter whose inputs the parent screen reads. ESIA
 * data can prefill the form and lock it until U is called.
 */
package robot.zaimer.ru.registration.passport.fio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.ds.a
import com.microsoft.clarity.ps.c
import com.microsoft.clarity.ps.e
import moxy.presenter.InjectPresenter
import com.microsoft.clarity.yd.j
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions
import finance.robo.dadata.ui.fio.AFioSearchFragment
import kotlinx.android.synthetic.main.layout_fio_form_v3.*
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.NavigationErrorViewWithToolBar
import robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO

class RegistrationFioFragment : AFioSearchFragment<e, c>(), e {

    companion object {
        @JvmField
        val DEFAULT_ID = 0
    }

    /**
     * Moxy fills this field, and createPresenter returns this same instance, so the base must not
     * ask for it before injection.
     */
    @InjectPresenter
    lateinit var presenter: c

    /**
     * Rebuilt from the current text on every read, with each value trimmed and passed in first,
     * last, middle order, so the view must exist.
     */
    val fioInput: a
        get() = a(
            editFirstName.text.toString().trim(),
            editLastName.text.toString().trim(),
            editMiddleName.text.toString().trim()
        )

    /**
     * The base's first, second and third name slots get the last, first and middle name fields in
     * that order.
     */
    override fun bindViewFirstName(): DaEditTextInputTypeNoSuggestions = editLastName

    override fun bindViewSecondName(): DaEditTextInputTypeNoSuggestions = editFirstName

    override fun bindViewThirdName(): DaEditTextInputTypeNoSuggestions? = editMiddleName

    override fun createPresenter(): c = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_fio_form_v3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base binds the three fields and sets up their suggestions.
        super.onViewCreated(view, savedInstanceState)
        // This listener also fires when R2 ticks the box, so the presenter learns of a missing
        // ESIA middle name, but there is no call if the box was already ticked.
        checkboxWithoutMiddleName.setOnCheckedChangeListener { _, checked -> presenter.onWithoutMiddleNameChanged(checked) }

        presenter.n(arrayOf<View>(editLastName, editFirstName, editMiddleName))
    }

    /**
     * Looked up in the host activity rather than in this fragment, so it is null while detached or
     * when the activity lacks that view.
     */
    override fun getErrorView(): j? =
        activity?.findViewById<NavigationErrorViewWithToolBar>(R.id.navigationErrorView)

    // Fills in the name fields from ESIA data and locks them
    override fun R2(esiaClientFullInfo: EsiaClientFullInfoDTO) {
        enableFields(false)
        editLastName.setText(esiaClientFullInfo.lastName)
        editFirstName.setText(esiaClientFullInfo.firstName)

        // A null or empty middle name ticks the checkbox instead of filling the field, and both
        // stay disabled until U.
        if (esiaClientFullInfo.middleName.isNullOrEmpty()) {
            checkboxWithoutMiddleName.isChecked = true
        } else {
            editMiddleName.setText(esiaClientFullInfo.middleName)
        }
    }

    fun enableFields(state: Boolean) {
        editMiddleName.isEnabled = state
        checkboxWithoutMiddleName.isEnabled = state
        editLastName.isEnabled = state
        editFirstName.isEnabled = state
    }

    // Unlocks the name fields
    override fun U() {
        enableFields(true)
    }

    /** The view [id] of this form, or null before its view exists. */
    fun findFioViewCached(id: Int): View? = view?.findViewById(id)
}
