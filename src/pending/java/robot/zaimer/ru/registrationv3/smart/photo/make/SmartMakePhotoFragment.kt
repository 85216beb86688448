/*
 * Supplies the smart-flow presenters to AMakePhotoFragment: the photo capture presenter and the
 * photo icons presenter, each through its provide method. Both fields are lateinit, so calling a
 * provide method before its field is set throws.
 */
package robot.zaimer.ru.registrationv3.smart.photo.make

import finance.robo.android.photoid.ui.make.AMakePhotoFragment
import photocapture.MakePhotoPresenter
import photoicons.PhotoIconsPresenter
import smartmakephoto.SmartMakePhotoPresenter
import smartmakephoto.SmartMakePhotoView

class SmartMakePhotoFragment : AMakePhotoFragment(), SmartMakePhotoView {

    companion object {
        const val ZERO = 0
    }

    lateinit var makePhotoPresenter: SmartMakePhotoPresenter

    override fun provideMakePresenter(): MakePhotoPresenter {
        return makePhotoPresenter
    }

    lateinit var photoIconsPresenter: PhotoIconsPresenter

    override fun providePhotoIcons(): PhotoIconsPresenter {
        return photoIconsPresenter
    }
}
