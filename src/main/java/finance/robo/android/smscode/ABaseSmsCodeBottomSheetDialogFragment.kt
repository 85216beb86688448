/*
 * Bottom-sheet base for entering an SMS code, inflating a fixed layout and wiring it to a
 * presenter that the subclass supplies. On view creation the confirm button starts disabled and
 * follows whether the code field has text. The resend and confirm buttons call the presenter's v
 * and s. The presenter drives the screen back through the overrides: K1 shows a countdown on
 * resend, O3 and q3 enable the buttons, and c3 shows errors. Views are looked up by id on each
 * call, so getters return null while no view exists.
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
import finance.robo.android.core.base.ABottomSheetDialogFragment
import finance.robo.android.core.ui.validatable.InputEditText
import robot.zaimer.ru.R

abstract class ABaseSmsCodeBottomSheetDialogFragment<SMSCODEVIEW : j, Presenter : f<SMSCODEVIEW>> : ABottomSheetDialogFragment(), j {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    @LayoutRes
    private val layoutId = R.layout.fragment_sms_code
    @StringRes
    private val sendSmsTextId = R.string.send_sms_text

    abstract fun getPresenter(): Presenter?

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutId, container, false)
    }

    @CallSuper
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Confirm starts disabled. It is enabled later by the text lambda below or by a q3(true)
        // call.
        q3(false)

        this.view?.findViewById<TextView>(R.id.tvSmsTextView)?.setText(sendSmsTextId)
        M2(false)

        getResendButton()?.setOnClickListener { getPresenter()?.v() }

        getCodeEditText()?.let { editText ->
            b.j(editText) {
                // Sets confirm enabled exactly when the field's text is non-empty. For example,
                // "1" enables it and an empty field disables it.
                getConfirmButton()?.isEnabled = getCodeEditText()?.text.toString().isNotEmpty()
            }
        }

        getConfirmButton()?.setOnClickListener { getPresenter()?.s() }
    }

    /**
     * This is final, so subclasses cannot skip the cache cleanup, which runs after the superclass
     * teardown.
     */
    final override fun onDestroyView() {
        super.onDestroyView()

        clearSavedStates()
    }

    /**
     * Cleared by clearSavedStates on every onDestroyView.
     */
    private val viewCache = mutableMapOf<Any?, Any?>()

    final override fun clearSavedStates() {
        viewCache.clear()
    }

    final override fun O3(show: Boolean) {
        getResendButton()?.isEnabled = show
    }

    final override fun getProgressLayout(): View? {
        return view?.findViewById(R.id.progressLayout)
    }

    /**
     * A positive value shows the countdown template filled with that number and locks resend; for
     * example, 30 fills the template with 30. Zero or a negative value restores the default label
     * and unlocks resend.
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

    fun getErrorView(): TextView? {
        return view?.findViewById(R.id.error)
    }

    /**
     * Errors that include the c.CODE.a() key go to the superclass's c3. Otherwise, an empty map
     * shows the generic error through X0. A non-empty map joins every message of every key, with
     * no separator and in the map's iteration order, into the error view; for example, {"a": ["x",
     * "y"], "b": ["z"]} shows "xyz".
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
                    getErrorView()?.text = message.toString()
                    getErrorView()?.let { b.o(it, true) }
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
}
