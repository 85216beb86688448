/*
 * Shows a fixed info screen for the case with no loans. onCreateView inflates the shared
 * fragment_info_with_tool_bar layout, and onViewCreated fills its toolbar, title, text and image
 * from resources. Views are looked up through findCachedViewById, which fills viewCache on first
 * use. onDestroyView empties that cache, so a recreated view hierarchy is searched afresh instead
 * of returning views from the destroyed one.
 */
package robot.zaimer.ru.underwriter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.qe.c
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class InfoFragmentEmptyLoans : AFragment(), c {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so this.view is set and the lookups succeed. Each id must
        // exist in the layout, because every result is cast to a non-null type.
        setupToolbar(findCachedViewById(R.id.toolbar) as Toolbar, false)
        setTitleRes(R.string.cabinet_loans_active_title)
        (findCachedViewById(R.id.title) as TextView).setText(R.string.cabinet_loans_empty_view_title)
        (findCachedViewById(R.id.text) as TextView).setText(R.string.cabinet_loans_empty_view_text)
        (findCachedViewById(R.id.image) as ImageView).setImageResource(R.drawable.robot_idea)
    }


    // Views found in the fragment's layout, kept until the view is destroyed
    private val viewCache = mutableMapOf<Int, View?>()

    override fun clearSavedStates() {
            viewCache.clear()
        }

    fun findCachedViewById(id: Int) : View? {
        val view = viewCache[id]
        if (view != null) {
            return view
        }

        // Before onCreateView or after onDestroyView there is no view, so null comes back. A
        // missing id also gives null and is not cached, so the next call for that id searches
        // again.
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
        return inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }


}
