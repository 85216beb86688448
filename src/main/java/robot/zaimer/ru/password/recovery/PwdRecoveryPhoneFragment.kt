/*
 * Runs the first recovery step, where the user enters a last name and a phone number and asks for
 * a code. The phone field is formatted by an input mask, both fields are handed to the presenter,
 * and the button click goes to presenter.onGetCodeClick. Editing either field hides the error line
 * that showError reveals, and setLoading disables the button while loading.
 */
package robot.zaimer.ru.password.recovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.oe.ExtendedToolBar
import com.redmadrobot.inputmask.MaskedTextChangedListener
import moxy.presenter.InjectPresenter
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import iq.PhoneRecoveryPresenter
import iq.PhoneRecoveryView
import kc.onTextChanged
import kc.setVisible
import robot.zaimer.ru.R

class PwdRecoveryPhoneFragment : AFragment(), PhoneRecoveryView {

    @InjectPresenter
    lateinit var presenter: PhoneRecoveryPresenter

    override fun setLoading(loading: Boolean) {
        (findViewCached(R.id.getCodeButton) as Button)
            .isEnabled = !loading
        super.M2(loading)
    }

    /**
     * A null message is replaced by the generic unknown-error string.
     */
    override fun showError(message: String?) {
        (findViewCached(R.id.errorTextView) as TextView)
            .text = message ?: getString(R.string.unknown_error_text)
        (findViewCached(R.id.errorTextView) as TextView)
            .setVisible(true)
    }

    /**
     * INVISIBLE keeps the line's space, so the layout does not shift when the error appears and
     * disappears.
     */
    fun hideErrorText() {
        (findViewCached(R.id.errorTextView) as TextView).visibility = View.INVISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = findViewCached(R.id.toolbar) as Toolbar

        setupToolbar(toolbar, true)

        // The mask keeps a +7 prefix and groups ten digits as 3, 3 and 4, so typing 9991234567
        // shows +7 999 123 4567; the same watcher also serves as the focus listener.
        val formatWatcher = MaskedTextChangedListener("+7 [000] [000] [0000]", findViewCached(
            R.id.phone) as InputEditText)
        (findViewCached(R.id.phone) as InputEditText).addTextChangedListener(formatWatcher)
        (findViewCached(R.id.phone) as InputEditText).onFocusChangeListener = formatWatcher

        (findViewCached(R.id.getCodeButton) as Button)
            .setOnClickListener { presenter.onGetCodeClick() }

        (findViewCached(R.id.phone) as InputEditText).requestFocus()

        (findViewCached(R.id.phone) as InputEditText).onTextChanged { hideErrorText() }
        (findViewCached(R.id.lastName) as InputEditText).onTextChanged { hideErrorText() }

        // The last name is passed first and the phone second; the presenter receives the field
        // objects, not their text.
        presenter.bindInputs(
            findViewCached(R.id.lastName) as InputEditText,
            findViewCached(R.id.phone) as InputEditText
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitleRes(R.string.restore_password_title)

        (activity as? ExtendedToolBar)?.a()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_password_recovery_phone, container, false)

    /**
     * Returns null before the view exists or after it is gone; misses are not cached, hits are
     * reused until the cache is cleared.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    /**
     * Emptying the cache after the view is destroyed stops stale views being reused when the view
     * is rebuilt.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    val viewCache = mutableMapOf<Int, View>()
}
