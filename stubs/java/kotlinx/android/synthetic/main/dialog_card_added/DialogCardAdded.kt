// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout dialog_card_added.
package kotlinx.android.synthetic.main.dialog_card_added

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.logo: ImageView get() = requireView().findViewById(R.id.logo)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
val Fragment.btnContinueWithCard: Button get() = requireView().findViewById(R.id.btnContinueWithCard)
