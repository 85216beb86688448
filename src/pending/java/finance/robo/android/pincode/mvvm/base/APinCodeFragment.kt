/*
 * Base fragment for a PIN entry screen that connects its buttons to a view model of type VM and
 * turns the view model's flows into screen updates. onViewCreated attaches click listeners to the
 * forgot-PIN button and to the children of the PIN grid. observeFlows starts one collector per
 * flow, and those collectors show the title, the progress overlay, dialogs or a logout. Every
 * dialog goes through showDialogOnce, which keys it by a tag. Views are looked up through
 * findCachedView, which only works while the fragment has a view, and onDestroyView empties that
 * cache.
 */
package finance.robo.android.pincode.mvvm.base

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.microsoft.clarity.eh.r
import com.microsoft.clarity.eh.t
import com.microsoft.clarity.fh.i
import com.microsoft.clarity.ie.c
import com.microsoft.clarity.ie.d
import com.microsoft.clarity.p1.j
import finance.robo.android.core.mvvm.base.AFragment
import finance.robo.android.core.mvvm.base.Text
import finance.robo.android.core.ui.SimpleYesNoDialog
import finance.robo.android.pincode.mvvm.PinCodeFragment
import java.util.Objects
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import robot.zaimer.ru.R

abstract class APinCodeFragment<VM : t> :
    AFragment(R.layout.pin_code_fragment),
    r {
    companion object {
        const val FLAG_NONE = 0
    }

    abstract val viewModel: VM

    final override val fingerprintState: Boolean?
        get() {
            Objects.requireNonNull(viewModel)
            throw NullPointerException()
        }

    /**
     * Holds each TextView child of the PIN grid, in child order, as onViewCreated adds them.
     */
    val pinButtons = ArrayList<View>()

    /**
     * Maps view ids to views. findCachedView fills it lazily and clearErrors empties it, so views
     * from a destroyed hierarchy are not handed out after the view is recreated.
     */
    var viewCache = LinkedHashMap<Int, View>()

    /**
     * Shows [dialog] under [tag] unless a fragment with that tag is already added.
     */
    private fun showDialogOnce(dialog: SimpleYesNoDialog, tag: String) {
        with(childFragmentManager) {
            val existingFragment = findFragmentByTag(tag)
            // A fragment that is found by tag but is no longer added counts as absent, so the
            // dialog is shown again instead of being silently dropped.
            if (existingFragment == null || !existingFragment.isAdded) {
                dialog.show(this, tag)
            }
        }
    }

    /**
     * The casts here throw if findCachedView returns null, so both ids must exist in the layout.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.forgotPinButton) as Button).apply {
            setOnClickListener {
                viewModel.onForgotPinClick()
            }
        }
        (findCachedView(R.id.pinButtonsLayout) as GridLayout).run {
            (0..childCount).forEach { index ->
                val child = getChildAt(index)
                // Any TextView child acts as a digit key and passes itself to onDigitInput. Other
                // children are matched by id instead.
                if (child is TextView) {
                    pinButtons.add(child)
                    child.setOnClickListener {
                        viewModel.onDigitInput(it as TextView)
                    }
                } else {
                    // A null child gives a null id, which matches neither branch, so nothing is
                    // attached to it.
                    when (child?.id) {
                        R.id.fingerprint -> {
                            child?.setOnClickListener {
                                viewModel.onBiometricClick()
                            }
                        }
                        R.id.btn_backspace -> {
                            child?.setOnClickListener { viewModel.onBackspaceClick() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each flow gets its own launch because collect suspends until its flow ends, so collecting
     * them one after another in one coroutine would block every collector after the first.
     */
    final override fun observeFlows(
        scope: j,
        lifecycleState: Lifecycle.State,
        screenConfig: d
    ) {
        val fragment = this as PinCodeFragment
        c.a.a(fragment, scope, lifecycleState, fragment.viewModel)
        com.microsoft.clarity.a6.c.m(scope).launch {
            viewModel.showErrorUseCase.showError(
                this,
                lifecycleState,
                null, null
            ).collect { event ->
                if (event is ShowErrorEvent.Dialog) {
                    scope.showDialog(event.dialogConfig)
                }
            }
        }
        com.microsoft.clarity.a6.c.m(scope).launch {
            // collectLatest cancels an unfinished handler when a newer logout event arrives.
            viewModel.logoutProvider.logoutEvent().collectLatest {
                it.logout(requireContext())
            }
        }
        com.microsoft.clarity.a6.c.m(scope).launch {
            viewModel.progressProvider.isProgressVisible.collect {
                if (it) {
                    showFullScreenProgress()
                } else {
                    hideFullScreenProgress()
                }
            }
        }
        com.microsoft.clarity.a6.c.m(scope).launch {
            viewModel.pinTitle.collect {
                showPinTitle(it)
            }
        }
        com.microsoft.clarity.a6.c.m(scope).launch {
            viewModel.showFingerprintOptions.collect {
                showFingerprintInfo(it)
            }
        }
        com.microsoft.clarity.a6.c.m(scope).launch {
            viewModel.showBiometricsRequest.collect {
                showBiometricRequest(it)
            }
        }
        com.microsoft.clarity.a6.c.m(scope).launch {
            // The emitted value is unused, and every emission opens the blocked dialog.
            viewModel.pinBlockedMessage.collect {
                showPinBlockedDialog()
            }
        }
        com.microsoft.clarity.a6.c.m(scope).launch {
            viewModel.showForgotPinDialog.collect {
                showForgotPinDialog()
            }
        }
    }

    fun showPinTitle(text: Text) {
        // The title fades from alpha 0 to 1 over 300 ms. fillAfter keeps it at full opacity once
        // the fade ends.
        with(findCachedView(R.id.pinTitle) as TextView) {
            visibility = View.INVISIBLE
            visibility = View.VISIBLE
            animation = AlphaAnimation(0f, 1f).apply {
                duration = 300
                fillAfter = true
            }
            setText(text.resolve(requireContext()))
        }
    }

    /**
     * A null info shows nothing. The only button just dismisses the dialog.
     */
    fun showFingerprintInfo(info: i?) {
        info?.let {
            SimpleYesNoDialog.Factory
                .create(
                    it.l(),
                    it.m(),
                    R.string.ok,
                    0,
                    true,
                    it.a(),
                )
                .apply {
                    positiveListener = {
                        dismiss()
                    }
                    showDialogOnce(this, "FingerprintInfoMessage")
                }
        }
    }

    fun showBiometricRequest(info: i?) {
        info?.let {
            SimpleYesNoDialog.Factory
                .create(
                    it.n(),
                    it.o(),
                    R.string.set_button_text,
                    R.string.cancel_button_text,
                    false,
                    it.a(),
                )
                .apply {
                    // Cancelling is disabled so the user must pick a button. Either button
                    // dismisses the dialog first and then tells the view model which choice was
                    // made.
                    setCancelable(false)
                    positiveListener = {
                        dismiss()
                        viewModel.onAllowBiometricsPressed()
                    }
                    negativeListener = {
                        dismiss()
                        viewModel.onDenyBiometricsPressed()
                    }
                    showDialogOnce(this, "BiometricRequestMessage")
                }
        }
    }

    fun showForgotPinDialog() {
        val dialog = SimpleYesNoDialog.Factory.createWithDefaults(
            R.string.pin_forgot_message,
            R.string.pin_forgot_dialog_title,
            R.string.continue_button_text,
            R.string.cancel_button_text
        )

        // The view model is told about the lost PIN before the dialog is dismissed. No negative
        // listener is set here.
        dialog.positiveListener = {
            viewModel.onPinLost()
            dialog.dismiss()
        }
        showDialogOnce(dialog, "showForgotDialog")
    }

    fun showPinBlockedDialog() {
        val dialog = SimpleYesNoDialog.Factory.createWithDefaults(
            R.string.pin_blocked_message,
            R.string.pin_error_title,
            cancellable = true
        )
        dialog.positiveListener = {
            dialog.dismiss()
        }
        // setCancelable(false) is applied after the factory call, so back presses and outside taps
        // do not close the dialog, and only the positive button can.
        dialog.setCancelable(false)
        showDialogOnce(dialog, "PinResetError")
    }

    /**
     * Only empties the view cache.
     */
    override fun clearErrors() {
        viewCache.clear()
    }

    /**
     * Find a cached view with the [viewId] id or find it and cache it.
     *
     * @param viewId The ID of the view to find.
     * @return The found view or `null` if the view was not found.
     */
    open fun findCachedView(viewId: Int): View? =
        viewCache[viewId] ?: view?.findViewById<View?>(viewId)?.apply { viewCache[viewId] = this }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so that references to the destroyed hierarchy are dropped from the
        // cache.
        clearErrors()
    }
}
