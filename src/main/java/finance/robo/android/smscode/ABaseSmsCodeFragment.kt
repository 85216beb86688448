/*
 * Fragment base for SMS code entry, wired like the bottom-sheet variant. The resend and confirm
 * buttons call the presenter's v and s, and confirm is enabled only while the code field has text.
 * The presenter drives the countdown, button states and errors through K1, O3, q3 and c3. Unlike
 * that variant, subclasses may swap the layout through getLayoutId and extend onViewCreated,
 * onDestroyView and clearSavedStates. Views are looked up by id, and each getter returns null when
 * its view is absent.
 */
package finance.robo.android.smscode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.microsoft.clarity.vd.b
import com.microsoft.clarity.wh.f
import com.microsoft.clarity.wh.j
import com.microsoft.clarity.yh.c
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import robot.zaimer.ru.R

abstract class ABaseSmsCodeFragment<SMSCODEVIEW : j, Presenter : f<SMSCODEVIEW>> : AFragment(), j {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    @LayoutRes
    private val layoutId = R.layout.fragment_sms_code
    @StringRes
    private val sendSmsTextId = R.string.send_sms_text

    private val viewCache = mutableMapOf<Any?, Any?>()

    abstract fun getPresenter(): Presenter?

    open fun getLayoutId(): Int {
        return layoutId
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Confirm is disabled until the code field gets text or the presenter calls q3(true).
        q3(false)

        getSmsTextView()?.setText(sendSmsTextId)

        M2(false)

        getResendButton()?.setOnClickListener { getPresenter()?.v() }

        getCodeEditText()?.let { editText ->
            b.j(editText) {
                // Confirm becomes enabled when the field holds at least one character and disabled
                // when it is cleared.
                getConfirmButton()?.isEnabled = getCodeEditText()?.text.toString().isNotEmpty()
            }
        }

        getConfirmButton()?.setOnClickListener { getPresenter()?.s() }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    final override fun O3(show: Boolean) {
        getResendButton()?.isEnabled = show
    }

    /**
     * For example, seconds = 15 shows the countdown template with 15 and disables resend. Any
     * value of 0 or less shows the normal label and enables resend.
     */
    final override fun K1(seconds: Long) {
        if (seconds > 0) {
            getResendButton()?.text = getString(R.string.resend_sms_template, seconds)
            getResendButton()?.isEnabled = false
        } else {
            getResendButton()?.text = getString(R.string.resend_sms_code_button_text)
            getResendButton()?.isEnabled = true
        }
    }

    final override fun q3(show: Boolean) {
        getConfirmButton()?.isEnabled = show
    }

    fun getConfirmButton(): Button? {
        return view?.findViewById(R.id.confirmButton)
    }

    fun getSmsErrorTextView(): TextView? {
        return view?.findViewById(R.id.error)
    }

    /**
     * The superclass handles the c.CODE.a() key. An empty map falls back to the generic error
     * through X0. Otherwise every message is appended, unseparated, in map order; for example,
     * {"a": ["x"], "b": ["y", "z"]} shows "xyz".
     */
    final override fun c3(messageError: Map<String, List<String>>) {
        if (messageError.containsKey(c.CODE.a())) {
            super.c3(messageError)
        } else {
            messageError.run {
                if (isEmpty()) {
                    X0(getString(R.string.error_something_went_wrong))
                } else {
                    val message = StringBuilder()
                    entries.forEach { entry ->
                        entry.value.forEach {
                            message.append(it)
                        }
                    }
                    getSmsErrorTextView()?.text = message.toString()
                    getSmsErrorTextView()?.let { b.o(it, true) }
                }
            }
        }
    }

    fun getResendButton(): Button? {
        return view?.findViewById(R.id.resendSmsCodeButton)
    }

    fun getCodeEditText(): InputEditText? {
        return view?.findViewById(R.id.smsCodeEditText)
    }

    fun getSmsTextView(): TextView? {
        return view?.findViewById(R.id.tvSmsTextView)
    }

    /**
     * This is final, so subclasses change the layout only through getLayoutId. attachToRoot is
     * false, which leaves attaching to the fragment framework.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * clearSavedStates is open, so any subclass override also runs here on each view destruction.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
