/*
 * Photo selection screen for the smart flow. Its errors go out as a fragment result under
 * "SmartPhotoResultKeys.REQUEST_KEY", which the root smart-photo fragment passes upward. The Done
 * button is enabled or disabled to follow the agreement checkbox, and clicking it calls onDone().
 */
package robot.zaimer.ru.registration.smart.photo.select

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.dt.d
import com.microsoft.clarity.dt.f
import com.microsoft.clarity.sg.h
import finance.robo.android.photoid.ui.select.ASelectPhotoFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class SmartSelectPhotoFragment :
    ASelectPhotoFragment<f, d>(),
    f {

    companion object Code {

        const val defaultCode: Int = 0
    }

    @InjectPresenter
    override lateinit var presenter: d

    @InjectPresenter
    override lateinit var photoIconsPresenter: h

    override fun onError(throwable: Throwable) {
        // The throwable is stored in the bundle as a Serializable under the exception key for the
        // receiver to read.
        setFragmentResult(
            "SmartPhotoResultKeys.REQUEST_KEY",
            bundleOf("DataCollectResultKeys.EXCEPTION" to throwable)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button's state before the first toggle comes from the layout, not from this
        // listener.
        view.findViewById<CheckBox>(R.id.checkBoxAgreement).setOnCheckedChangeListener { _, isChecked ->
            view.findViewById<Button>(R.id.buttonDone).isEnabled = isChecked
        }
        view.findViewById<Button>(R.id.buttonDone).setOnClickListener { onDone() }
    }
}
