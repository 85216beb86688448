/*
 * Lists the identification methods and passes every user action to the Moxy-injected presenter.
 * The base recycler fragment gets its adapter from createAdapter, and loadData has the presenter
 * load the methods. The adapter's callbacks send method taps, entered SNILS numbers and consent
 * changes back to the presenter. Leaving the screen goes through a yes/no dialog whose positive
 * button returns to the main menu.
 */
package robot.zaimer.ru.identification.methods

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.microsoft.clarity.identificationmethods.IdentificationMethodsAdapter
import com.microsoft.clarity.identificationmethods.IdentificationMethodsPresenter
import com.microsoft.clarity.identificationmethods.IdentificationMethodsView
import finance.robo.android.core.ui.SimpleYesNoDialog
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.IdentificationMethodDTO
import robot.zaimer.ru.dto3.IdentificationMethodExtDTO
import moxy.presenter.InjectPresenter
import android.view.View.OnClickListener

class IdentificationMethodsFragment : ABaseRecyclerViewFragment<IdentificationMethodsAdapter, IdentificationMethodDTO>(), IdentificationMethodsView {

    @InjectPresenter
    lateinit var presenter: IdentificationMethodsPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = this.view?.findViewById<Toolbar>(R.id.toolbar)
        // The close icon replaces the default navigation icon before the toolbar is installed as
        // the action bar, which happens only when the host is an AppCompatActivity.
        toolbar!!.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_window_close)
        toolbar.setTitle(R.string.identification_methods_title)
        (activity as? AppCompatActivity)?.setSupportActionBar(this.view?.findViewById(R.id.toolbar))
    }

    /**
     * Shows the dialog and always returns null, so the user's answer arrives later through the
     * positive button, not from this call.
     */
    override fun showExitDialog(): Boolean? {
        val dialog = SimpleYesNoDialog.Factory.createWithDefaults(
            R.string.identification_methods_exit_message,
            R.string.identification_methods_exit_title,
            R.string.identification_photo_exit_positive_button_text,
            R.string.cancel_button_text
        )
        // Confirming leaves identification for the main menu.
        dialog.positiveListener = OnClickListener {
            presenter.navigateToMainMenu(false)
        }
        dialog.show(childFragmentManager, "")
        return null
    }

    /**
     * Because showExitDialog returns null, the elvis falls back to true every time, so each back
     * press opens the dialog and returns true.
     */
    override fun onBackPressed(): Boolean? = showExitDialog() ?: true

    override fun showSnilsClosedDialog() {
        val dialog = SimpleYesNoDialog.Factory.createWithDefaults(
            R.string.identification_methods_snils_closed_message,
            R.string.identification_methods_snils_closed_title,
            R.string.close,
            oneButton = true
        )
        // This is a single-button notice that SNILS is closed, and it sets no listener here.
        dialog.show(childFragmentManager, "")
    }

    /**
     * Hands the base class the one adapter created with this fragment, so the callbacks wired
     * below stay attached.
     */
    override fun createAdapter() = adapter

    override fun loadData() {
        presenter.loadMethods()
    }

    private val adapter = IdentificationMethodsAdapter().apply {
        onMethodClick = { item, _ ->
            presenter.selectMethod(item)
        }
        onSnilsNumberEntered = { _, _, number ->
            presenter.checkSnils(number)
        }
        // Consent is stored by replacing the presenter's whole list: each SNILS method is copied
        // with a new ext, and every other method passes through unchanged.
        onSnilsConsentChanged = { checked: Boolean ->
            presenter.methods = presenter.methods.map { method ->
                if (method.type == IdentificationMethodsPresenter.SNILS) {
                    val snilsExt = method.extended as? IdentificationMethodExtDTO.IdentificationMethodSnilsExtDTO
                    // If a SNILS method's extended is not the SNILS ext type, snilsExt is null and
                    // the copy sets extended to null.
                    method.copy(extended = snilsExt?.let {
                        // Rebuilds the SNILS ext with every field carried over except the consent,
                        // which enables its button.
                        IdentificationMethodExtDTO.IdentificationMethodSnilsExtDTO(
                            checked,
                            it.errorText,
                            it.isExpanded,
                            it.snilsNumber
                        )
                    })
                } else {
                    method
                }
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
