/*
 * Hosts the make-photo screen, creating its MakePhotoViewModel lazily through viewModels() and
 * returning that same instance from c().
 */
package finance.robo.android.photoid.mvvm.ui.make

import androidx.fragment.app.viewModels
import com.microsoft.clarity.ie.d

class MakePhotoFragment : Hilt_MakePhotoFragment() {

    override val viewModel: MakePhotoViewModel by viewModels()

    override fun c(): d = viewModel

}
