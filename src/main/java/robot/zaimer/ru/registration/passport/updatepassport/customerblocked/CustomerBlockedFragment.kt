/*
 * Shows the customer-blocked screen from fragment_customer_blocked and passes its two actions to
 * the presenter: tapping the login text calls onLoginClicked, and the registration button calls
 * onRegistrationClicked. The listeners are set in onViewCreated, after onCreateView has inflated
 * the layout, so the cached lookups can find the views.
 */
package robot.zaimer.ru.registration.passport.updatepassport.customerblocked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.microsoft.clarity.ss.f
import com.microsoft.clarity.ss.h

import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class CustomerBlockedFragment : AFragment(), h {

    @InjectPresenter
    lateinit var presenter: f

    @JvmField
    val viewCache = LinkedHashMap<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.textLogin) as TextView).setOnClickListener { presenter.onLoginClicked() }
        (findCachedView(R.id.buttonRegistration) as Button).setOnClickListener { presenter.onRegistrationClicked() }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it until the fragment's view is destroyed
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            // Returns null without caching while there is no view, so lookups before onCreateView
            // or after onDestroyView yield null.
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_customer_blocked, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache drops views of the destroyed layout, so a recreated view is looked up
        // anew.
        clearViewCache()
    }

    companion object {
        @JvmField
        val defaultValue = 0
    }
}
