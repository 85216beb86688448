/*
 * Renders one intro slide: a title, a body and an image, each given as a resource id in the
 * fragment arguments. Creation fails fast when no arguments were set, so each instance has to be
 * built with its Bundle, as IntroRootFragment does.
 */
package robot.zaimer.ru.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class IntroFragment : AFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The check sits here because the safe call in onViewCreated would otherwise skip null
        // arguments silently and leave the layout unfilled.
        if (arguments == null) {
            throw IllegalStateException("Arguments for intro fragment can not be null")
        }
        return inflater.inflate(R.layout.fragment_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key makes getInt return 0, which is not a valid resource id, so all three keys
        // must be present.
        arguments ?.let {
            requireView().findViewById<TextView>(R.id.textTitle)
                .setText(it.getInt("key_arg_title_id"))

            requireView().findViewById<TextView>(R.id.textBody)
                .setText(it.getInt("key_arg_text_id"))

            requireView().findViewById<ImageView>(R.id.imageIntro)
                .setImageResource(it.getInt("key_arg_image_id"))
        }
    }
}
