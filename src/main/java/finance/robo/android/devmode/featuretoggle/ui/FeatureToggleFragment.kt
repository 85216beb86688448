/*
 * Shows the feature toggles in a RecyclerView with a reset button, driven by a Moxy presenter.
 * Moxy creates the presenter through provideFeatureTogglePresenter, using the dev-mode toggle
 * storage. New lists arrive through o, which swaps the adapter's whole list. Taps on a toggle come
 * in through L2 and are passed to the presenter's updateToggle. featureAdapter is set only in
 * onViewCreated, so o must not run before the view exists.
 */
package finance.robo.android.devmode.featuretoggle.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.ed.e
import com.microsoft.clarity.rf.b
import com.microsoft.clarity.rf.h
import com.microsoft.clarity.rf.j
import com.microsoft.clarity.deps.devModeDependencies
import finance.robo.android.core.base.AFragment
import finance.robo.android.devmode.featuretoggle.FeatureToggle
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.R

class FeatureToggleFragment
    : AFragment(), b.b_2, j {

    lateinit var featureAdapter: b

    @InjectPresenter
    lateinit var featureTogglePresenter: h

    @ProvidePresenter
    fun provideFeatureTogglePresenter() = h(devModeDependencies().provideFeatureToggleStorage())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_feature_toggle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.resetButton)
            .setOnClickListener { featureTogglePresenter.resetToDefaults() }

        // A new adapter is built for each view creation, with this fragment as its listener.
        featureAdapter = b(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .apply {
                adapter = featureAdapter
            }
    }

    override fun o(list: List<FeatureToggle>) {
        featureAdapter.c = list
        // The whole list is redrawn because no diff is computed between the old and new lists.
        featureAdapter.notifyDataSetChanged()
    }

    override fun L2(toggle: FeatureToggle) {
        // Runs the toggle update of the presenter as a coroutine
        featureTogglePresenter.e(
            block = { featureTogglePresenter.updateToggle(toggle) }
        )
    }
}
