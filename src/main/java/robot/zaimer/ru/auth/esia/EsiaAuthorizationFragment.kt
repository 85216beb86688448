/*
 * Hosts the ESIA sign-in web flow on the shared ESIA web base fragment, with a Moxy-injected
 * presenter, and shows ESIA errors in a dialog added to the child fragment manager under the tag
 * EsiaErrorDialog.
 */
package robot.zaimer.ru.auth.esia

import com.microsoft.clarity.sm.c
import com.microsoft.clarity.sm.j
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.esia.EsiaErrorDialog
import robot.zaimer.ru.esia.EsiaWebFragment

/**
 * ESIA авторизация
 */
class EsiaAuthorizationFragment : EsiaWebFragment<j, c>(), j {

    @InjectPresenter
    @get:JvmName("presenterField")
    lateinit var presenter: c

    override fun getPresenter(): c = presenter

    override fun X0(message: String) = super.X0(message)

    override fun showEsiaError(title: String, message: String) {
        EsiaErrorDialog().apply {
            arguments = androidx.core.os.bundleOf(EsiaErrorDialog.EXTRA_TITLE_TEXT to title, EsiaErrorDialog.EXTRA_MESSAGE_TEXT to message)
        }.show(childFragmentManager, "EsiaErrorDialog")
    }
}
