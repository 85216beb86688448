/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_smart_repeat_photo.
 */
package kotlinx.android.synthetic.main.fragment_smart_repeat_photo

import androidx.fragment.app.Fragment
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.RegistrationProgressBlock

val Fragment.regProgressBlock: RegistrationProgressBlock get() = requireView().findViewById(R.id.regProgressBlock)
