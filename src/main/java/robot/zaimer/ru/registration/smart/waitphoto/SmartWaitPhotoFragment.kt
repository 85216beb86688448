/*
 * Shows the wait-for-photo screen on top of the base photo-taking fragment. It supplies its own
 * layout and a presenter taken from Koin, and makes the lock link call the inherited
 * openPhoneLocks.
 */
package robot.zaimer.ru.registration.smart.waitphoto

import android.os.Bundle
import android.view.View

import com.microsoft.clarity.et.a
import com.microsoft.clarity.xs.d

import kotlinx.android.synthetic.main.fragment_smart_wait_photo.*

import org.koin.android.ext.android.get

import robot.zaimer.ru.R
import robot.zaimer.ru.registration.smart.SmartBaseMakePhotoFragment

class SmartWaitPhotoFragment : SmartBaseMakePhotoFragment() {
    companion object {
        const val DEFAULT_VALUE = 0

    }

    override val layoutId: Int = R.layout.fragment_smart_wait_photo

    // The wait screen's own presenter, from Koin
    override fun providePresenter(): d = get<a>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The synthetic textLockLink lookup needs the inflated view, so the listener is attached
        // here and not earlier.
        textLockLink.setOnClickListener {
            openPhoneLocks()
        }
    }
}
