/*
 * Shows the issue methods for a new loan; the AMethodsFragment base and presenter c build the
 * list. When y1 receives a chosen method, it sends the method back under "select_method_request"
 * and closes this screen. The toolbar view is kept in viewCache until the view is destroyed.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods.issue

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.bq.e
import com.microsoft.clarity.sn.c
import com.microsoft.clarity.sn.i
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.methods.AMethodsFragment

class ChangeIssueMethodFragment : AMethodsFragment<i, c>(), i {

    @InjectPresenter
    override lateinit var presenter: c

    override val layoutResId = R.layout.fragment_issue_methods

    /**
     * Maps view ids to found views; onDestroyView empties it so a recreated view is looked up
     * again instead of reusing a view from the old layout.
     */
    val viewCache = LinkedHashMap<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // the toolbar is looked up once and kept in the view cache
        var cachedToolbar = viewCache[R.id.toolbar]
        if (cachedToolbar == null) {
            cachedToolbar = getView()?.findViewById<View>(R.id.toolbar)
            if (cachedToolbar != null) {
                viewCache[R.id.toolbar] = cachedToolbar
            }
        }
        val toolbar = cachedToolbar as Toolbar
        setupToolbar(toolbar, true)

        setToolbarTitle(R.string.issue_methods_title)
    }

    /**
     * The result is set before popBackStack so it is stored for the listening fragment by the time
     * that fragment returns. bundleOf accepts e only if it is a type a Bundle can hold, such as
     * Parcelable or Serializable.
     */
    override fun y1(method: e) {
        setFragmentResult(
            requestKey = "select_method_request",
            result = bundleOf("select_method_result" to method)
        )

        parentFragmentManager.popBackStack()
    }

    override fun onBackPressed(): Boolean? = false

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearSavedStates()
    }
}
