/*
 * Reuses the base photo-capture screen with its own layout and requires a photo before moving on.
 */
package robot.zaimer.ru.verification.smart.repeatphoto

import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.fragment_smart_repeat_photo.*
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.smart.SmartBaseMakePhotoFragment

class SmartVerificationRepeatPhotoFragment : SmartBaseMakePhotoFragment() {

    override val layoutId = R.layout.fragment_smart_repeat_photo

    override val isPhotoRequired = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the super call, so the inflated view exists when the registration progress
        // block is hidden.
        regProgressBlock.visibility = View.GONE
    }
}
