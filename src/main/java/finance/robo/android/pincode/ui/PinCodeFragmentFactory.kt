/*
 * Creates a PinCodeFragment with the given mode in its arguments. The private key must stay equal
 * to KEY_PIN_MODE in APinCodeFragment.
 */
package finance.robo.android.pincode.ui

import androidx.fragment.app.Fragment
import com.microsoft.clarity.fh.k

class PinCodeFragmentFactory(private val pinMode: k) :
    com.microsoft.clarity.xt.b() {

    override fun b(): Fragment = PinCodeFragment().apply {
        arguments = androidx.core.os.bundleOf(KEY_PIN_MODE to pinMode)
    }

    private companion object {

        private const val KEY_PIN_MODE = "key_pin_mode"
    }
}
