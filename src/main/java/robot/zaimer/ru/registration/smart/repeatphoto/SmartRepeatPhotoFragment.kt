/*
 * Reuses the base photo-taking fragment unchanged, supplying only the repeat-photo screen layout.
 */
package robot.zaimer.ru.registration.smart.repeatphoto

import robot.zaimer.ru.R
import robot.zaimer.ru.registration.smart.SmartBaseMakePhotoFragment

class SmartRepeatPhotoFragment : SmartBaseMakePhotoFragment() {
    override val layoutId: Int = R.layout.fragment_smart_repeat_photo
}
