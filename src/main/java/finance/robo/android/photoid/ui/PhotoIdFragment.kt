/*
 * Hosts the photo flow as a navigation container whose child screens live in this fragment's own
 * child fragment manager, with a layout that also carries progress and error views. The flow mode
 * comes from the "mode" argument and is pushed into the presenter each time the view is created.
 * Results from the two child photo screens, and from the instruction screen posted on the
 * activity's fragment manager, all lead to the same presenter.s() call. A back press that the base
 * class leaves unhandled is routed either to presenter.s() or to presenter.e_3.C1(), depending on
 * the top child and presenter.q. The navigator comes lazily from a component kept in a shared
 * static field.
 */
package finance.robo.android.photoid.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.rg.f
import com.microsoft.clarity.rg.j
import finance.robo.android.core.navigation.ANavigationFragment
import finance.robo.android.core.ui.SimpleYesNoDialog
import finance.robo.android.photoid.ui.photolist.APhotoListFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

open class PhotoIdFragment : ANavigationFragment(), j {

    @InjectPresenter
    lateinit var presenter: f

    private val lazyViewModel = lazy {
        // The cast throws ClassCastException if the application object is not a
        // com.microsoft.clarity.de.c, so this fragment relies on that application class.
        val provider = (requireContext().applicationContext as com.microsoft.clarity.de.c).a()
        // The component is created on first use and shared afterwards
        val component = com.microsoft.clarity.jg.b.h
                ?: com.microsoft.clarity.jg.b(provider, null).also { com.microsoft.clarity.jg.b.h = it }
        // The lazy block's value is whatever component.F() returns. It is computed once per
        // fragment instance and then served by getNavigator.
        component.F()
    }

    /**
     * Emptied by clearSavedStates every time the view is destroyed, so nothing put here outlives a
     * view.
     */
    val pendingResults = mutableMapOf<Any, Any>()

    override fun getNavigator() = lazyViewModel.value

    override fun getContainerId() = R.id.fragmentContainer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to "photo_id" when there are no arguments or no "mode" key. It is set before
        // the listeners below are registered.
        presenter.mode = arguments?.getString("mode") ?: "photo_id"
        // The listener is bound to this fragment's lifecycle, so results are delivered only while
        // it is started. Registering the same key again on view re-creation replaces the earlier
        // listener rather than adding a second one.
        childFragmentManager.setFragmentResultListener("AMakePhotoFragment", this) { _, _ ->
            presenter.s()
        }
        childFragmentManager.setFragmentResultListener("ASelectPhotoFragment", this) { _, _ ->
            presenter.s()
        }
        // PhotoIdInstructionFragment.p() posts this key on the activity's fragment manager, not on
        // this child manager, so the listener has to be registered there.
        requireActivity().supportFragmentManager.setFragmentResultListener("photoid_instruction_request", this) { _, _ ->
            presenter.s()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun clearSavedStates() {
        pendingResults.clear()
    }

    /**
     * Confirming the dialog finishes the whole activity, not just this fragment.
     */
    override fun C1() {
        SimpleYesNoDialog.Factory.createWithDefaults(R.string.photo_cancel_dialog_message)
                .apply { onYesClick = { requireActivity().finish() } }
                .showDialog(childFragmentManager, "")
    }

    override fun onBackNotHandled(): Boolean? {
        // The last added child in the manager's list is taken as the one on screen.
        val isPhotoListVisible = childFragmentManager.fragments
                .findLast { it.isAdded } is APhotoListFragment<*, *>

        val canOpenPhotoList = presenter.q
        // Example: the photo list is not on top and presenter.q is true, so presenter.s() runs and
        // true is returned. If either condition fails, presenter.e_3.C1() runs and null is
        // returned instead.
        return when {
            isPhotoListVisible || !canOpenPhotoList -> {
                presenter.e_3.C1()
                null
            }
            else -> {
                presenter.s()
                true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photo_container_with_progress_and_error, container, false)
    }
}
