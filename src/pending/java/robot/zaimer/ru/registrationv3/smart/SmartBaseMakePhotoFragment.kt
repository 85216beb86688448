/*
 * Base for smart-flow screens that ask for a photo: a subclass supplies only layoutId, and that
 * layout must also hold buttonMakePhoto, toolbar and progressLayout, since all three are looked up
 * in the inflated view. Once the view exists the toolbar gets the registration title and a close
 * icon, and a tap on the button is passed to the presenter.
 */
package robot.zaimer.ru.registrationv3.smart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import finance.robo.android.core.base.AFragment
import jp.MakePhotoPresenter
import jp.StepsView
import kotlinx.android.synthetic.main.fragment_smart_done.progressLayout
import kotlinx.android.synthetic.main.fragment_smart_done.toolbar
import robot.zaimer.ru.R

abstract class SmartBaseMakePhotoFragment : AFragment(), StepsView {
    
    /**
     * Must be assigned before the first tap on buttonMakePhoto, or the click listener throws for
     * an uninitialized property.
     */
    lateinit var presenter: MakePhotoPresenter

    abstract val layoutId: Int
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        toolbar.setTitle(R.string.registration_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)
        
        // The button lives in the subclass layout, so it is looked up directly
        val buttonMakePhoto: Button = view.findViewById(R.id.buttonMakePhoto)
        buttonMakePhoto.setOnClickListener { 
            presenter.onMakingPhotoComplete()
        }

    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutId, container, false)
    }

    final override fun getProgressView(): View? = progressLayout

}
