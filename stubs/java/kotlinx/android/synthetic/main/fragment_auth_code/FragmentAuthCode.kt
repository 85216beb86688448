/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_auth_code.
 */
package kotlinx.android.synthetic.main.fragment_auth_code

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import finance.robo.android.core.ui.validatable.InputEditText
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.NoticeView

/**
 * Each accessor runs findViewById on requireView() at every call and throws without a view; Kotlin
 * Android Extensions cached found views and gave null there.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.changePhoneButton: Button get() = requireView().findViewById(R.id.changePhoneButton)
val Fragment.buttonOnLineChat: Button get() = requireView().findViewById(R.id.buttonOnLineChat)
val Fragment.buttonContinue: Button get() = requireView().findViewById(R.id.buttonContinue)
val Fragment.layoutOtpCode: View get() = requireView().findViewById(R.id.layoutOtpCode)
val Fragment.layoutBirthDate: View get() = requireView().findViewById(R.id.layoutBirthDate)
val Fragment.editTextBirthDate: InputEditText get() = requireView().findViewById(R.id.editTextBirthDate)
val Fragment.textSmsSecondTitle: TextView get() = requireView().findViewById(R.id.textSmsSecondTitle)
val Fragment.fragmentFio: View get() = requireView().findViewById(R.id.fragmentFio)
val Fragment.viewNotice: NoticeView get() = requireView().findViewById(R.id.viewNotice)
