/*
 * Shows the dev-mode password screen and gives out a fragment-scoped DevModePasswordViewModel
 * through c(). The only interaction set up here is the passwordButton click, which passes this
 * fragment to ScreenWhiteList.DEV_MODE.show.
 */
package finance.robo.android.devmode.mvvm.password

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import com.microsoft.clarity.tf.d
import dagger.hilt.android.AndroidEntryPoint
import finance.robo.android.core.mvvm.base.AFragment
import robot.zaimer.ru.R

@AndroidEntryPoint
class DevModePasswordFragment: AFragment(R.layout.fragment_dev_mode_password), d {
    /**
     * viewModels() delays creating the view model until its first access. It then keeps one
     * instance for this fragment's lifetime.
     */
    private val viewModelDelegate: Lazy<DevModePasswordViewModel> = viewModels()

    override fun c(): DevModePasswordViewModel = viewModelDelegate.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.passwordButton)
            .setOnClickListener { ScreenWhiteList.DEV_MODE.show(this) }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
