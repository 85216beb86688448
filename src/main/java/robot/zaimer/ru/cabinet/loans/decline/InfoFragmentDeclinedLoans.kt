package robot.zaimer.ru.cabinet.loans.decline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import finance.robo.android.core.base.AFragment

import images.ImageViews as StatusImages

import robot.zaimer.ru.R

import com.microsoft.clarity.qe.c as ScreenMarker

class InfoFragmentDeclinedLoans : AFragment(), ScreenMarker {

    /**
     * Runs after onCreateView has inflated the layout, so requireView() cannot throw here. The
     * toolbar is set up before its title is set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        setupToolbar(toolbar, false)
        setToolbarTitle(R.string.cabinet_loans_title)
        requireView().findViewById<TextView>(R.id.title)
            .setText(R.string.scoring_declined_title)
        requireView().findViewById<TextView>(R.id.text)
            .setText(R.string.scoring_declined_subtitle)
        requireView().findViewById<ImageView>(R.id.image).setImageResource(StatusImages.getImage(1))
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)

}
