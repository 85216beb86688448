/*
 * Concrete photo list fragment that supplies PhotoListViewModel as its viewModel. It returns that
 * same instance from c(), so both paths share one view model.
 */
package finance.robo.android.photoid.mvvm.ui.photolist

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.microsoft.clarity.ie.d

open class PhotoListFragment : Hilt_PhotoListFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireContext().applicationContext
        // okHttpClient is never initialized, so this always throws
        throw UninitializedPropertyAccessException("lateinit property okHttpClient has not been initialized")
    }

    /**
     * Created on first access through viewModels() and kept for the fragment's lifetime.
     */
    override val viewModel: PhotoListViewModel by viewModels()

    override fun c(): d = viewModel
}
