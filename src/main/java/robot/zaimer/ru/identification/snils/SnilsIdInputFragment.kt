/*
 * Shows the SNILS entry screen. The field is masked as the user types, and the check and info
 * buttons forward to the Moxy-injected input presenter. The presenter can clear the field's error
 * through hideSnilsError.
 */
package robot.zaimer.ru.identification.snils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_identification_snils.*
import mask.MaskedTextWatcher
import moxy.presenter.InjectPresenter
import snilsid.SnilsEditorActionListener
import snilsid.SnilsIdInputPresenter
import snilsid.SnilsIdInputView

class SnilsIdInputFragment : AFragment(), SnilsIdInputView {

    companion object {

        const val DEFAULT_VALUE: Int = 0

    }

    @InjectPresenter
    lateinit var presenter: SnilsIdInputPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pattern lays the number out as three groups of three and a final group of two,
        // separated by dashes and a space.
        val snilsListener = MaskedTextWatcher(
                "[000]-[000]-[000] [00]",
                false,
                snilsNumber
        )
        snilsNumber.addTextChangedListener(snilsListener)

        snilsNumber.setOnEditorActionListener(SnilsEditorActionListener(this))

        checkSnilsButton.setOnClickListener {
            // Passes the displayed masked text, separators included, not bare digits.
            presenter.sentCodeClick(snilsNumber.text.toString())
        }

        infoSnilsButton.setOnClickListener {
            presenter.snilsInfoClick()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(robot.zaimer.ru.R.layout.fragment_identification_snils, container, false)

    override fun hideSnilsError() = snilsNumber.setError(null)

}
