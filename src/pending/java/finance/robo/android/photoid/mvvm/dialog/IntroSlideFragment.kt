/*
 * Shows one intro slide in a plain androidx Fragment. It inflates the slide layout and binds the
 * text and icon of the InstructionStep passed as the "step" argument. The step's title is ignored.
 * The image is clipped to its outline after the drawable is set.
 */
package finance.robo.android.photoid.mvvm.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import finance.robo.android.photoid.dialog.InstructionStep

import robot.zaimer.ru.R

class IntroSlideFragment : Fragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument bundle or "step" entry leaves the views at their layout defaults.
        arguments?.getParcelable<InstructionStep>("step")?.let {

            requireView().findViewById<TextView>(R.id.textView).text = getString(it.textResId)
            // The fragment is attached during onViewCreated, so requireContext() has a context to
            // return here.
            requireView().findViewById<ImageView>(R.id.imageView).setImageDrawable(
                requireContext().getDrawable(it.iconResId)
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
