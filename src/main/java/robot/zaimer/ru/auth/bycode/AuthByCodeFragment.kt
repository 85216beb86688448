/*
 * Shows the screen for entering an SMS sign-in code and prepares its presenter. newInstance stores
 * the phone and a send flag in the arguments. onViewCreated reads them back, fills in the message,
 * passes typed codes to presenter.code, and sets presenter.t and presenter.s.
 */
package robot.zaimer.ru.auth.bycode

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.microsoft.clarity.rm.AuthByCodeView as c
import com.microsoft.clarity.yh.d
import com.microsoft.clarity.yh.e
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

class AuthByCodeFragment : ABaseSmsCodeFragmentWithRetriever<c, com.microsoft.clarity.rm.c>(), c {

    companion object {
        private const val KEY_PHONE_NUMBER = "key_phone_number"
        private const val KEY_IS_SEND_AUTH_CODE = "key_is_send_auth_code"

        /**
         * This is the only place the arguments get set, so a fragment created any other way has no
         * phone, and onViewCreated throws.
         */
        fun newInstance(phone: String, isSendAuthCode: Boolean) = AuthByCodeFragment().apply {
            arguments = bundleOf(KEY_PHONE_NUMBER to phone, KEY_IS_SEND_AUTH_CODE to isSendAuthCode)
        }
    }

    @InjectPresenter
    @get:JvmName("presenterField")
    lateinit var presenter: com.microsoft.clarity.rm.c

    override fun getPresenter(): com.microsoft.clarity.rm.c = presenter

    /** The code screen with a toolbar. */
    override fun getLayoutId(): Int = R.layout.fragment_password_recovery_sms_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.auth_by_sms_title)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)

        arguments?.getString(KEY_PHONE_NUMBER)?.let { phone ->

            getSmsTextView()?.text = getString(R.string.auth_by_sms_code_sent_sms_template, phone)
            // The callback writes every code it receives to presenter.code; if the base gives no
            // code field, nothing is wired.
            getCodeEditText()?.let { com.microsoft.clarity.vd.b.j(it) { code -> presenter.code = code } }

            // getBoolean returns false for a missing key, and the elvis only covers null
            // arguments, so an absent flag means t is filled below.
            val isSendAuthCode = arguments?.getBoolean(KEY_IS_SEND_AUTH_CODE) ?: false

            presenter.t = if (isSendAuthCode) {
                null
            } else {
                e.a.a()
            }

            // s is a fresh object from d.a.a(), with the phone put under the key that
            // com.microsoft.clarity.yh.c.PHONE.a() returns.
            presenter.s = d.a.a().apply {
                put(com.microsoft.clarity.yh.c.PHONE.a(), phone)
            }
        } ?: throw IllegalStateException("AuthByCodeFragment should be created from newInstance")
    }
}
