// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout bottom_sheet_card_details.
package kotlinx.android.synthetic.main.bottom_sheet_card_details

import android.widget.ImageView
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.imageClose: ImageView get() = requireView().findViewById(R.id.imageClose)
