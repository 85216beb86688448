package robot.zaimer.ru.identification.esia

import com.microsoft.clarity.esiaidentification.EsiaIdentificationPresenter
import com.microsoft.clarity.esiaweb.EsiaWebPresenter
import robot.zaimer.ru.esia.EsiaWebFragment

class EsiaIdentificationFragment : EsiaWebFragment() {

    lateinit var presenter: EsiaIdentificationPresenter

    /**
     * Hands the injected presenter to the base class; it must be assigned before the base class
     * asks for it, or the lateinit read throws.
     */
    override fun providePresenter(): EsiaWebPresenter = presenter
}
