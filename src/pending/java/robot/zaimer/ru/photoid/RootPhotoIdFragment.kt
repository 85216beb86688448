package robot.zaimer.ru.photoid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import com.microsoft.clarity.g.c
import com.microsoft.clarity.wr.g
import com.microsoft.clarity.yd.e
import finance.robo.android.core.base.AFragment
import finance.robo.android.photoid.ui.PhotoIdFragment
import robot.zaimer.ru.R

class RootPhotoIdFragment : AFragment() {

    lateinit var presenter: g

    /**
     * Returns the child's k3 result as is, true or null included; false when the last added child
     * is missing or not an e.
     */
    override fun handleBackPress(): Boolean? {
        val fragment = getChildFragmentManager()
            .fragments
            .lastOrNull { it.isAdded } as? e
        if (fragment != null) {
            val handled = fragment.k3()
            if (handled != false) {
                return handled
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.navigation_container, container, false)
        // The child is committed on every onCreateView, not only on first creation.
        getChildFragmentManager().commit {
            m(
                R.id.navigationFragmentContainer,
                PhotoIdFragment().apply {
                    // Fixes the mode to "photo_id" and sets "route_to_make_photo" to false.
                    arguments = c.e(
                        "mode" to "photo_id",
                        "route_to_make_photo" to false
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
        // "photo_id_request" result triggers a back press, and its contents are ignored.
        requireActivity().supportFragmentManager
            .setFragmentResultListener(
                "photo_id_request",
                this
            ) { _, _ ->
                requireActivity().onBackPressed()
            }
    }

    companion object
}
