/*
 * Hosts the registration flow in its own child container. On first creation it takes a router from
 * Koin and makes the step for the milestone in the arguments the root screen, while the navigator
 * comes lazily from Koin. A back press no child handles asks for confirmation, and a yes replaces
 * the app root with the guest screen.
 */
package robot.zaimer.ru.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.bs.f
import com.microsoft.clarity.so.l
import finance.robo.android.core.navigation.ANavigationFragment
import finance.robo.android.core.ui.SimpleYesNoDialog
import org.koin.android.ext.android.getKoin
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

class RegistrationRootFragment : ANavigationFragment() {

    companion object {}

    override fun getContainerId(): Int = R.id.navigationFragmentContainer

    /**
     * The synchronized lazy block queries Koin only once, on the first getNavigator call, and
     * reuses that instance afterwards.
     */
    private val navigatorHolder: l by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<l>()
    }

    override fun getNavigator(): l = navigatorHolder

    var router: f? = null

    override fun onBackNotHandled(): Boolean? {
        SimpleYesNoDialog.Factory.createWithDefaults(
            R.string.registration_break_dialog_message
        ).also {
            it.positiveListener = View.OnClickListener { getKoin().get<Router>().newRootScreen(Screens.Guest) }
            it.showDialog(childFragmentManager, null)
        }
        // Returning true consumes the back press even if the dialog is dismissed, so back alone
        // never leaves the flow.
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.navigation_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first step is the one of the milestone the flow was opened for
        router = getKoin().get<f>()
        // Skipped on restore so the child back stack that the fragment manager rebuilds is not
        // reset; a missing milestone argument is passed on as null.
        if (savedInstanceState == null) router?.newRootScreen(Screens.registrationStep(arguments?.getString(Screens.KEY_MILESTONE)))
    }

}
