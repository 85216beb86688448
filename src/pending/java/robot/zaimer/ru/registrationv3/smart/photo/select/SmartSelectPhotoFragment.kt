/*
 * Gives ASelectPhotoFragment the smart-flow selection and photo icons presenters, and passes data
 * collection errors up to the parent fragment manager.
 */
package robot.zaimer.ru.registrationv3.smart.photo.select

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import finance.robo.android.photoid.ui.select.ASelectPhotoFragment
import photoicons.PhotoIconsPresenter
import photoselection.SelectPhotoPresenter
import smartselectphoto.SmartSelectPhotoPresenter
import smartselectphoto.SmartSelectPhotoView

class SmartSelectPhotoFragment : ASelectPhotoFragment(), SmartSelectPhotoView {

    lateinit var presenter: SmartSelectPhotoPresenter

    lateinit var photoIconsPresenter: PhotoIconsPresenter

    override fun providePhotoIcons(): PhotoIconsPresenter {
        return photoIconsPresenter
    }

    override fun providePresenter(): SelectPhotoPresenter {
        return presenter
    }

    /**
     * The error is put in the bundle under the exception key. RootSmartPhotoFragment listens for
     * this request key, so when it hosts this fragment it runs its back handling.
     */
    override fun onDataCollectError(throwable: Throwable) {
        setFragmentResult("SmartPhotoResultKeys.REQUEST_KEY", bundleOf(
            "DataCollectResultKeys.EXCEPTION" to throwable
        ))
    }
}
