/*
 * Phone sign-in screen for an existing cabinet. It keeps AuthFragment's setup, writes the argument
 * phone into an HTML-formatted title in normal typeface and relabels the continue button. It also
 * empties the phone field that the parent had just prefilled.
 */
package robot.zaimer.ru.auth

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.text.parseAsHtml
import kotlinx.android.synthetic.main.fragment_auth_phone.*
import robot.zaimer.ru.R

class ExistCabinetAuthFragment : AuthFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val phone = arguments?.getString(ARG_KEY_PHONE_NUMBER).orEmpty()

        textServiceName?.setTypeface(null, Typeface.NORMAL)
        textServiceName.text =
            getString(R.string.auth_cabinet_exist_title_text, phone).parseAsHtml()
        buttonContinue.text =
            getString(R.string.auth_cabinet_exist_button_text)
        editTextPhone.setText("")
    }
}
