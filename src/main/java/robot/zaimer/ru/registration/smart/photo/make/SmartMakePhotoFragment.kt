/*
 * Specializes the shared make-photo fragment for the smart flow by binding view type f and
 * presenter d, with both presenters created by Moxy through @InjectPresenter.
 */
package robot.zaimer.ru.registration.smart.photo.make

import com.microsoft.clarity.ct.d
import com.microsoft.clarity.ct.f
import com.microsoft.clarity.sg.h
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.photoid.AZaymerMakePhotoFragment

open class SmartMakePhotoFragment :
    AZaymerMakePhotoFragment<f, d>(),
    f {

    @InjectPresenter
    override lateinit var presenter: d

    @InjectPresenter
    override lateinit var photoIconsPresenter: h
}
