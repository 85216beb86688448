/*
 * Hosts the smart photo steps as child fragments in fragmentContainer and navigates with a
 * SmartPhotoRouter taken from Koin. Back presses, child attachments and any child result under the
 * SmartPhotoResultKeys request key all go to SmartPhotoPresenter. A selected photo is wrapped in a
 * PhotoRequest and uploaded through that presenter.
 */
package robot.zaimer.ru.registrationv3.smart.photo

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import childnavigation.ChildFragmentListener
import finance.robo.android.core.navigation.ANavigationFragment
import org.koin.android.ext.android.inject
import photocapture.PhotoResultListener
import photomodel.PhotoRequest
import photomodel.PhotoType
import robot.zaimer.ru.R
import routing.Router
import smartphoto.SmartPhotoPresenter
import smartphotorouting.SmartPhotoRouter

@Suppress("SpellCheckingInspection")
class RootSmartPhotoFragment : ANavigationFragment(), ChildFragmentListener, PhotoResultListener {

    companion object {
        const val ZERO = 0
    }

    override fun getRouter(): Router {
        return smartPhotoRouter
    }

    lateinit var presenter: SmartPhotoPresenter

    /**
     * Koin resolves this lazily on first access, which is the first getRouter call.
     */
    private val smartPhotoRouter: SmartPhotoRouter by inject()

    override fun getContainerId() = R.id.fragmentContainer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photo_container_with_progress_and_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered on the child manager with the view lifecycle. Only results
        // set by child fragments reach it, and it is removed when the view is destroyed. The
        // bundle is not read.
        childFragmentManager.setFragmentResultListener(
            "SmartPhotoResultKeys.REQUEST_KEY",
            viewLifecycleOwner
        ) { _, _ -> presenter.onBackPressed() }
    }

    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onChildFragmentAttached(childFragment: Fragment) {
        presenter.onChildFragmentAttached()
    }

    override fun onPhotoSelected(photo: PhotoType, uri: Uri, isExternal: Boolean) {
        val smartPhotoPresenter = presenter
        val argument = PhotoRequest(
            photo = photo,
            photoUri = uri
        )

        // The upload runs inside the presenter's launchSafely block, with isExternal passed
        // through unchanged.
        smartPhotoPresenter.launchSafely(false, block = {
            smartPhotoPresenter.uploadPhoto(argument, "photo_id", isExternal)
        })
    }
}
