/*
 * Base screen for verification. It inflates fragment_verification, sets up the toolbar and, when
 * P0 is called, shows a name inside the scoring header. Moxy obtains the presenter through
 * injectPresenter, which resolves it from Koin. Subclasses change the presenter, layout and view
 * lookup by overriding the open members. onViewCreated, P0 and onBackPressed are final, so every
 * subclass keeps the same start-up order and back behaviour, with setupToolbar as the hook for the
 * toolbar.
 */
package robot.zaimer.ru.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ut.d
import com.microsoft.clarity.ut.f
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R
import robot.zaimer.ru.milestone.entity.CabinetMilestone

open class VerificationFragment : AFragment(), f {

    @InjectPresenter
    open lateinit var presenter : d

    /** The one way a screen of this kind gets its presenter; subclasses give their own. */
    @ProvidePresenter
    open fun injectPresenter(): d {
        // inject returns a lazy value; reading value resolves it from Koin at once.
        return inject<d>().value
    }

    final override fun P0(name: String) {
        (findCachedViewById(R.id.textTitle) as TextView).setText(getString(R.string.scoring_header, name))
    }

    /**
     * Back always passes CabinetMilestone to the presenter and returns true. It fails if
     * presenter was never assigned.
     */
    final override fun onBackPressed(): Boolean? {
        presenter.q.b(CabinetMilestone)
        return true
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This calls the open setupToolbar, so a subclass override runs here in place of this one.
        setupToolbar()
    }

    open fun setupToolbar(){
        setToolbar(findCachedViewById(R.id.toolbar) as Toolbar, true, R.drawable.ic_arrow_back)
        setTitleRes(R.string.verification_v3_toolbar_title)
    }

    // Views found in the fragment's layout, kept until the view is destroyed
    private val viewCache = mutableMapOf<Int, View?>()

    override fun clearSavedStates() {
        viewCache.clear()
    }

    /**
     * This is open so a subclass can supply its own lookup; calls made from this class's methods
     * then go to the override.
     */
    open fun findCachedViewById(id: Int) : View? {
        val view = viewCache[id]
        if (view != null) {
            return view
        }

        val containerView = this.view ?: return null
        val findViewById = containerView.findViewById<View>(id)
        if (findViewById != null){
            viewCache[id] = findViewById
            return findViewById
        }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_verification, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
