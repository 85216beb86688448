package robot.zaimer.ru.pincode

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import finance.robo.android.pincode.ui.PinCodeFragment
import robot.zaimer.ru.R

class CustomPinCodeFragment : PinCodeFragment() {

    override fun onPinProgressChanged(pinLength: Int) {
        // Does nothing once the view is gone or when it has no toolbar.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(pinLength)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup is nullable, so layouts without R.id.toolbar skip setupToolbar.
        view.findViewById<Toolbar>(R.id.toolbar)?.apply {
            setupToolbar(this, true)
        }
    }

}
