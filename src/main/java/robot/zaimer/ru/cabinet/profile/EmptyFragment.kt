/*
 * A shell fragment whose only content is a ProfileFragment, placed in its own child fragment
 * manager inside the layout's nav_host_fragment container.
 */
package robot.zaimer.ru.cabinet.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

class EmptyFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.empty_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so each new view gets a fresh ProfileFragment that
        // replaces whatever the container held.
        with(childFragmentManager.beginTransaction()) {
            replace(R.id.nav_host_fragment, ProfileFragment(), null)
            commit()
        }
    }
}
