/*
 * Hosts the smart-photo child fragments in R.id.fragmentContainer and passes their results up to
 * its own parent. Navigation uses the Koin-injected a, which is resolved lazily on the first
 * getNavigator call. Back presses and the activity-level "photo_id_request" result both call
 * presenter.q.a().
 */
package robot.zaimer.ru.registration.smart.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.at.a
import com.microsoft.clarity.at.h
import com.microsoft.clarity.ke.l
import com.microsoft.clarity.rg.j
import finance.robo.android.core.navigation.ANavigationFragment
import moxy.presenter.InjectPresenter
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R

class RootSmartPhotoFragment :
    ANavigationFragment(),
    j {

    companion object Factory

    @InjectPresenter
    lateinit var presenter: h

    private val presenterLazy = inject<a>()

    override fun getNavigator(): l = presenterLazy.value

    override fun getContainerId(): Int = R.id.fragmentContainer

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_photo_container_with_progress_and_error, container, false)
    }

    override fun onBackNotHandled(): Boolean {
        presenter.q.a()
        // Returning true marks the back press as consumed in every case.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-sending the result with the same key delivers it to this fragment's parent. This
        // listener follows the view lifecycle and the next one follows the fragment lifecycle.
        childFragmentManager.setFragmentResultListener(
            "SmartPhotoResultKeys.REQUEST_KEY",
            viewLifecycleOwner,
            { requestKey, result -> setFragmentResult(requestKey, result) }
        )
        childFragmentManager.setFragmentResultListener(
            "AMakePhotoFragment",
            this,
            { requestKey, result -> setFragmentResult(requestKey, result) }
        )
        // The listener is registered on the activity's manager, so a result set there under this
        // key by any fragment triggers it.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "photo_id_request",
            this,
            { _, _ -> presenter.q.a() }
        )
    }

    fun onAttachCallback() {
    }

    /** Nothing to cancel here: back leaves the camera. */
    override fun C1() {
    }
}
