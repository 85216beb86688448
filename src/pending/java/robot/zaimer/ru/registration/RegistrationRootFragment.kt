package robot.zaimer.ru.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.bs.f
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.so.l
import com.microsoft.clarity.zl.c
import finance.robo.android.core.navigation.ANavigationFragment
import finance.robo.android.core.ui.SimpleYesNoDialog
import robot.zaimer.ru.R

class RegistrationRootFragment : ANavigationFragment() {

    companion object

    /**
     * Child screens go into this container, so the id must exist in the navigation_container
     * layout inflated in onCreateView.
     */
    override val containerId: Int
        get() = R.id.navigationFragmentContainer

    /**
     * Resolved on first access. The synchronized lazy builds a single navigator even if several
     * threads touch it first.
     */
    override val navigator: l by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (z.g(this).b_3 as c).c().b(l::class, null, null) as l
    }

    var router: f? = null

    override fun onBackNotHandled(): Boolean? {
        // Runs only when no child screen consumed the back press. It asks for confirmation instead
        // of leaving registration at once.
        SimpleYesNoDialog.Factory.createWithDefaults(
            R.string.registration_break_dialog_message
        ).also {
            it.positiveListener = com.microsoft.clarity.wo.c(this@RegistrationRootFragment, 8)
            it.showDialog(childFragmentManager, null)
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.navigation_container, container, false)
    }

}
