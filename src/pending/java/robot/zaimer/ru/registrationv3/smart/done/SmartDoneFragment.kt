/*
 * Shows passport data in editable fields beside a passport image, both supplied by the presenter
 * through fillPassportData and loadPassportImage, and sends Continue and take-photo taps back to
 * it. Picasso is injected in onViewCreated, so an image load before the view exists would hit an
 * uninitialized property.
 */
package robot.zaimer.ru.registrationv3.smart.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_smart_done.*
import kp.PassportData
import kp.PassportPresenter
import kp.PassportView
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R

class SmartDoneFragment : AFragment(), PassportView {
    
    lateinit var presenter: PassportPresenter
    
    private lateinit var picasso: Picasso
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)

        picasso = inject<Picasso>().value

        // Male is preselected, and fillPassportData only ever sets the female button, so for any
        // sex value other than exactly "female" it unchecks female and leaves male as it was.
        radioButtonSexMale.isChecked = true

        buttonContinue.setOnClickListener {
            presenter.onCheckPassportData()
        }
        
        textTakePhoto.setOnClickListener {
            presenter.onTakePhoto()
        }
    }
    
    override fun fillPassportData(passportData: PassportData) {
        editTextBirthDate.setText(passportData.birthDate().value())
        radioButtonSexFeMale.isChecked = passportData.sex().value() == "female"
        editTextLastName.setText(passportData.lastName().value())
        editTextFirstName.setText(passportData.firstName().value())
        editTextMiddleName.setText(passportData.middleName().value())
        // Series and number are joined without a separator, so "12" and "345678" give "12345678".
        editTextPassportNumber.setText("${passportData.passportSeries().value()}${passportData.passportNumber().value()}")
        editTextPassportIssuer.setText(passportData.passportIssuer().value())
        editTextPassportSubdivision.setText(passportData.subdivision().value())
        editTextPassportDate.setText(passportData.passportDate().value())
        editTextPassportBirthPlace.setText(passportData.birthPlace().value())
    }
    
    override fun loadPassportImage(url: String) {
        picasso.load(url).run {
            // The example drawable shows until the image at url has loaded.
            placeholder(R.drawable.smart_passport_example)
            into(imagePassport)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_smart_done, container, false)
    }

    override fun getProgressView(): View? = progressLayout
    
}
