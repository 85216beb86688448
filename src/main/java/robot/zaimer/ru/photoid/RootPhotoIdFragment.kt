package robot.zaimer.ru.photoid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import com.microsoft.clarity.wr.g
import com.microsoft.clarity.yd.e
import finance.robo.android.core.base.AFragment
import finance.robo.android.photoid.ui.PhotoIdFragment
import org.koin.android.ext.android.get
import robot.zaimer.ru.R
import ru.terrakok.cicerone.Router

class RootPhotoIdFragment : AFragment() {

    lateinit var presenter: g

    /**
     * Returns the child's onBackPressed result as is, true or null included; false when the last added child
     * is missing or not an e.
     */
    override fun onBackPressed(): Boolean? {
        val fragment = getChildFragmentManager()
            .fragments
            .lastOrNull { it.isAdded } as? e
        if (fragment != null) {
            val handled = fragment.onBackPressed()
            if (handled != false) {
                return handled
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.navigation_container, container, false)
        // The child is committed on first creation only; the fragment manager restores it later.
        if (savedInstanceState == null && getChildFragmentManager().findFragmentById(R.id.navigationFragmentContainer) == null) getChildFragmentManager().commit {
            replace(
                R.id.navigationFragmentContainer,
                PhotoIdFragment().apply {
                    // Fixes the mode to "photo_id".
                    arguments = bundleOf(
                        "mode" to "photo_id"
                    )
                },
                null
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on the activity's fragment manager with this fragment as lifecycle owner; any
        // "photo_id_request" result (the photos are done) leaves this screen, and its contents are
        // ignored.
        requireActivity().supportFragmentManager
            .setFragmentResultListener(
                "photo_id_request",
                this
            ) { _, _ ->
                get<Router>().exit()
            }
    }

    companion object
}
