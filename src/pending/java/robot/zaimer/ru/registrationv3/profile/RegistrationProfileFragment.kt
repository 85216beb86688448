/*
 * Builds the profile registration screen: a toolbar, agreement text with a span over the title
 * phrase, and a continue button that is enabled only while the agreement box is checked. It
 * listens on the parent fragment manager for a DTO stored under "details_validation_error_key" and
 * forwards the map inside it to the presenter. The presenter also receives continue clicks and
 * validates the phone and email fields. It can set the button and checkbox back through the two
 * setter methods.
 */
package robot.zaimer.ru.registrationv3.profile

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import finance.robo.android.core.base.AFragment
import gp.AgreementSpan
import gp.RegistrationProfilePresenter
import gp.RegistrationProfileView
import kotlinx.android.synthetic.main.fragment_registration_profile_v3.*
import qb.NavigationErrorView
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.NavigationErrorViewWithToolBar

class RegistrationProfileFragment : AFragment(), RegistrationProfileView {

    companion object {
        private const val INITIAL_VALUE = 0
    }

    lateinit var presenter: RegistrationProfilePresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.registration_title)

        toolbar.navigationIcon = ContextCompat.getDrawable(getFragmentContext(), R.drawable.ic_window_close)

        setupToolbar(toolbar, true)

        val stepsFragmentData = getString(R.string.registration_agreement_checkbox_text_title)

        val string = getString(R.string.registration_agreement_checkbox_text, stepsFragmentData)

        val spannable = SpannableString(string)

        val bold = AgreementSpan(this@RegistrationProfileFragment)

        // The span covers the first occurrence of the title inside the formatted text, so the
        // formatted string must contain the title. Otherwise indexOf gives -1.
        spannable.setSpan(bold,
            spannable.indexOf(stepsFragmentData),
            spannable.indexOf(stepsFragmentData) + stepsFragmentData.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without a link movement method, a TextView does not pass taps to clickable spans in its
        // text.
        agreementCheckboxText.movementMethod = LinkMovementMethod.getInstance()

        agreementCheckboxText.text = spannable

        // The listener is bound to this fragment's lifecycle. The request key and the bundle key
        // both match what the code screen sets.
        parentFragmentManager.setFragmentResultListener("details_validation_error_key", this) { _, bundle ->
            bundle.getParcelable<DetailsValidationErrorDto>("details_validation_error_key")?.let {
                presenter.onDetailsValidationError(it.details)
            }
        }

        continueButton.setOnClickListener { presenter.onContinueClick() }

        agreementCheckbox.setOnCheckedChangeListener { _, isChecked ->
            continueButton.isEnabled = isChecked
        }

        // The button is disabled explicitly because unchecking an already unchecked box does not
        // fire the change listener.
        continueButton.isEnabled = false

        agreementCheckbox.isChecked = false

        // Validation starts only after all listeners are in place.
        presenter.validate(phone, email)

    }

    override fun setContinueButtonEnabled(value: Boolean) {
        continueButton.isEnabled = value
    }

    override fun setAgreementChecked(isAccept: Boolean) {
        agreementCheckbox.isChecked = isAccept
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_registration_profile_v3, container, false)

    override fun getNavigationErrorView(): NavigationErrorView? =
        activity?.findViewById<NavigationErrorViewWithToolBar>(R.id.navigationErrorView)

    override fun getProgressView(): View = progressLayout

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
