/*
 * Base photo list screen: it inflates the list layout, wires swipe-to-refresh, the recycler and
 * its adapter, then hands the recycler to the presenter. It implements the callbacks the presenter
 * drives for progress, items, the rejected and pending blocks, and upload errors. Views come
 * through an id cache that lives from view creation to onDestroyView, so each non-null cast needs
 * the view to exist.
 */
package finance.robo.android.photoid.ui.photolist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.microsoft.clarity.vg.b
import com.microsoft.clarity.vg.o
import finance.robo.android.core.base.AFragment
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.ui.PhotoIdFragment
import finance.robo.android.photoid.ui.TwoActionsErrorView
import javax.inject.Inject
import robot.zaimer.ru.R

abstract class APhotoListFragment<VIEW : o, PRESENTER : b<VIEW>> : AFragment(),
    o {

    /**
     * Read once when the adapter is built; reassigning it later does not reach that adapter.
     */
    @Inject
    @JvmField
    var dataLoader: com.squareup.picasso.Picasso? = null

    private val viewCache = mutableMapOf<Int, View>()

    // Looks views up by id once and keeps them until the view is destroyed
    open fun findViewCached(id: Int): View? {
        return viewCache[id] ?: run {
            view?.findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    abstract val presenter: PRESENTER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photo_list, container, false)
    }

    /**
     * The mode comes from the parent PhotoIdFragment's "mode" argument, or "photo_id" when that
     * argument is absent; under any other parent, presenter.r is left unchanged. presenter.n gets
     * the recycler only after its layout manager and adapter are set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (parentFragment as? PhotoIdFragment)?.let { fragment ->
            presenter.r = fragment.arguments?.getString("mode") ?: "photo_id"
        }

        (findViewCached(R.id.swipeRefresh) as SwipeRefreshLayout).setColorSchemeResources(R.color.photoid_swipe_refresh_color)
        (findViewCached(R.id.swipeRefresh) as SwipeRefreshLayout).setOnRefreshListener { presenter.onRefresh() }

        adapter = com.microsoft.clarity.vg.k().apply {
            e = com.microsoft.clarity.vg.a(this@APhotoListFragment)
            g = dataLoader
        }

        (findViewCached(R.id.photoListRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewCached(R.id.photoListRecyclerView) as RecyclerView).adapter = adapter

        (activity as AppCompatActivity).supportActionBar?.show()
        presenter.n(findViewCached(R.id.photoListRecyclerView) as RecyclerView)
    }

    /**
     * M2(false) also stops the swipe-refresh spinner, so a pull-to-refresh ends when loading does;
     * M2(true) leaves the spinner as it is.
     */
    override fun M2(visible: Boolean) {
        (findViewCached(R.id.progressLayout) as FrameLayout).visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) (findViewCached(R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
    }

    /**
     * Set in onViewCreated; calling H3 before that throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: com.microsoft.clarity.vg.k

    override fun H3(items: List<com.microsoft.clarity.vg.j>, autoScroll: Boolean) {
        adapter.s(items, autoScroll)
    }

    override fun N(visible: Boolean) {
        (findViewCached(R.id.layoutRejectedBlock) as LinearLayout).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The message text is set even when the block is hidden.
     */
    override fun A1(pending: Boolean) {
        (findViewCached(R.id.layoutPendingBlock) as LinearLayout).visibility = if (pending) View.VISIBLE else View.GONE
        (findViewCached(R.id.textPendingMessage) as TextView).text = resources.getString(R.string.photo_status_pending_message)
    }

    /**
     * The nullable cast yields null instead of throwing when the id isn't found.
     */
    override fun getErrorView(): com.microsoft.clarity.yd.j? {
        return findViewCached(R.id.photoErrorView) as TwoActionsErrorView?
    }

    /**
     * Example title: the upload-error string, a space, then photo.type.title. The text falls back
     * to the unknown-error string when uploadErrorMessage is null.
     */
    override fun H2(photo: PhotoDTO) {
        (findViewCached(R.id.photoErrorView) as TwoActionsErrorView?)?.let { errorView ->
            errorView.setErrorTitle(
                getString(R.string.photo_upload_error) + " " + photo.type.title
            )
            errorView.setErrorText(photo.uploadErrorMessage ?: fragmentContext.getString(R.string.unknown_error_text))
            // Both actions hide the error view before passing the same photo back to the
            // presenter.
            errorView.setFirstAction {
                val presenter = this.presenter
                presenter.e_3.M2(true)
                errorView.a(false)
                presenter.v(photo)
            }
            errorView.showSecondAction {
                errorView.a(false)
                presenter.u(photo)
            }
            errorView.setButtonOneText(R.string.retry_text)
            errorView.setButtonTwoText(R.string.remake_photo_title)
            errorView.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /** The photos are done: the screen that opened the photo ID takes over. */
    override fun onPhotosAccepted() {
        // Posts an empty Bundle under photo_id_request on the activity's fragment manager;
        // requireActivity throws IllegalStateException if the fragment is detached.
        requireActivity().supportFragmentManager.setFragmentResult("photo_id_request", android.os.Bundle())
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
