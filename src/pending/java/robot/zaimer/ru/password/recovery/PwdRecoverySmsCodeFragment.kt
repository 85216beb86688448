package robot.zaimer.ru.password.recovery

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import f.h_2
import fi.i_2
import iq.SmsCodeRecoveryPresenter
import kc.setVisible
import ng.InputField
import ng.PasswordRecoveryRequest
import ng.SmsCodeRequest
import os.SmsCodeView
import robot.zaimer.ru.R
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever
import v7.b_2
import xa.c_2

class PwdRecoverySmsCodeFragment : ABaseSmsCodeFragmentWithRetriever<SmsCodeView, SmsCodeRecoveryPresenter>() {

    override lateinit var presenter: SmsCodeRecoveryPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments must carry key_phone_number and key_phone_last_name. The !! calls throw if
        // either is absent.
        presenter.smsCodeRequest = SmsCodeRequest.create(
            arguments?.getString("key_phone_number")!!,
            arguments?.getInt("key_timeout") ?: 60
        )

        val phoneNumber = arguments?.getString("key_phone_number")!!
        val lastName = arguments?.getString("key_phone_last_name")!!

        // Formats the number with the same mask as the phone screen. The result is used for the
        // toolbar title and the description.
        val phone  = c_2("+7 [000] [000] [0000]")
            .a(b_2(phoneNumber, phoneNumber.length), false)

        (findViewCached(R.id.toolbar) as Toolbar).setTitle(phone.a.a)

        val activity = activity

        // The toolbar is installed as the activity's bar only when the activity is h_2.
        if (activity is h_2) {
            activity.v3(findViewCached(R.id.toolbar) as Toolbar?)
        }

        if (activity is h_2) {
            activity.h3()?.o(true)
        }

        presenter.recoveryRequest = PasswordRecoveryRequest.create(phoneNumber, lastName)

        // descriptionTextRes must take one format argument, which receives the formatted phone.
        val description = getString(descriptionTextRes, phone.a.a)

        descriptionView()?.text = description
    }

    override fun showFieldErrors(details: Map<String, List<String>>) {
        val phoneError = details[InputField.PHONE.key()]
            ?.let { i_2.r(it) as String? }

        // A non-empty phone error is shown alone in errorView. All other details go to the base
        // handling only when there is none.
        if (!phoneError.isNullOrEmpty()) {
            errorView()?.setVisible(true)
            errorView()?.text = phoneError
        } else {
            super.showFieldErrors(details)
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
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object

    val viewCache = mutableMapOf<Int, View>()
}
