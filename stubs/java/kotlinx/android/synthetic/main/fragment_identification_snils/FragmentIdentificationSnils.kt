// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_identification_snils.
package kotlinx.android.synthetic.main.fragment_identification_snils

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.snilsNumber: EditText get() = requireView().findViewById(R.id.snilsNumber)
val Fragment.checkSnilsButton: Button get() = requireView().findViewById(R.id.checkSnilsButton)
val Fragment.infoSnilsButton: Button get() = requireView().findViewById(R.id.infoSnilsButton)
