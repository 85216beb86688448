/*
 * Reuses SmartBaseMakePhotoFragment with the wait-photo layout, and attaches a click handler to
 * the lock link text once the view exists.
 */
package robot.zaimer.ru.registrationv3.smart.waitphoto

import android.os.Bundle
import android.view.View
import android.widget.TextView
import robot.zaimer.ru.R
import robot.zaimer.ru.registrationv3.smart.SmartBaseMakePhotoFragment

class SmartWaitPhotoFragment : SmartBaseMakePhotoFragment() {

    companion object {
        const val ZERO = 0
    }

    override val layoutId: Int get() {
        return R.layout.fragment_smart_wait_photo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first, so the base setup of the view finishes before the link is looked up.
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.textLockLink).setOnClickListener {

        }
    }
}
