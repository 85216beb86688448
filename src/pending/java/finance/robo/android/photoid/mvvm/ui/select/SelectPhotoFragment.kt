/*
 * Hilt-injected screen that passes one SelectPhotoViewModel to the base as both its view model and
 * its state holder.
 */
package finance.robo.android.photoid.mvvm.ui.select

import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class SelectPhotoFragment : ASelectPhotoFragment<SelectPhotoViewModel>() {
    /**
     * Both getters read this lazy delegate, so they return the same instance.
     */
    private val viewModel = viewModels<SelectPhotoViewModel>()

    override fun getViewModel() = viewModel.value

    override fun getStateHolder(): com.microsoft.clarity.ie.d {
        return viewModel.value
    }
}
