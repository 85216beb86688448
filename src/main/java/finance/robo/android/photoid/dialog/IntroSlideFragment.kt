/*
 * Shows one intro slide. The fragment inflates the slide layout, then reads an InstructionStep
 * from the "step" argument and puts its text and icon into the views. The step's title id is not
 * used here. The image is clipped to its outline, so a shaped background such as rounded corners
 * also trims the picture.
 */
package finance.robo.android.photoid.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import finance.robo.android.core.base.AFragment

import robot.zaimer.ru.R

class IntroSlideFragment : AFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no "step" argument the text and image keep their layout defaults.
        arguments?.getParcelable<InstructionStep>("step")?.let {
            requireView().findViewById<TextView>(R.id.textView).text = getString(it.textResId)
            // The drawable is looked up by resource id through fragmentContext, so iconResId must
            // name a drawable resource.
            requireView().findViewById<ImageView>(R.id.imageView).setImageDrawable(
                fragmentContext.getDrawable(it.iconResId)
            )
            requireView().findViewById<ImageView>(R.id.imageView).clipToOutline = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photoid_intro_slide, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
