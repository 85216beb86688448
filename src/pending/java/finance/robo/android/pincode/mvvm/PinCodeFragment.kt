/*
 * Hilt-injected pin code fragment that obtains PinCodeViewModel lazily through viewModels(),
 * scoped to this fragment so it outlives view recreation, and hands it out as t through
 * getPinCodeViewModel. An id-to-View cache is emptied in onDestroyView.
 */
package finance.robo.android.pincode.mvvm

import android.view.View
import androidx.fragment.app.viewModels
import com.microsoft.clarity.eh.t
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PinCodeFragment :
    AMvpPinCodeFragment<t, PinCodeViewModel>() {

    private val viewCache = mutableMapOf<Int, View>()

    override val viewModel: PinCodeViewModel by viewModels()

    override fun getPinCodeViewModel(): t {
        return viewModel
    }

    override fun findViewCached(id: Int): View? {
        return viewCache[id] ?: run {
            view?.findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
