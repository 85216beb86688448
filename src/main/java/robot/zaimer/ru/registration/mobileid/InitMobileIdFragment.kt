/*
 * Variant of MobileIdFragment that fills the shared layout with the init icon and the
 * mobile_id_init texts for the subtitle, body and primary button. This happens after the base has
 * set up the toolbar and button clicks. Since it is not an ErrorMobileIdFragment, the base builds
 * its presenter with false.
 */
package robot.zaimer.ru.registration.mobileid

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import robot.zaimer.ru.R

class InitMobileIdFragment : MobileIdFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.image)
            .setImageResource(R.drawable.ic_mobile_id_init)

        requireView().findViewById<TextView>(R.id.textSubTitle)
            .text = getString(R.string.mobile_id_init_subtitle_text)

        requireView().findViewById<TextView>(R.id.textBody)
            .text = getString(R.string.mobile_id_init_body_text)

        requireView().findViewById<Button>(R.id.buttonPrimary)
            .text = getString(R.string.mobile_id_init_button_text)
    }
}
