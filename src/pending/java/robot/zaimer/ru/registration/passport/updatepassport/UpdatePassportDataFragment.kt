package robot.zaimer.ru.registration.passport.updatepassport

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar

import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions

import java.util.Date
import java.util.LinkedHashMap

import passportbase.BasePassportPresenter

import robot.zaimer.ru.R
import robot.zaimer.ru.registration.passport.ABasePassportFragment
import robot.zaimer.ru.ui.RegistrationProgressBlock

import passportupdate.UpdatePassportDataPresenter
import passportupdate.UpdatePassportDataView

import gender.GenderCodes

import client.ClientInfo

import dates.DateFormatter

/**
 * Edit mode of the passport screen: the registration progress block is hidden and the action
 * button says "save".
 */
class UpdatePassportDataFragment : ABasePassportFragment(), UpdatePassportDataView {

    private val views = LinkedHashMap<Int, View>()

    lateinit var presenter: UpdatePassportDataPresenter

    override fun clearViewCache() {
        views.clear()
    }

    override fun getCachedView(viewId: Int): View? {
        // Only views that are found get cached. Before the view exists or after it is destroyed,
        // this returns null without caching.
        return views[viewId] ?: view?.findViewById<View>(viewId)?.also { views[viewId] = it }
    }

    override fun createPresenter(): BasePassportPresenter {
        // Returns the injected presenter, so it must be assigned before the base fragment asks for
        // it.
        return presenter
    }

    override fun setContinueEnabled(isEnables: Boolean) {
        (getCachedView(R.id.buttonAction) as Button).isEnabled = isEnables
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(R.id.toolbar) as Toolbar).setTitle(R.string.passport_data_title)
        setupToolbar(getCachedView(R.id.toolbar) as Toolbar, false)
        (getCachedView(R.id.regProgressBlock) as RegistrationProgressBlock).visibility = View.GONE
        (getCachedView(R.id.buttonAction) as Button).text = getString(R.string.save_button_text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing keeps old views from being served after the view is recreated.
        clearViewCache()
    }

    override fun showPassportNumberError(errorText: String) {
        // Does nothing when the FMS child fragment is absent.
        getFmsFragment()?.let { fragment ->
            (fragment.findFmsView(R.id.passportNumber) as InputEditText).setError(errorText)
        }
    }

    override fun fillClientInfo(clientInfo: ClientInfo) {
        // Name fields are filled only when the FIO child fragment is present.
        getFioFragment()?.let { fragment ->
            val lastName = clientInfo.lastName
            val firstName = clientInfo.firstName
            val middleName = clientInfo.middleName
            (fragment.findFioView(R.id.editLastName) as DaEditTextInputTypeNoSuggestions).setText(lastName)
            (fragment.findFioView(R.id.editFirstName) as DaEditTextInputTypeNoSuggestions).setText(firstName)
            (fragment.findFioView(R.id.editMiddleName) as DaEditTextInputTypeNoSuggestions).setText(middleName)
        }
        // The female button is checked only when the gender equals GenderCodes.codeOf(2);
        // otherwise it is set unchecked.
        getFmsFragment()?.let { fragment ->
            val birthDate: Date = clientInfo.birthDate
            val birthPlace = clientInfo.birthPlace
            val gender = clientInfo.gender
            (fragment.findFmsView(R.id.editPassportBirthDate) as InputEditText).setText(DateFormatter.format(birthDate))
            (fragment.findFmsView(R.id.editPassportBirthPlace) as InputEditText).setText(birthPlace)
            (fragment.findFmsView(R.id.buttonSexFemale) as RadioButton).isChecked = gender == GenderCodes.codeOf(2)
        }
    }
}
