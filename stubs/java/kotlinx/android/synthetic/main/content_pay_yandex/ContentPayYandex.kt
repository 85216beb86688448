/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * content_pay_yandex.
 */
package kotlinx.android.synthetic.main.content_pay_yandex

import android.widget.EditText
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.walletNumber: EditText get() = requireView().findViewById(R.id.walletNumber)
