/*
 * Runs the registration profile screen: it inflates the layout and wires the buttons, the
 * checkboxes, the agreement link and the ESIA entry to the injected presenter. Its overrides
 * switch those same views on, off or visible. Three fragment result listeners pass the ESIA
 * result, a data-collect result and details validation errors straight to the presenter. Every
 * view lookup goes through findViewCached, whose shared map is emptied in onDestroyView so that
 * each new hierarchy is looked up afresh.
 */
package robot.zaimer.ru.registration.profile

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible

import android.text.style.ClickableSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import com.microsoft.clarity.us.o
import com.microsoft.clarity.us.u

import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText

import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.NavigationErrorViewWithToolBar
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.ui.NoticeView

class RegistrationProfileFragment : AFragment(), u {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    @InjectPresenter
    lateinit var presenter: o

    override fun getProgressView(): View? = findViewCached<FrameLayout>(R.id.progressLayout)

    /**
     * This view is looked up on the host activity rather than on this fragment's view, so the
     * result is null while the fragment is not attached.
     */
    override fun getErrorView(): com.microsoft.clarity.yd.j? =
        activity?.findViewById<NavigationErrorViewWithToolBar>(R.id.navigationErrorView)

    override fun setContinueEnabled(enabled: Boolean) {
        findViewCached<Button>(R.id.continueButton)!!.isEnabled = enabled
    }

    override fun setPassportLayoutVisible(visible: Boolean) {
        findViewCached<LinearLayout>(R.id.layoutPassportCheckBox)!!.isVisible = visible
    }

    override fun setEsiaRegistrationVisible(visible: Boolean) {
        findViewCached<View>(R.id.viewEsiaRegistration)!!.isVisible = visible
    }

    override fun setAgreementChecked(checked: Boolean) {
        findViewCached<CheckBox>(R.id.agreementCheckbox)!!.isChecked = checked
    }

    override fun showEsiaRegistrationSuccess(firstName: String, midleName: String) {
        findViewCached<View>(R.id.viewEsiaRegistration)!!.isVisible = false

        val notice = findViewCached<NoticeView>(R.id.viewEsiaRegistrationNotice)!!
        notice.isVisible = true

        val messageFullName = getString(R.string.registration_esia_success_notice_template, firstName, midleName)

        notice.message = messageFullName
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    // Looks a view up by id and keeps it until the view hierarchy is destroyed
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        var cached = viewCache[id]
        // Only hits are stored, so a miss, such as a call made before onCreateView or after
        // onDestroyView, returns null and is tried again on the next call.
        if (cached == null) {
            cached = view?.findViewById<View>(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached as T?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_registration_profile_v3, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Toolbar
        findViewCached<Toolbar>(R.id.toolbar)!!.setTitle(R.string.registration_title)
        findViewCached<Toolbar>(R.id.toolbar)!!.navigationIcon =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_window_close)
        setupToolbar(findViewCached<Toolbar>(R.id.toolbar)!!, true)

        // Only bundles holding the EsiaRegistrationResult entry reach the presenter, and the
        // non-null assertion throws if that entry reads back as null.
        setFragmentResultListener("EsiaRegistrationRequest") { _, bundle ->
            if (bundle.containsKey("EsiaRegistrationResult")) {
                @Suppress("DEPRECATION")
                presenter.onEsiaRegistered(bundle.getParcelable("EsiaRegistrationResult")!!)
            }
        }
        // The listener is registered on the parent manager with this fragment as lifecycle owner,
        // so results stored under this exact string are delivered once the fragment is at least
        // started.
        parentFragmentManager.setFragmentResultListener("DataCollectResultKeys.requestKey", this) { requestKey, result ->
            presenter.onDataCollectSuccess(requestKey, result)
        }

        // The title is inserted into the checkbox template and then located again, so that only
        // that part of the text becomes clickable.
        val alreadyHaveAccountText = getString(R.string.registration_agreement_checkbox_text_title)
        val text = getString(R.string.registration_agreement_checkbox_text, alreadyHaveAccountText)

        SpannableString(text).let { span ->
            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) = presenter.onLoginClicked()
            }
            // The template must contain the title, because a result of -1 makes setSpan throw. For
            // example, a 14-character title found at index 30 gives a span from 30 to 44.
            val startSpan = span.indexOf(alreadyHaveAccountText)
            val endSpan = startSpan + alreadyHaveAccountText.length
            span.setSpan(clickSpan, startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpan
            // and the login link would not respond.
            findViewCached<TextView>(R.id.agreementCheckboxText)!!.movementMethod = LinkMovementMethod.getInstance()
            findViewCached<TextView>(R.id.agreementCheckboxText)!!.text = span
        }

        // This receives the result that OtpCodeRegistrationFragment.showDetailsErrors sets under
        // the same key when both fragments share this parent manager.
        parentFragmentManager.setFragmentResultListener("details_validation_error_key", this) { requestKey, result ->
            presenter.onDetailsValidationErrorRequested(requestKey, result)
        }

        findViewCached<Button>(R.id.continueButton)!!.setOnClickListener {
            presenter.onContinueClicked()
        }

        // CheckBox toggles itself before it calls the click listener, so isChecked already holds
        // the new state.
        findViewCached<CheckBox>(R.id.checkBoxPassport)!!.setOnClickListener { call ->
            val status = (call as CheckBox).isChecked
            presenter.onPassportCheckedChanged(status)
        }

        // Because this is a click listener, setAgreementChecked can change the box without calling
        // back into the presenter.
        findViewCached<CheckBox>(R.id.agreementCheckbox)!!.setOnClickListener { call ->
            val status = (call as CheckBox).isChecked
            presenter.onAgreementCheckedChanged(status)
        }

        // This is the starting state for each new view hierarchy, and it holds until the presenter
        // changes it through the overrides above.
        findViewCached<Button>(R.id.continueButton)!!.isEnabled = false
        findViewCached<CheckBox>(R.id.agreementCheckbox)!!.isChecked = false

        presenter.n(
            findViewCached<InputEditText>(R.id.phone)!!,
            findViewCached<InputEditText>(R.id.email)!!
        )

        findViewCached<View>(R.id.viewEsiaRegistration)!!.setOnClickListener {
            presenter.onRegistrationForm()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
