/*
 * Shows the ESIA web step of identification: Moxy builds the presenter from the URL in the
 * fragment arguments, and the base web fragment gets it through the getPresenter override.
 */
package robot.zaimer.ru.identification.esia

import com.microsoft.clarity.esiaidentification.EsiaIdentificationPresenter
import com.microsoft.clarity.gq.f
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.esia.EsiaWebFragment

class EsiaIdentificationFragment : EsiaWebFragment<f, EsiaIdentificationPresenter>() {

    /**
     * The JVM getter is renamed so that it does not clash with the getPresenter override.
     */
    @InjectPresenter
    @get:JvmName("presenterField")
    lateinit var presenter: EsiaIdentificationPresenter

    /** The presenter opens the ESIA page the identification methods' choice gave. */
    @ProvidePresenter
    fun makePresenter() = EsiaIdentificationPresenter(requireArguments().getString("key_esia_url").orEmpty())

    override fun getPresenter(): EsiaIdentificationPresenter = presenter
}
