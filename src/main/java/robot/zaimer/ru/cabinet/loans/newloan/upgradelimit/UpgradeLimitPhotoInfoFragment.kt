/*
 * Intro screen of the limit-upgrade photo flow; its make-photo, load-photo and cancel buttons each
 * call the matching a0 presenter method. It listens on the activity's fragment manager for results
 * from other screens of the flow. Error text posted by UpgradeLimitSelectPhotoFragment goes to
 * presenter.onError, and the bare rejection from UpgradeLimitPhotoInProcessFragment goes to
 * presenter.onRejected. K reveals the main layout, and Q2 fills in and shows the rejection notice.
 */
package robot.zaimer.ru.cabinet.loans.newloan.upgradelimit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.microsoft.clarity.wn.a0
import com.microsoft.clarity.wn.c0
import finance.robo.android.core.base.AFragment
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.NoticeView

class UpgradeLimitPhotoInfoFragment : AFragment(), c0 {

    @InjectPresenter
    lateinit var presenter: a0

    val viewCache = LinkedHashMap<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are tied to viewLifecycleOwner, so they are removed with the view and
        // registered again with each new view. A result posted while this screen is not started,
        // for example from a screen above it, is kept and delivered once it starts.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "UpgradeLimitPhotoResultKeys.ERROR_REQUEST_KEY",
            viewLifecycleOwner
        ) { _, result -> presenter.onError(result.getString("UpgradeLimitPhotoResultKeys.ERROR_TEXT_KEY")) }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "UpgradeLimitPhotoResultKeys.REJECT_REQUEST_KEY",
            viewLifecycleOwner
        ) { _, _ -> presenter.onRejected() }

        (findCachedView(R.id.buttonMakePhoto) as Button).setOnClickListener { presenter.onMakePhotoClick() }

        (findCachedView(R.id.buttonLoadPhoto) as Button).setOnClickListener { presenter.onLoadPhotoClick() }

        (findCachedView(R.id.buttonCancel) as Button).setOnClickListener { presenter.onCancelClick() }

        val toolbar = findCachedView(R.id.toolbar) as Toolbar
        setupToolbar(toolbar, false)
        setTitleRes(R.string.limit_upgrade_photo_info_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_upgrade_limit_photo, container, false)

    override fun K() {
        (findCachedView(R.id.layoutUpgradeLimit) as CoordinatorLayout).visibility = View.VISIBLE
    }

    /**
     * Both texts are set before the notice becomes visible, so it never appears showing the
     * previous text.
     */
    override fun Q2(textTitle: String, textBody: String) {
        val noticeView = findCachedView(R.id.viewUpgradeLimitRejectNotice) as NoticeView
        noticeView.title = textTitle
        noticeView.message = textBody
        noticeView.visibility = View.VISIBLE
    }

    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearSavedStates()
    }

    companion object {

        const val DEFAULT_FLAG = 0
    }
}
