/*
 * Variant of MobileIdFragment that fills the shared layout with the attention icon and the
 * mobile_id_skip texts for the subtitle, body and primary button. This happens after the base has
 * set up the toolbar and button clicks. Being an ErrorMobileIdFragment also makes the base build
 * its presenter with true.
 */
package robot.zaimer.ru.registration.mobileid

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import robot.zaimer.ru.R

class ErrorMobileIdFragment : MobileIdFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.image)
            .setImageResource(R.drawable.ic_attention)

        requireView().findViewById<TextView>(R.id.textSubTitle)
            .text = getString(R.string.mobile_id_skip_subtitle_text)

        requireView().findViewById<TextView>(R.id.textBody)
            .text = getString(R.string.mobile_id_skip_body_text)

        requireView().findViewById<Button>(R.id.buttonPrimary)
            .text = getString(R.string.mobile_id_skip_button_text)
    }
}
