/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_smart_wait_photo.
 */
package kotlinx.android.synthetic.main.fragment_smart_wait_photo

import android.widget.TextView
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.textLockLink: TextView get() = requireView().findViewById(R.id.textLockLink)
