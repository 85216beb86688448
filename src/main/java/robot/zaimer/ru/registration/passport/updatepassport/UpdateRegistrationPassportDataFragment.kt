/*
 * Reuses the base passport fragment to edit existing data rather than to register. h3 copies
 * client fields into the fio child's name edits and into the fms child's birth date, birth place
 * and sex inputs. E3 shows an error on the fms passport-number field. Both work through the
 * children's own view caches and do nothing when a child is null. The ESIA callbacks do nothing
 * here, and L and P1 both toggle the one action button.
 */
package robot.zaimer.ru.registration.passport.updatepassport

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar

import com.microsoft.clarity.rs.b
import com.microsoft.clarity.rs.c
import moxy.presenter.InjectPresenter

import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions

import robot.zaimer.ru.R
import robot.zaimer.ru.registration.passport.ABaseRegistrationPassportFragment
import robot.zaimer.ru.ui.RegistrationProgressBlock

class UpdateRegistrationPassportDataFragment :
    ABaseRegistrationPassportFragment<b, c>(),
    b {

    @InjectPresenter
    override lateinit var presenter: c

    @JvmField
    val viewCache = LinkedHashMap<Int, View>()

    override fun E3(error: String) {
        fmsFragment?.run {
            (findFmsViewCached(R.id.passportNumber) as InputEditText).setError(error)
        }
    }

    override fun h3(clientInfo: com.microsoft.clarity.dq.d) {
        fioFragment?.run {
            (findFioViewCached(R.id.editLastName) as DaEditTextInputTypeNoSuggestions).setText(clientInfo.b)
            (findFioViewCached(R.id.editFirstName) as DaEditTextInputTypeNoSuggestions).setText(clientInfo.c)
            (findFioViewCached(R.id.editMiddleName) as DaEditTextInputTypeNoSuggestions).setText(clientInfo.d)
        }
        // The birth date goes through com.microsoft.clarity.a6.c.g before display. The female
        // button is checked only when i is FEMALE and is unchecked for any other value.
        fmsFragment?.run {
            (findFmsViewCached(R.id.editPassportBirthDate) as InputEditText).setText(com.microsoft.clarity.a6.c.g(clientInfo.g))
            (findFmsViewCached(R.id.editPassportBirthPlace) as InputEditText).setText(clientInfo.h)
            (findFmsViewCached(R.id.buttonSexFemale) as RadioButton).isChecked = clientInfo.i == com.microsoft.clarity.bq.j.FEMALE
        }
    }

    /**
     * Adapts the shared layout: it sets the toolbar title, hides the registration progress block
     * and relabels the action button with the save text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewCached(R.id.toolbar) as Toolbar).setTitle(R.string.passport_data_title)
        initToolbar(findViewCached(R.id.toolbar) as Toolbar, false)
        (findViewCached(R.id.regProgressBlock) as RegistrationProgressBlock).visibility = View.GONE
        (findViewCached(R.id.buttonAction) as Button).text = getString(R.string.save_button_text)
    }

    override fun P1(enabled: Boolean) {
        (findViewCached(R.id.buttonAction) as Button).isEnabled = enabled
    }

    /**
     * Delegates so that both entry points enable or disable the same button.
     */
    override fun L(enabled: Boolean) = P1(enabled)

    /** An update is never filled from ESIA. */
    override fun R2(esiaClientFullInfo: robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO) = Unit

    override fun D(firstName: String, midleName: String) = Unit

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it until the fragment's view is destroyed
    fun findViewCached(id: Int): View? {
        var cachedView = viewCache[id]
        // A miss is not cached when there is no view or no such id, so a later call looks again.
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
