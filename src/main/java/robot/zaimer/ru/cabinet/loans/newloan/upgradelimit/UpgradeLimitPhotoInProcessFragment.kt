/*
 * Waiting screen shown after a limit-upgrade photo is submitted. It reuses the InProcessFragment
 * layout with the loader text and image hidden and a formatted body text. When T2 is called it
 * posts an empty reject result on the activity's fragment manager and then calls presenter.e with
 * a callback that calls presenter.r(). UpgradeLimitPhotoInfoFragment forwards that result to
 * presenter.onRejected.
 */
package robot.zaimer.ru.cabinet.loans.newloan.upgradelimit

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.microsoft.clarity.wn.t
import com.microsoft.clarity.wn.v
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.smart.inprocess.InProcessFragment

class UpgradeLimitPhotoInProcessFragment : InProcessFragment(), v {

    @InjectPresenter
    lateinit var presenter: t

    override fun T2() {
        // The result goes on the activity's manager, which both screens share, and is posted
        // before presenter.e runs. The bundle is empty, so the key alone carries the meaning.
        requireActivity().supportFragmentManager.setFragmentResult(
            "UpgradeLimitPhotoResultKeys.REJECT_REQUEST_KEY",
            bundleOf()
        )

        // back to the intro, which shows why the photo was refused
        presenter.e { presenter.r() }
    }

    val viewCache = LinkedHashMap<Int, View>()

    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = findCachedView(R.id.toolbar) as Toolbar
        setupToolbar(toolbar, false)
        setToolbarTitle(R.string.limit_upgrade_photo_info_title)

        (findCachedView(R.id.textLoader) as TextView).visibility = View.GONE
        (findCachedView(R.id.imageLoader) as AppCompatImageView).visibility = View.GONE
        (findCachedView(R.id.textBody) as TextView).text = getString(R.string.in_process_message, 5)
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearSavedStates()
    }
}
