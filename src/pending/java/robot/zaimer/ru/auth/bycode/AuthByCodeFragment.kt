package robot.zaimer.ru.auth.bycode

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.h.h
import com.microsoft.clarity.jt.c
import com.microsoft.clarity.yh.d
import com.microsoft.clarity.yh.e
import javax.inject.Inject
import robot.zaimer.ru.R
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

/**
 * Takes the phone number and auth-code flag from its arguments; it fails in onViewCreated if the
 * phone argument is missing.
 */
class AuthByCodeFragment : ABaseSmsCodeFragmentWithRetriever<c, com.microsoft.clarity.rm.c>() {

    companion object {
        private const val KEY_PHONE_NUMBER = "key_phone_number"
        private const val KEY_IS_SEND_AUTH_CODE = "key_is_send_auth_code"
    }

    @Inject
    override lateinit var presenter: com.microsoft.clarity.rm.c

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.auth_by_sms_title)
        (activity as? h)?.b4(toolbar)

        // Throws when either the arguments bundle or the phone entry is absent.
        arguments?.getString(KEY_PHONE_NUMBER)?.let { phone ->

            smsTextView?.text = getString(R.string.auth_by_sms_code_sent_sms_template, phone)

            // A missing flag reads as false, so t is then filled from e.a.a().
            val isSendAuthCode = arguments?.getBoolean(KEY_IS_SEND_AUTH_CODE) ?: false

            // When an auth code is being sent, t is left null.
            presenter.t = if (isSendAuthCode) {
                null
            } else {
                e.a.a()
            }

            // s gets a fresh map from d.a.a() with the phone stored under the PHONE key.
            presenter.s = d.a.a().apply {
                put(com.microsoft.clarity.yh.c.PHONE.a(), phone)
            }
        } ?: throw IllegalStateException("AuthByCodeFragment should be created from newInstance")
    }
}
