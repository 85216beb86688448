/*
 * Shows a fixed callback notice on the shared fragment_info_with_tool_bar layout. onCreateView
 * inflates it, and onViewCreated sets the toolbar, title, body text and antenna image from
 * resources. No presenter or data is involved. The only state is the view cache, which
 * findCachedViewById fills and onDestroyView clears.
 */
package robot.zaimer.ru.underwriter.callback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class UnderwriterCallbackFragment : AFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(findCachedViewById(R.id.toolbar) as Toolbar)
        setTitleRes(R.string.cabinet_loans_active_title)
        (findCachedViewById(R.id.title) as TextView).setText(R.string.underwriter_callback_header)
        (findCachedViewById(R.id.text) as TextView).setText(R.string.underwriter_callback_text)
        (findCachedViewById(R.id.image) as ImageView).setImageResource(R.drawable.ic_antenna)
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
