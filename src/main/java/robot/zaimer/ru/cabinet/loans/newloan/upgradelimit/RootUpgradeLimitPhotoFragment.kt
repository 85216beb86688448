/*
 * Hosts the limit-upgrade photo screens as a navigation container: child fragments go into
 * fragmentContainerLimitUpgrade through router q, which is injected by Koin. Two fragment results
 * are forwarded to presenter h. "AMakePhotoFragment" from child fragments leads to onPhotoSent.
 * "photo_id_request" on the activity's manager leads to presenter.q.a(), the same call made for an
 * unhandled back press.
 */
package robot.zaimer.ru.cabinet.loans.newloan.upgradelimit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.rg.j
import com.microsoft.clarity.so.q
import com.microsoft.clarity.wn.h
import finance.robo.android.core.navigation.ANavigationFragment
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R

class RootUpgradeLimitPhotoFragment : ANavigationFragment(), j {

    @InjectPresenter
    lateinit var presenter: h

    val viewCache = LinkedHashMap<Int, View>()

    private val router: q by inject()

    override fun getNavigator(): com.microsoft.clarity.ke.l = router

    override fun getContainerId(): Int = R.id.fragmentContainerLimitUpgrade

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_upgrade_limit_photo_container_with_progress_and_error,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both listeners use this fragment as lifecycle owner, so they stay until the fragment
        // itself is destroyed. A result posted while it is stopped is held and delivered when it
        // starts. Registering again for the same key replaces the earlier listener.
        childFragmentManager.setFragmentResultListener(
            "AMakePhotoFragment",
            this
        ) { _, _ -> presenter.onPhotoSent() }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "photo_id_request",
            this
        ) { _, _ -> presenter.q.a() }
    }

    override fun C1() {

    }

    /**
     * Reached only when no child screen handled back; it makes the same presenter.q.a() call as
     * the "photo_id_request" result.
     */
    override fun onBackNotHandled(): Boolean? {
        presenter.q.a()

        return true
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearSavedStates()
    }

    companion object
}
