/*
 * Hosts the active-loans screen as a navigation container. It gives the base class a container id,
 * the injected navigator and a progress view, and sets up the toolbar once the layout exists.
 * Milestone updates that other screens post through the activity's fragment manager are passed on
 * to the Moxy-injected presenter.
 */
package robot.zaimer.ru.cabinet.loans.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ao.a
import com.microsoft.clarity.ao.n
import com.microsoft.clarity.ke.l
import finance.robo.android.core.navigation.ANavigationFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.milestone.entity.Milestone
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R

class RootLoansFragment : ANavigationFragment(), com.microsoft.clarity.ao.RootLoansView {

    override fun getContainerId(): Int = R.id.navigationFragmentContainer

    override fun getNavigator(): l = navigator

    override fun getProgressView(): View? = progressView

    @InjectPresenter
    lateinit var presenter: n

    /**
     * Koin resolves this on the first read, not when the fragment is constructed.
     */
    private val navigator: a by inject()

    private var progressView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This stays null until this point, so getProgressView() returns null before the view
        // exists.
        progressView = view.findViewById(R.id.progress)
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        initToolbar(toolbar)
        setToolbarTitle(R.string.cabinet_loans_active_title)


        // The listener is registered with this fragment as lifecycle owner, so results arrive only
        // while it is at least started. A bundle with no Milestone under the result key is
        // ignored.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "milestone_changed_request",
            this,
            { _, result -> result.getParcelable<Milestone>("milestone_changed_result")?.let { presenter.onMilestoneChanged(it) } }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_root_loans, container, false)
    }
}
