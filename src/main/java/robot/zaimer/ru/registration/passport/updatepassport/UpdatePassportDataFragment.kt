/*
 * Lets the user edit passport data they already entered, reusing the passport form base with its
 * registration progress block hidden and its action button relabelled to save. The presenter
 * drives the screen through the view callbacks. h3 fills the name fields of the FIO child fragment
 * and the birth date, birth place and sex of the FMS child fragment. E3 puts an error on the
 * passport number, and P1 and L switch the action button on or off. Views are looked up through an
 * id-keyed cache that lives only as long as the fragment's view.
 */
package robot.zaimer.ru.registration.passport.updatepassport

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar

import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions

import java.util.Date
import moxy.presenter.InjectPresenter
import java.util.LinkedHashMap

import robot.zaimer.ru.R
import robot.zaimer.ru.registration.passport.ABasePassportFragment
import robot.zaimer.ru.ui.RegistrationProgressBlock

import com.microsoft.clarity.rs.c as UpdatePassportDataPresenter
import com.microsoft.clarity.rs.b as UpdatePassportDataView

import com.microsoft.clarity.dq.d as ClientInfo

class UpdatePassportDataFragment : ABasePassportFragment<UpdatePassportDataView, UpdatePassportDataPresenter>(), UpdatePassportDataView {

    /**
     * Holds views from the current view hierarchy only, keyed by resource id; it must be emptied
     * when that hierarchy is destroyed, or views from a dead layout would be handed back after the
     * view is recreated.
     */
    private val views = LinkedHashMap<Int, View>()

    @InjectPresenter
    lateinit var presenter: UpdatePassportDataPresenter

    fun clearViewCache() {
        views.clear()
    }

    fun getCachedView(viewId: Int): View? {
        // On a cache miss this searches the root view and stores the hit. It returns null before
        // the view exists or when the id is absent, and since null is never stored, a later call
        // searches again.
        return views[viewId] ?: view?.findViewById<View>(viewId)?.also { views[viewId] = it }
    }

    override fun createPresenter(): UpdatePassportDataPresenter {
        // Hands back the field that the @InjectPresenter annotation marks for injection, so it
        // must not run before that injection has happened.
        return presenter
    }

    /**
     * Enables or disables the save button; L below forwards here, so both callbacks control the
     * same button.
     */
    override fun P1(isEnables: Boolean) {
        (getCachedView(R.id.buttonAction) as Button).isEnabled = isEnables
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(R.id.toolbar) as Toolbar).setTitle(R.string.passport_data_title)
        // The toolbar title is set before setupToolbar runs; both calls use the same cached
        // Toolbar instance.
        setupToolbar(getCachedView(R.id.toolbar) as Toolbar, false)
        (getCachedView(R.id.regProgressBlock) as RegistrationProgressBlock).visibility = View.GONE
        (getCachedView(R.id.buttonAction) as Button).text = getString(R.string.save_button_text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied after the base teardown, so the next onViewCreated fills it from
        // the new layout.
        clearViewCache()
    }

    override fun E3(errorText: String) {
        // Without an FMS child fragment the error is dropped and nothing is shown.
        getFmsFragment()?.let { fragment ->
            (fragment.findFmsViewCached(R.id.passportNumber) as InputEditText).setError(errorText)
        }
    }

    override fun h3(clientInfo: ClientInfo) {
        // The FIO and FMS blocks are independent: a missing FIO fragment skips only the names, and
        // the birth data below is still filled.
        getFioFragment()?.let { fragment ->
            val lastName = clientInfo.b
            val firstName = clientInfo.c
            val middleName = clientInfo.d
            (fragment.findFioViewCached(R.id.editLastName) as DaEditTextInputTypeNoSuggestions).setText(lastName)
            (fragment.findFioViewCached(R.id.editFirstName) as DaEditTextInputTypeNoSuggestions).setText(firstName)
            (fragment.findFioViewCached(R.id.editMiddleName) as DaEditTextInputTypeNoSuggestions).setText(middleName)
        }
        // The female button is checked only when the sex is FEMALE; otherwise it is set unchecked.
        getFmsFragment()?.let { fragment ->
            val birthDate: Date? = clientInfo.g
            // The birth date is nullable and is formatted by a helper before it reaches the text
            // field; place and sex go in unchanged.
            val birthPlace = clientInfo.h
            val gender = clientInfo.i
            (fragment.findFmsViewCached(R.id.editPassportBirthDate) as InputEditText).setText(com.microsoft.clarity.a6.c.g(birthDate))
            (fragment.findFmsViewCached(R.id.editPassportBirthPlace) as InputEditText).setText(birthPlace)
            (fragment.findFmsViewCached(R.id.buttonSexFemale) as RadioButton).isChecked = gender == com.microsoft.clarity.bq.j.FEMALE
        }
    }

    override fun L(enabled: Boolean) = P1(enabled)

    /** An update is never filled from ESIA. */
    override fun R2(esiaClientFullInfo: robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO) = Unit

    /**
     * Both names are ignored here, so the presenter's call leaves the form untouched.
     */
    override fun D(firstName: String, midleName: String) = Unit
}
