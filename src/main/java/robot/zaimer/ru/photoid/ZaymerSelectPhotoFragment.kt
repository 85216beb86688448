/*
 * Select-photo screen built on the shared base, with two presenters injected by Moxy. The Done
 * button is tied to the agreement checkbox and calls onDone when clicked.
 */
package robot.zaimer.ru.photoid

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import com.microsoft.clarity.sg.h
import com.microsoft.clarity.wg.j
import finance.robo.android.photoid.ui.select.ASelectPhotoFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class ZaymerSelectPhotoFragment : ASelectPhotoFragment<com.microsoft.clarity.wg.c, j>() {

    @InjectPresenter
    override lateinit var presenter: j
    @InjectPresenter
    override lateinit var photoIconsPresenter: h

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done starts in the enabled state the layout gives it and follows the checkbox only after
        // its first change.
        view.findViewById<CheckBox>(R.id.checkBoxAgreement).setOnCheckedChangeListener { _, isChecked ->
            view.findViewById<Button>(R.id.buttonDone).isEnabled = isChecked
        }
        // Set whether or not the box is checked; while the button is disabled, it delivers no
        // clicks.
        view.findViewById<Button>(R.id.buttonDone).setOnClickListener { onDone() }
    }

    companion object
}
