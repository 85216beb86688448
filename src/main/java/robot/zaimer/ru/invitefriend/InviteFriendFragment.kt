/*
 * Builds a screen with a toolbar, a promo code text, a friend list and three clickable views whose
 * clicks call methods on the injected presenter. Every view lookup goes through findViewCached,
 * which stores each found view by id in viewCache, and onDestroyView empties that cache through
 * clearSavedStates so a recreated view hierarchy is not served old views. Data comes in through
 * l3, which sets the code text, and U3, which submits the list to the adapter and switches between
 * the empty-state layout and the list.
 */
package robot.zaimer.ru.invitefriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.yq.a
import com.microsoft.clarity.yq.h
import com.microsoft.clarity.yq.k
import com.microsoft.clarity.yq.l
import finance.robo.android.core.base.AFragment
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class InviteFriendFragment : AFragment(), k {

    /**
     * Only non-null views are stored, so an id that isn't found is searched for again on every
     * call.
     */
    private val viewCache = LinkedHashMap<Int, View?>()

    /**
     * Set in onViewCreated; calling U3 before that throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: l

    override fun getProgressView(): View? =
        findViewCached(R.id.progressLayout) as FrameLayout?

    @InjectPresenter
    lateinit var presenter: h

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewCached(R.id.toolbar) as Toolbar).let {
            setupToolbar(it, true)
        }
        setTitleRes(R.string.invite_friend_title)

        // A fresh adapter is made each time the view is created, so a list shown earlier must be
        // submitted again through U3.
        adapter = l()

        (findViewCached(R.id.recyclerViewFriends) as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
        }
        (findViewCached(R.id.recyclerViewFriends) as RecyclerView).adapter = adapter

        (findViewCached(R.id.buttonCopy) as Button).setOnClickListener { presenter.onCopyClick() }

        (findViewCached(R.id.buttonGetCode) as Button).setOnClickListener {
            presenter.onGetCodeClick()
        }

        (findViewCached(R.id.textDetailsLink) as TextView).setOnClickListener { presenter.onDetailsClick() }
    }

    // Looks a view up once and keeps it by id until the view is destroyed.
    fun findViewCached(idRes: Int): View? {
        return viewCache[idRes] ?: view?.findViewById<View?>(idRes)?.also { viewCache[idRes] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_invite_friend, container, false)

    override fun l3(code: String) {
        (findViewCached(R.id.textPromoCode) as TextView).setText(code)
    }

    /**
     * An empty list shows layoutFriendsEmpty and hides the RecyclerView, and a list of three items
     * does the opposite, so exactly one of the two is visible after each call.
     */
    override fun U3(friends: List<a>) {
        adapter.submitList(friends)

        val isEmptyFriendsList = friends.isEmpty()

        (findViewCached(R.id.layoutFriendsEmpty) as LinearLayoutCompat).visibility =
            if (isEmptyFriendsList) View.VISIBLE else View.GONE

        (findViewCached(R.id.recyclerViewFriends) as RecyclerView).visibility =
            if (isEmptyFriendsList.not()) View.VISIBLE else View.GONE
    }
}
