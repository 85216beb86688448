/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * content_pay_bank.
 */
package kotlinx.android.synthetic.main.content_pay_bank

import android.widget.EditText
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.bik: EditText get() = requireView().findViewById(R.id.bik)

val Fragment.bankName: EditText get() = requireView().findViewById(R.id.bankName)

val Fragment.ls: EditText get() = requireView().findViewById(R.id.ls)

val Fragment.beneficiaryAccount: EditText get() = requireView().findViewById(R.id.beneficiaryAccount)
