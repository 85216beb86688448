/*
 * Base for repayment instruction screens: it inflates a shared layout, sets a back-enabled
 * toolbar, lists the subclass's instruction string ids through InstructionPointsAdapter and opens
 * the subclass's site address with ACTION_VIEW when the service points button is tapped. Views
 * come through findCachedView and stay memoised until onDestroyView clears them.
 */
package robot.zaimer.ru.payment.payments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.core.base.AFragment
import mp.InstructionPointsAdapter
import robot.zaimer.ru.R

abstract class AbstractInstructionRepaymentFragment : AFragment() {

    // Views found by id, kept until the view is destroyed
    private val viewCache = LinkedHashMap<Int, View>()

    open fun setupContent() {}

    abstract fun getInstructionPoints(): List<Int>

    /** The service points' page, opened in the browser. */
    abstract fun getSiteUrl(): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view is already set here because onCreateView has returned, and a missing id makes the
        // cast throw.
        initToolbar(findCachedView(R.id.toolbar) as Toolbar, true)
        with(findCachedView(R.id.recyclerView) as RecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = InstructionPointsAdapter(getInstructionPoints(), requireContext())
        }
        (findCachedView(R.id.servicePointsButton) as Button).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getSiteUrl())))
        }
    }

    /**
     * Final, so every subclass shows fragment_instruction.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_instruction, container, false)
    }

    /**
     * On a miss it searches the current view and stores what it finds. With no view or no match it
     * returns null and stores nothing, so a later call searches again.
     */
    open fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    companion object {
        const val NO_ID = 0
    }
}
