package robot.zaimer.ru.pincode

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import finance.robo.android.pincode.ui.PinCodeFragment
import robot.zaimer.ru.R

class CustomPinCodeFragment : PinCodeFragment() {

    override fun onPinProgressChanged(pinLength: Int) {
        super.onPinProgressChanged(pinLength)
        // The toolbar counts the digits entered; nothing once the view is gone or without a toolbar.
        view?.findViewById<Toolbar>(R.id.toolbar)?.title =
            getString(R.string.pin_progress_title, pinLength, resources.getInteger(R.integer.pin_code_length))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup is nullable, so layouts without R.id.toolbar skip setupToolbar.
        view.findViewById<Toolbar>(R.id.toolbar)?.apply {
            setupToolbar(this, true)
        }
    }

}
