/*
 * Shows an information screen about adding a card. It sets the toolbar title and back icon, makes
 * the toolbar the activity's action bar, and sends add-button clicks to the presenter's a. Views
 * are found through getViewById, which keeps them in a per-id cache that is emptied when the view
 * is destroyed.
 */
package finance.robo.android.bankcards.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity as h
import moxy.presenter.InjectPresenter
import com.microsoft.clarity.rd.i
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class AddCardInfoFragment : AFragment(), com.microsoft.clarity.rd.CardsFlowView {

    @InjectPresenter
    @JvmField
    var presenter: i? = null
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * setSupportActionBar is skipped when the host activity is not an AppCompatActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getViewById(R.id.toolbar) as Toolbar?)
            ?.setTitle(R.string.add_card_info_toolbar)
        (getViewById(R.id.toolbar) as Toolbar?)
            ?.setNavigationIcon(R.drawable.ic_arrow_back)
        (activity as? h)
            ?.setSupportActionBar(getViewById(R.id.toolbar) as Toolbar?)

        (getViewById(R.id.addCardButton) as Button)
            .setOnClickListener { presenter?.a() }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    /**
     * The cache is cleared in onDestroyView so that a recreated view never returns views from the
     * old hierarchy. Nothing is stored when the lookup fails.
     */
    fun getViewById(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_add_card_info,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
