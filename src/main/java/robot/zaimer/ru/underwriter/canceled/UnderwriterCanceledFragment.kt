/*
 * Shows the canceled-application screen on the shared fragment_info_with_tool_bar layout, with a
 * presenter that Moxy injects into the presenter field. onViewCreated fills the fixed parts and
 * wires the OK button to presenter.onOkClick(). The title text is set only when e1 is called with
 * a name. All view access goes through findCachedViewById, whose cache lives from the first lookup
 * until onDestroyView.
 */
package robot.zaimer.ru.underwriter.canceled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.rt.c
import com.microsoft.clarity.rt.e
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class UnderwriterCanceledFragment : AFragment(), e {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Moxy assigns this field. The click lambda reads it when the click happens, not when the
     * listener is attached.
     */
    @InjectPresenter
    lateinit var presenter: c

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(findCachedViewById(R.id.toolbar) as Toolbar, true)
        setTitleRes(R.string.underwriter_canceled_title)
        (findCachedViewById(R.id.text) as TextView).setText(R.string.underwriter_canceled_text)
        (findCachedViewById(R.id.buttonOk) as Button).setText(R.string.underwriter_canceled_button_text)
        (findCachedViewById(R.id.buttonOk) as Button).setOnClickListener { presenter.onOkClick() }
        (findCachedViewById(R.id.buttonOk) as Button).visibility = View.VISIBLE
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

    /**
     * Inserts name into the underwriter_canceled_header format string. This needs the view to
     * exist, because a null lookup makes the TextView cast throw.
     */
    override fun e1(name: String) {
        (findCachedViewById(R.id.title) as TextView).setText(getString(R.string.underwriter_canceled_header, name))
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
