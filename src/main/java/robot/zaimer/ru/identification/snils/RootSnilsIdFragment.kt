/*
 * Hosts the SNILS identification flow as a navigation container. It inflates a layout with a child
 * container, gives the base class the navigator holder of the Koin-injected flow presenter, and
 * shows a titled toolbar. When the base class reports back as not handled, it asks for
 * confirmation in a yes/no dialog and calls the flow presenter's back only on yes.
 */
package robot.zaimer.ru.identification.snils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import finance.robo.android.core.navigation.ANavigationFragment
import finance.robo.android.core.ui.SimpleYesNoDialog
import org.koin.android.ext.android.inject
import moxy.presenter.InjectPresenter
import snilsid.RootSnilsIdPresenter
import snilsid.SnilsIdFlowPresenter

class RootSnilsIdFragment : ANavigationFragment() {

    companion object {

        const val DEFAULT_VALUE: Int = 0

    }

    @InjectPresenter
    lateinit var rootPresenter: RootSnilsIdPresenter

    val presenter: SnilsIdFlowPresenter by inject()

    override fun getNavigator() = presenter.navigatorHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(robot.zaimer.ru.R.layout.navigation_container, container, false)

    /**
     * Child screens of the flow are placed into this id from the inflated navigation_container
     * layout.
     */
    override fun getContainerId() = robot.zaimer.ru.R.id.navigationFragmentContainer

    override fun onBackNotHandled(): Boolean? {
        // Ask for confirmation before leaving the identification flow
        val dialog = SimpleYesNoDialog.newInstance(
                robot.zaimer.ru.R.string.identification_snils_break_dialog_message
        )
        dialog.onYesClick = { presenter.back() }
        dialog.show(childFragmentManager, "")
        // Returns true at once while the dialog is still open, so the back press counts as
        // consumed. Leaving happens only through onYesClick.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(robot.zaimer.ru.R.id.toolbar).title =
                getString(robot.zaimer.ru.R.string.fragment_identification_snils_title)
        setupToolbar(view.findViewById(robot.zaimer.ru.R.id.toolbar), true)
        // the flows that keep their own toolbars leave this one hidden
        view.findViewById<Toolbar>(robot.zaimer.ru.R.id.toolbar).visibility = View.VISIBLE
    }

}
