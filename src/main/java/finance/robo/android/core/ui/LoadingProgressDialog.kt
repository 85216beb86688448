/*
 * Shows the dialog_loading layout in a dialog that cannot be canceled. Back presses and taps
 * outside do not close it, so it stays up until code dismisses it.
 */
package finance.robo.android.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import robot.zaimer.ru.R

class LoadingProgressDialog : AppCompatDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
