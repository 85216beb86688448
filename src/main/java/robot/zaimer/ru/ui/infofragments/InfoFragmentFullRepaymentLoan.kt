/*
 * Shows the full-repayment info screen on top of InfoFragmentWithRouteToCabinet. It reuses that
 * class's presenter and toolbar setup but inflates its own layout. Its two buttons forward clicks
 * to the inherited presenter: one routes to the cabinet and one starts a new loan.
 */
package robot.zaimer.ru.ui.infofragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.IdRes
import robot.zaimer.ru.R

class InfoFragmentFullRepaymentLoan : InfoFragmentWithRouteToCabinet() {

    private val viewCache = mutableMapOf<Int, View?>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent's toolbar setup runs first, so this fragment also needs the toolbar title
        // argument.
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.btnRouteToCabinet) as Button).setOnClickListener {
            presenter.onRouteToCabinet()
        }
        (findCachedView(R.id.btnNewLoan) as Button).setOnClickListener {
            presenter.onClickGetNewLoan()
        }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    /**
     * Overrides the parent's lookup, so every lookup, the parent's included, goes through this
     * class's cache. Null results are not stored.
     */
    override fun findCachedView(@IdRes id: Int): View? {
        val view = viewCache[id]
        return if (view == null) {
            val newView = this.view?.findViewById<View>(id)
            if (newView != null) {
                viewCache[id] = newView
            }
            newView
        } else view
    }


    /**
     * The layout must contain btnRouteToCabinet and btnNewLoan as Buttons, or the casts in
     * onViewCreated throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(robot.zaimer.ru.R.layout.fragment_info_full_repayment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
