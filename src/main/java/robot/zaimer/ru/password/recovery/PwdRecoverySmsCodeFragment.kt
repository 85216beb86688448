/*
 * Shows the SMS code step of recovery, reading the phone number, last name and an optional timeout
 * from the fragment arguments. It fills the presenter's smsCodeRequest and recoveryRequest and
 * routes entered codes into presenter.code. It also shows the masked phone in the toolbar title
 * and the description text. A field error keyed by the phone is shown in the SMS error line; any
 * other error map is passed on to c3.
 */
package robot.zaimer.ru.password.recovery

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import moxy.presenter.InjectPresenter
import iq.SmsCodeRecoveryPresenter
import kc.setVisible
import com.microsoft.clarity.yh.c as InputField
import ng.PasswordRecoveryRequest
import ng.SmsCodeRequest
import os.SmsCodeView
import robot.zaimer.ru.R
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

class PwdRecoverySmsCodeFragment : ABaseSmsCodeFragmentWithRetriever<SmsCodeView, SmsCodeRecoveryPresenter>(), SmsCodeView {

    /**
     * JvmName renames the property getter so it does not clash on the JVM with the getPresenter()
     * override below.
     */
    @InjectPresenter
    @get:JvmName("presenterField")
    lateinit var presenter: SmsCodeRecoveryPresenter

    override fun getPresenter(): SmsCodeRecoveryPresenter = presenter

    override fun getLayoutId(): Int = R.layout.fragment_password_recovery_sms_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The phone argument is required, and !! throws if it or the arguments are absent; the
        // timeout is 60 when missing.
        presenter.smsCodeRequest = SmsCodeRequest.create(
            arguments?.getString("key_phone_number")!!,
            arguments?.getInt("key_timeout", 60) ?: 60
        )
        // The lambda writes each code it is given into presenter.code; nothing is registered when
        // there is no code field.
        getCodeEditText()?.let { com.microsoft.clarity.vd.b.j(it) { code -> presenter.code = code } }

        val phoneNumber = arguments?.getString("key_phone_number")!!
        val lastName = arguments?.getString("key_phone_last_name")!!

        // The caret sits at the end and autocompletion is off; for 9991234567 the formatted text
        // is +7 999 123 4567.
        val phone  = Mask("+7 [000] [000] [0000]")
            .apply(CaretString(phoneNumber, phoneNumber.length), false)

        (findViewCached(R.id.toolbar) as Toolbar).setTitle(phone.formattedText.string)

        val activity = activity

        // The toolbar is installed as the activity's bar only when the activity is an AppCompatActivity.
        if (activity is AppCompatActivity) {
            activity.setSupportActionBar(findViewCached(R.id.toolbar) as Toolbar?)
        }

        if (activity is AppCompatActivity) {
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // The request uses the raw number from the arguments, not the masked text.
        presenter.recoveryRequest = PasswordRecoveryRequest.create(phoneNumber, lastName)

        val description = getString(R.string.pwd_recovery_sms_description, phone.formattedText.string)

        getSmsTextView()?.text = description
    }

    override fun showFieldErrors(details: Map<String, List<String>>) {
        val phoneError = details[InputField.PHONE.a()]
            ?.firstOrNull()

        // An empty first message counts as no phone error, so the whole map is then passed to c3.
        if (!phoneError.isNullOrEmpty()) {
            getSmsErrorTextView()?.setVisible(true)
            getSmsErrorTextView()?.text = phoneError
        } else {
            c3(details)
        }
    }

    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    companion object

    val viewCache = mutableMapOf<Int, View>()
}
