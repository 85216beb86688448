/*
 * Shows passport data in read-only form so the customer can confirm it. The presenter pushes the
 * data through h0, which fills the fields. onViewCreated disables every input and both radio
 * buttons, then wires the two buttons to returnPassportResult. That method posts "ok" or "change"
 * under the request key "check_passport_request" and pops this fragment. getProgressView exposes a
 * progress layout from the same view cache.
 */
package robot.zaimer.ru.registration.duplication.passport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.microsoft.clarity.ds.b
import com.microsoft.clarity.hs.c
import com.microsoft.clarity.hs.e
import moxy.presenter.InjectPresenter
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaDataEditTextNoInputType
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions
import robot.zaimer.ru.R

class CheckPassportFragment : AFragment(), e {

    @InjectPresenter
    lateinit var presenter: c

    private var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    /**
     * Must be called only after the view is created: each lookup is cast to a non-null type, so a
     * null view throws. Two values are concatenated with plus into the passport number field, and
     * both dates go through com.microsoft.clarity.a6.c.g before display.
     */
    override fun h0(
        fullPassportData: b
    ) {
        (findCachedViewById(R.id.lastName) as DaEditTextInputTypeNoSuggestions)
                .setText(fullPassportData.a.b)

            (findCachedViewById(R.id.firstName) as DaEditTextInputTypeNoSuggestions)
                .setText(fullPassportData.a.a)

            (findCachedViewById(R.id.middleName) as DaEditTextInputTypeNoSuggestions)
                .setText(fullPassportData.a.c)

            (findCachedViewById(R.id.passportNumber) as InputEditText)
                .setText(fullPassportData.b.a.plus(fullPassportData.b.b))

            (findCachedViewById(R.id.passportDate) as InputEditText)
                .setText(com.microsoft.clarity.a6.c.g(fullPassportData.b.e))

            (findCachedViewById(R.id.passportIssuer) as DaDataEditTextNoInputType)
                .setText(fullPassportData.b.c)

            (findCachedViewById(R.id.passportSubdivision) as DaDataEditTextNoInputType)
                .setText(fullPassportData.b.d)

            (findCachedViewById(R.id.passportBirthDate) as InputEditText)
                .setText(com.microsoft.clarity.a6.c.g(fullPassportData.b.f))

            (findCachedViewById(R.id.passportBirthPlace) as InputEditText)
                .setText(fullPassportData.b.g)

            // Any value other than MALE, including null, checks sexFemale. Only one button is set
            // to checked here, and the other is not unchecked.
            if (fullPassportData.b.h == com.microsoft.clarity.bq.j.MALE) {
                (findCachedViewById(R.id.sexMale) as RadioButton).isChecked = true
            } else {
                (findCachedViewById(R.id.sexFemale) as RadioButton).isChecked = true
            }
    }

    /**
     * Every field is disabled so the data can be read but not edited. The only actions left are
     * the ok and change buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedViewById(R.id.toolbar) as Toolbar)
            .apply {
                setTitle(R.string.fragment_passport_data_confirm_title)

                setupToolbar(this, false)
            }

        (findCachedViewById(R.id.lastName) as DaEditTextInputTypeNoSuggestions)
            .isEnabled = false

        (findCachedViewById(R.id.firstName) as DaEditTextInputTypeNoSuggestions)
            .isEnabled = false

        (findCachedViewById(R.id.middleName) as DaEditTextInputTypeNoSuggestions)
            .isEnabled = false

        (findCachedViewById(R.id.passportNumber) as InputEditText)
            .isEnabled = false

        (findCachedViewById(R.id.passportDate) as InputEditText)
            .isEnabled = false

        (findCachedViewById(R.id.passportIssuer) as DaDataEditTextNoInputType)
            .isEnabled = false

        (findCachedViewById(R.id.passportSubdivision) as DaDataEditTextNoInputType)
            .isEnabled = false

        (findCachedViewById(R.id.sexMale) as RadioButton)
            .isEnabled = false

        (findCachedViewById(R.id.sexFemale) as RadioButton)
            .isEnabled = false

        (findCachedViewById(R.id.passportBirthDate) as InputEditText)
            .isEnabled = false

        (findCachedViewById(R.id.passportBirthPlace) as InputEditText)
            .isEnabled = false

        (findCachedViewById(R.id.okButton) as Button)
            .setOnClickListener { returnPassportResult("ok") }
        (findCachedViewById(R.id.changeButton) as Button)
            .setOnClickListener { returnPassportResult("change") }
    }

    /**
     * The result goes to the activity's supportFragmentManager, so a listener must be registered
     * there under the same request key to receive it. The result is set before popBackStack so it
     * is stored even if the pop removes this fragment first. Only the latest bundle per request
     * key is kept until it is consumed.
     */
    fun returnPassportResult(code: String) {
        requireActivity().supportFragmentManager.setFragmentResult(
            "check_passport_request",
            bundleOf(
                "check_passport_result" to code
            )
        )
        parentFragmentManager.popBackStack()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    /**
     * The nullable cast means a missing progressLayout yields null instead of throwing.
     */
    override fun getProgressView(): View? = findCachedViewById(R.id.progressLayout) as FrameLayout?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_confirm_passport_data, container, false)

    companion object {

        const val DEFAULT_VALUE = 0

    }
}
