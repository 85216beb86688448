/*
 * Inflates layout_progress and, once the view exists, makes its progressLayout FrameLayout
 * visible. The lookup goes through the cachedViews map, which onDestroyView empties through
 * clearSavedStates, so a recreated view is searched afresh.
 */
package finance.robo.android.core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class ProgressFragment : AFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_progress, container, false)
    }

    private var cachedViews = mutableMapOf<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks the progress layout up once and keeps it in the view cache
        var progressLayout = cachedViews[R.id.progressLayout]
        if (progressLayout == null) {
            progressLayout = this.view?.findViewById(R.id.progressLayout)
            if (progressLayout != null) {
                cachedViews[R.id.progressLayout] = progressLayout
            }
        }
        (progressLayout as FrameLayout).visibility = View.VISIBLE
    }

    override fun clearSavedStates() {
        cachedViews.clear()
    }

    /**
     * Clearing the cache here keeps views of the destroyed hierarchy from being reused on the next
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
