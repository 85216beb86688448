/*
 * Creates any APinCodeFragment subclass through its no-argument constructor by reflection, and
 * passes the pin mode in its arguments under the key that the base fragment reads.
 */
package finance.robo.android.pincode.ui

import androidx.fragment.app.Fragment
import com.microsoft.clarity.fh.h
import com.microsoft.clarity.fh.k

class CustomFragmentFactory(
    private val fragmentClass: Class<out APinCodeFragment<*, *>>,
    private val pinMode: k
) : com.microsoft.clarity.xt.b() {

    override fun b(): Fragment = fragmentClass.newInstance().apply {
        arguments = androidx.core.os.bundleOf(KEY_PIN_MODE to pinMode)
    }

    private companion object {

        private const val KEY_PIN_MODE = "key_pin_mode"
    }
}
