/*
 * Reuses SmartBaseMakePhotoFragment, supplying the repeat-photo layout through layoutId.
 */
package robot.zaimer.ru.registrationv3.smart.repeatphoto

import robot.zaimer.ru.R
import robot.zaimer.ru.registrationv3.smart.SmartBaseMakePhotoFragment

class SmartRepeatPhotoFragment : SmartBaseMakePhotoFragment() {

    override val layoutId: Int get() {
        return R.layout.fragment_smart_repeat_photo
    }
}
