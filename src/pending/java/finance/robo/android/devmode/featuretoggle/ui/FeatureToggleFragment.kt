package finance.robo.android.devmode.featuretoggle.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.ed.e
import com.microsoft.clarity.rf.b
import com.microsoft.clarity.rf.d
import com.microsoft.clarity.rf.h
import com.microsoft.clarity.rf.j
import finance.robo.android.core.base.AFragment
import finance.robo.android.devmode.featuretoggle.FeatureToggle
import robot.zaimer.ru.R

class FeatureToggleFragment
    : AFragment(), b.b_2, j {

    lateinit var featureAdapter: b

    // This is never assigned in this class, so it must be set before L2 runs, or Kotlin throws
    // UninitializedPropertyAccessException.
    lateinit var featureTogglePresenter: h

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to the fragment manager, which adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_feature_toggle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.resetButton)
            .setOnClickListener(com.microsoft.clarity.rd.e(this, 4))

        // The adapter only exists once the view is created, so calling o before onViewCreated
        // throws UninitializedPropertyAccessException.
        featureAdapter = b(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .apply {
                adapter = featureAdapter
            }
    }

    override fun o(list: List<FeatureToggle>) {
        featureAdapter.c = list
        featureAdapter.f()
    }

    override fun L2(toggle: FeatureToggle) {
        // Runs the toggle update of the presenter as a coroutine
        e.b.e(
            featureTogglePresenter, false, null,
            d(featureTogglePresenter, toggle, null),
            null, null, null, 59, null
        )
    }
}
