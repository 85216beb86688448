/*
 * Runs the pin-code keypad screen and passes its input to a presenter, while providing the view
 * methods that the presenter calls back. onViewCreated copies the mode from the arguments into the
 * presenter's u_2. It then wires every TextView child of the keypad grid to onDigitClick, and the
 * fingerprint and backspace children to their own presenter calls. The shared pinButtons list is
 * filled there and cleared in onDestroyView, which lets u0 disable digit entry while loading.
 * Dialogs go through showDialog, one tag per kind, and the biometric prompt in I0 routes its three
 * callbacks back into the presenter.
 */
package finance.robo.android.pincode.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.microsoft.clarity.fh.h
import com.microsoft.clarity.fh.i
import com.microsoft.clarity.fh.k
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.SimpleYesNoDialog
import javax.crypto.Cipher
import robot.zaimer.ru.R

/**
 * Subclasses supply the presenter through getPresenter. The fragment implements h itself, so the
 * presenter's view calls land on the overrides below. Most of those are final, which leaves
 * onViewCreated, onDestroyView, a1 and onPinProgressChanged as the places a subclass can change
 * behaviour.
 */
abstract class APinCodeFragment<V : h, P : com.microsoft.clarity.fh.a<V>> : AFragment(), h {

    companion object {
        /**
         * Fragment tags for showDialog. Each dialog kind has its own tag, so at most one of each
         * kind is attached at a time.
         */
        internal const val TAG_NETWORK_ERROR = "NetworkError"
        internal const val TAG_PIN_RESET_ERROR = "PinResetError"
        internal const val TAG_FORGOT_DIALOG = "showForgotDialog"
        internal const val TAG_BIOMETRIC_REQUEST = "BiometricRequestMessage"
        internal const val TAG_FINGERPRINT_INFO = "FingerprintInfoMessage"
        /**
         * Must equal the private key that each factory writes with bundleOf, or the mode falls
         * back to k.CHECK.
         */
        internal const val KEY_PIN_MODE = "key_pin_mode"
    }

    /**
     * Set only by Y. While it is null, every message and dialog picks the generic biometric
     * strings rather than the fingerprint ones.
     */
    private var biometricType: i? = null
    /**
     * Digit keys collected in onViewCreated, whose enabled state u0 toggles. It is cleared in
     * onDestroyView because a recreated view would otherwise append a second set of buttons and
     * keep the old ones.
     */
    private val pinButtons: MutableList<TextView> = mutableListOf()

    abstract fun getPresenter(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factories pass the mode in the arguments.
        getPresenter().u_2 = arguments?.getSerializable(KEY_PIN_MODE) as? k ?: k.CHECK
        requireView().findViewById<Button>(R.id.forgotPinButton).setOnClickListener { getPresenter().onForgotClick() }
        val childCount = requireView().findViewById<GridLayout>(R.id.pinButtonsLayout).childCount
        var i = 0
        // An empty grid returns before the loop, because the do-while would otherwise read
        // getChildAt(0).
        if (childCount <= 0) return
        do {
            val child = requireView().findViewById<GridLayout>(R.id.pinButtonsLayout).getChildAt(i)
            // Every TextView child is treated as a digit key and sends its own label text. Button
            // also extends TextView, so the fingerprint and backspace keys only reach the else
            // branch because they are not TextViews.
            if (child is TextView) {
                pinButtons += child
                child.setOnClickListener { getPresenter().onDigitClick(child.text.toString()) }
            } else {
                when {
                    // child?.id tolerates a null from getChildAt. Non-TextView children with any
                    // other id get no listener.
                    child?.id == R.id.fingerprint ->
                        child.setOnClickListener { getPresenter().onBiometricClick() }
                    child?.id == R.id.btn_backspace ->
                        child.setOnClickListener { getPresenter().onBackspaceClick() }
                }
            }
            // Indices 0 through childCount - 1 are visited.
            if (i == childCount - 1) return
            i++
        } while (true)
    }

    /**
     * Final so that every subclass uses this one layout, whose ids the rest of the class looks up.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.pin_code_fragment, container, false)

    override fun onDestroyView() {
        pinButtons.clear()
        super.onDestroyView()
    }

    /**
     * With true, it disables the digit keys, puts a spinning drawable at the end of the title and
     * fades in the please-wait text. With false, it re-enables the keys and removes the drawable,
     * but leaves the title text as it was.
     */
    final override fun u0(loading: Boolean) {
        pinButtons.forEach { it.isEnabled = !loading }
        if (loading) {
            requireView().findViewById<TextView>(R.id.pinTitle).apply {
                val d = ContextCompat.getDrawable(context, R.drawable.loading_drawable)
                setCompoundDrawablesWithIntrinsicBounds(null, null, d, null)
                // Cycles the drawable's level from 0 to 10000 every 700 ms, repeating forever. The
                // animator is not kept in a field, so nothing in this class cancels it.
                ObjectAnimator.ofInt(d, "level", 0, 10000).apply {
                    duration = 700L
                    repeatCount = ObjectAnimator.INFINITE
                }.start()
            }
            animateTitle(R.string.message_please_wait)
        } else {
            requireView().findViewById<TextView>(R.id.pinTitle).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Hides and re-shows the title, attaches a fresh 300 ms fade-in, then sets the text. fillAfter
     * keeps the title fully opaque after the fade ends.
     */
    fun animateTitle(resId: Int) {
        requireView().findViewById<TextView>(R.id.pinTitle).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.pinTitle).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.pinTitle).apply {
            animation = AlphaAnimation(0f, 1f).apply {
                duration = 300
                fillAfter = true
            }
        }
        requireView().findViewById<TextView>(R.id.pinTitle).setText(resId)
    }

    /**
     * In every mode except k.CHANGE, it sends PIN_CODE_CLOSE to the presenter and returns true. In
     * k.CHANGE it returns false and sends nothing. A null u_2 throws
     * UninitializedPropertyAccessException.
     */
    final override fun onBackPressed(): Boolean? {
        val pinMode = getPresenter().u_2 ?: throw UninitializedPropertyAccessException("mPinMode")
        return if (pinMode != k.CHANGE) {
            getPresenter().y(com.microsoft.clarity.ah.a.PIN_CODE_CLOSE)
            true
        } else false
    }

    /**
     * Resetting progress to 0 clears all the dots.
     */
    final override fun X() {
        requireView().findViewById<PinCodeProgressBar>(R.id.pinProgressBar).progress = 0
    }

    /**
     * Goes through onPinProgressChanged so that subclasses can react to each change. The default
     * forwards to m1, which sets the bar.
     */
    override fun a1(progress: Int) {
        onPinProgressChanged(progress)
    }

    /** [pinLength] digits are entered: the dots show them. */
    open fun onPinProgressChanged(pinLength: Int) = m1(pinLength)

    final override fun m1(progress: Int) {
        requireView().findViewById<PinCodeProgressBar>(R.id.pinProgressBar).progress = progress
    }

    /**
     * The forgot-pin button is shown only in k.CHECK mode.
     */
    final override fun p2(pinMode: k) {
        requireView().findViewById<Button>(R.id.forgotPinButton).visibility = if (pinMode == k.CHECK) View.VISIBLE else View.GONE
    }

    final override fun u(messageRes: Int) {
        Toast.makeText(requireContext(), messageRes, Toast.LENGTH_SHORT).show()
    }

    final override fun q0() {
        val string = getString(R.string.error_something_went_wrong)
        X0(string)
    }

    /**
     * An empty map falls back to the generic error through q0. Otherwise only the first message
     * under pin_code and under new_pin_code is shown in errorPin. If both keys are present, the
     * new_pin_code text overwrites the other. A map holding only other keys shows nothing.
     */
    final override fun S0(errorDetails: Map<String, List<String>>) {
        if (errorDetails.isEmpty()) {
            q0()
        } else {
            var tmp = errorDetails.get("pin_code")
            tmp?.let {
                requireView().findViewById<TextView>(R.id.errorPin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.errorPin).text = it[0]
            }
            tmp = errorDetails.get("new_pin_code")
            tmp?.let {
                requireView().findViewById<TextView>(R.id.errorPin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.errorPin).text = it[0]
            }
        }
    }

    /**
     * A non-cancelable dialog with a single button. That button runs action when action is not
     * null.
     */
    final override fun A2(action: (() -> Unit)?) {
        val dialog = SimpleYesNoDialog.create(R.string.pin_network_error_message, R.string.pin_error_title, singleButton = true).apply {
            positiveListener = View.OnClickListener { action?.invoke() }
        }
        dialog.isCancelable = false
        showDialog(dialog, TAG_NETWORK_ERROR)
    }

    /**
     * A non-cancelable dialog whose single button sends LOGGED_OUT to the presenter.
     */
    final override fun k2() {
        val dialog = SimpleYesNoDialog.create(R.string.pin_blocked_message, R.string.pin_error_title, singleButton = true).apply {
            positiveListener = View.OnClickListener { getPresenter().y(com.microsoft.clarity.ah.a.LOGGED_OUT) }
        }
        dialog.isCancelable = false
        showDialog(dialog, TAG_PIN_RESET_ERROR)
    }

    /**
     * A null message is replaced by the fingerprint or the generic biometric error string, chosen
     * from biometricType.
     */
    final override fun i1(messageStr: String?) {
        val message = if (messageStr == null) {
            val messageRes = if (biometricType == i.FINGERPRINT) R.string.fingerprint_auth_error_message else R.string.biometric_auth_error_message
            getString(messageRes)
        } else messageStr
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("ResourceType")
    final override fun T(messageRes: Int) {
        // A positive id shows that string. Zero or below hides errorPin as INVISIBLE, so its space
        // stays in the layout, and empties the text. For example, T(0) clears the error.
        if (messageRes > 0) {
            requireView().findViewById<TextView>(R.id.errorPin).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.errorPin).text = getString(messageRes)
        } else {
            requireView().findViewById<TextView>(R.id.errorPin).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.errorPin).text = ""
        }
    }

    /**
     * Asks whether to enable biometric login. Accepting calls onBiometricAccepted and declining
     * calls r on the presenter. The texts follow biometricType, but the icon is always
     * ic_fingerprint.
     */
    final override fun A3() {
        val biometricRequestMessageId: Int
        val fingerprintRequestTitleId: Int
        if (biometricType == i.FINGERPRINT) {
            biometricRequestMessageId = R.string.fingerprint_request_message
            fingerprintRequestTitleId = R.string.fingerprint_request_title
        } else {
            biometricRequestMessageId = R.string.biometric_request_message
            fingerprintRequestTitleId = R.string.biometric_request_title
        }
        showDialog(SimpleYesNoDialog.create(
            biometricRequestMessageId,
            fingerprintRequestTitleId,
            R.string.set_button_text,
            R.string.cancel_button_text,
            singleButton = false,
            R.drawable.ic_fingerprint).apply {
            isCancelable = false
            positiveListener = View.OnClickListener { getPresenter().onBiometricAccepted() }
            negativeListener = View.OnClickListener { getPresenter().r() }
        }, TAG_BIOMETRIC_REQUEST)
    }

    /**
     * Shows the system biometric prompt on the main executor, with cipher wrapped in a
     * CryptoObject. Three lambdas and cipher are passed in order to com.microsoft.clarity.gh.e,
     * which decides when each lambda runs.
     */
    final override fun I0(cipher: Cipher) {
        val biometricScanTitleId: Int
        val biometricScanMessageId: Int?
        if (biometricType == i.FINGERPRINT) {
            biometricScanTitleId = R.string.fingerprint_scan_title
            biometricScanMessageId = R.string.fingerprint_scan_message
        } else {
            biometricScanTitleId = R.string.biometric_scan_title
            biometricScanMessageId = R.string.biometric_scan_message
        }

        val prompt = BiometricPrompt(
            requireActivity(),
            ContextCompat.getMainExecutor(requireContext()),
            com.microsoft.clarity.gh.e(
                // success: in check mode the stored pin is decrypted with the unlocked cipher
                { authorizedCipher: Cipher ->
                    val presenter = getPresenter()
                    // A null u_2 throws here, before any decryption is tried.
                    val pinMode = presenter.u_2 ?: throw UninitializedPropertyAccessException("mPinMode")
                    when (pinMode) {
                        // Only in k.CHECK with presenter.x equal to 5 is the stored
                        // base64_pin_code value passed with the authorized cipher to
                        // presenter.n.a. A non-empty result is stored in w and submitted through
                        // v(pin, true). A null or empty result calls presenter.o.a(). Every other
                        // case hands the cipher to z.
                        k.CHECK -> if (presenter.x == 5) {
                            val pin = presenter.n.a(presenter.o.a.d("base64_pin_code", ""), authorizedCipher)
                            if (!pin.isNullOrEmpty()) {
                                presenter.w = pin
                                presenter.v(pin, true)
                            } else {
                                presenter.o.a()
                            }
                        } else {
                            presenter.z(authorizedCipher)
                        }
                        else -> presenter.z(authorizedCipher)
                    }
                },
                {
                    // Second callback: unless x is 5, it calls A3 on the presenter's e_3.
                    val presenter = getPresenter()
                    if (presenter.x != 5) {
                        presenter.e_3.A3()
                    }
                },
                {
                    // Third callback: always calls i1(null) on e_3. When x is 2 or 3 and w is not
                    // null, it also calls r.
                    val presenter = getPresenter()
                    presenter.e_3.i1(null)
                    when (presenter.x) {
                        2, 3 -> if (presenter.w != null) presenter.r()
                    }
                },
                cipher
            )
        )

        val builder = BiometricPrompt.PromptInfo.Builder()
        builder.setTitle(getString(biometricScanTitleId))
        if (biometricScanMessageId != null) {
            builder.setDescription(getString(biometricScanMessageId))
        }
        // BiometricPrompt requires negative button text when device credentials are not allowed.
        // Turning confirmation off lets passive biometrics finish without a second tap.
        builder.setConfirmationRequired(false)
        builder.setNegativeButtonText(getString(R.string.cancel_button_text))
        val promptInfo = builder.build()
        // Any exception from authenticate is only printed, so in that case no callback reaches the
        // presenter.
        try {
            prompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    final override fun R1(titleRes: Int) {
        animateTitle(titleRes)
    }

    /**
     * Stores the type even when it is null, because later text choices depend on it. Only a
     * non-null type swaps the icon between fingerprint and face, so a null keeps whatever icon was
     * there.
     */
    final override fun Y(visible: Boolean, biometricType: i?) {
        this.biometricType = biometricType
        biometricType?.let { type ->
            val iconId = if (type == i.FINGERPRINT) R.drawable.ic_fingerprint else R.drawable.ic_face_id
            requireView().findViewById<ImageButton>(R.id.fingerprint).setImageDrawable(ContextCompat.getDrawable(requireContext(), iconId))
        }
        requireView().findViewById<ImageButton>(R.id.fingerprint).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * An information dialog whose only button is OK and dismisses it. The texts follow
     * biometricType.
     */
    final override fun V2() {
        val infoId: Int
        val infoTitle: Int
        if (biometricType == i.FINGERPRINT) {
            infoId = R.string.fingerprint_info_message
            infoTitle = R.string.fingerprint_request_title
        } else {
            infoId = R.string.biometric_info_message
            infoTitle = R.string.biometric_request_title
        }
        val dialog = SimpleYesNoDialog.create(infoId,
            infoTitle,
            R.string.ok,
            0,
            singleButton = true,
            R.drawable.ic_fingerprint)
        dialog.positiveListener = View.OnClickListener { dialog.dismiss() }
        showDialog(dialog, TAG_FINGERPRINT_INFO)
    }

    /**
     * Continuing calls logout on the presenter. No negative listener is set here.
     */
    final override fun f2() {
        val dialog = SimpleYesNoDialog.create(R.string.pin_forgot_message,
            R.string.pin_forgot_dialog_title,
            R.string.continue_button_text,
            R.string.cancel_button_text).apply {
            positiveListener = View.OnClickListener { getPresenter().logout() }
        }
        showDialog(dialog, TAG_FORGOT_DIALOG)
    }

    /**
     * Shows dialog only when no fragment with the same tag is attached, so repeated presenter
     * calls do not stack copies. A tagged fragment that is no longer added does not block a new
     * one.
     */
    fun showDialog(dialog: SimpleYesNoDialog, tag: String) {
        val transaction = childFragmentManager
        val prevDialog = transaction.findFragmentByTag(tag)
        if (prevDialog == null || !prevDialog.isAdded) {
            dialog.show(transaction, tag)
        }
    }
}
