/*
 * Shows the same toggle list as a Hilt-injected fragment, on BaseFragment with
 * FeatureToggleViewModel. The layout id goes to BaseFragment's constructor instead of an
 * onCreateView override. The reset button gets a listener object built from this fragment. y2 runs
 * the base handling for an owner and a lifecycle state, then starts this screen's state
 * observation. The adapter receives this fragment as its listener, as L2 is one of its callbacks.
 */
package finance.robo.android.devmode.mvvm.featuretoggle.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.ie.d
import com.microsoft.clarity.p1.j
import com.microsoft.clarity.rf.b
import com.microsoft.clarity.sf.c
import dagger.hilt.android.AndroidEntryPoint
import finance.robo.android.devmode.featuretoggle.FeatureToggle
import robot.zaimer.ru.R

@AndroidEntryPoint
class FeatureToggleFragment
    : BaseFragment<FeatureToggleViewModel>(R.layout.fragment_feature_toggle), b.b_2,
    c {

    // The viewModels delegate creates the view model on first access, scoped to this fragment, so
    // it survives configuration changes.
    override val viewModel by viewModels<FeatureToggleViewModel>()
    lateinit var featureAdapter: b

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.resetButton)
            .setOnClickListener(com.microsoft.clarity.n7.c(this, 6))

        // Made after the view exists, so it is unset until onViewCreated has run.
        featureAdapter = b(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .apply {
                adapter = featureAdapter
            }
    }

    override fun y2(
        owner: j,
        state: Lifecycle.State,
        screenConfig: d?
    ) {
        // The base handling runs before this screen adds its own observation for the same owner.
        super.y2(owner, state, screenConfig)

        // Launches the state observation of this screen for the given owner
        com.microsoft.clarity.lk.f.f(
            com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.sf.b(owner, state, null, null, this), 3
        )
    }

    override fun L2(toggle: FeatureToggle) {
        // Toggling from this screen always fails with a NullPointerException
        throw NullPointerException()
    }
}
