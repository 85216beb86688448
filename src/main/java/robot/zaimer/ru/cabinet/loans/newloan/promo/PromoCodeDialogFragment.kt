/*
 * Modal dialog in which the user types a promo code and activates it through presenter f. The
 * activate button passes the typed text to presenter.a. The view methods then set the state: M2
 * toggles progress, M0 reports success, x3 reports a rejected code, and A2, P3 and F0 show inline
 * error text. Outcomes reach the host as a "PromoCodeDialogFragment.request" fragment result
 * carrying an OK or ERROR value of vn.a. Views are found lazily through findCachedView and
 * forgotten when the view is destroyed.
 */
package robot.zaimer.ru.cabinet.loans.newloan.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.vn.f
import com.microsoft.clarity.vn.h
import finance.robo.android.core.base.mvp.MvpAppCompatDialogFragment
import finance.robo.android.core.ui.validatable.InputEditText
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class PromoCodeDialogFragment : h, MvpAppCompatDialogFragment() {

    companion object {

        const val DEFAULT_FLAG = 0
    }

    @InjectPresenter
    lateinit var presenter: f

    val viewCache = LinkedHashMap<Int, View>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_dialog_promocode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside touches do not close the dialog, so it closes only through
        // finish, from the cancel button or after M0.
        isCancelable = false

        (findCachedView(R.id.activatePromoCodeButton) as Button).setOnClickListener {
            presenter.a((findCachedView(R.id.promoCode) as InputEditText).text.toString())
        }

        (findCachedView(R.id.cancelButton) as Button).setOnClickListener { finish() }

        // Keeps the keyboard open while the dialog shows; finish reverses this before dismissing.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun M0() {
        setFragmentResult(
            requestKey = "PromoCodeDialogFragment.request",
            result = bundleOf("PromoCodeDialogFragment.result" to com.microsoft.clarity.vn.a.OK)
        )

        finish()
    }

    /**
     * show=true clears the field error and the inline error text, disables the activate button and
     * shows the spinner. show=false only re-enables the button and hides the spinner, so an error
     * shown during the request stays visible.
     */
    override fun M2(show: Boolean) {
        if (show) {
            (findCachedView(R.id.promoCode) as InputEditText).setError(null)
            (findCachedView(R.id.error) as TextView).visibility = View.INVISIBLE
            (findCachedView(R.id.activatePromoCodeButton) as Button).isEnabled = false
            (findCachedView(R.id.progressLayout) as ProgressBar).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.activatePromoCodeButton) as Button).isEnabled = true
            (findCachedView(R.id.progressLayout) as ProgressBar).visibility = View.INVISIBLE
        }
    }

    /**
     * Writes the string into the inline error TextView and makes it visible; the next M2(true)
     * hides it again.
     */
    fun showErrorRes(messageRes: Int) {
        val errorText = getString(messageRes)

        (findCachedView(R.id.error) as TextView).text = errorText
        (findCachedView(R.id.error) as TextView).visibility = View.VISIBLE
    }

    override fun X0(message: String) {
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun u(messageRes: Int) {
        context?.let {
            Toast.makeText(it, messageRes, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike M0 this posts ERROR but leaves the dialog open for another try, so the host may
     * receive ERROR several times before a final OK.
     */
    override fun x3(message: String) {
        (findCachedView(R.id.promoCode) as InputEditText).setError(message)

        setFragmentResult(
            requestKey = "PromoCodeDialogFragment.request",
            result = bundleOf("PromoCodeDialogFragment.result" to com.microsoft.clarity.vn.a.ERROR)
        )
    }

    override fun finish() {
        // The keyboard is hidden first because onViewCreated forced it to stay visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        dismiss()
    }

    /**
     * A2, P3 and F0 ignore their retry and action callbacks and only show inline text; F0 uses
     * nothing but idDescription.
     */
    override fun A2(reconnect: (() -> Unit)?) {
        showErrorRes(R.string.network_error_text)
    }

    override fun P3(retry: (() -> Unit)?) {
        showErrorRes(R.string.unknown_error_text)
    }

    override fun F0(
        action: () -> Unit,
        idActionButton: Int,
        idDescription: Int,
        idErrorName: Int
    ) {
        showErrorRes(idDescription)
    }

    /**
     * Returns the view for viewId, searching the current view only on the first request. When
     * there is no view yet or no such id, it returns null and stores nothing, so a later call
     * searches again.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }
}
