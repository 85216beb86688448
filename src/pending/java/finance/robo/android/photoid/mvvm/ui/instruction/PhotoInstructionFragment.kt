/*
 * Shows the instruction screen for one photo-capture step. onCreate hides the host's support
 * action bar, which needs an AppCompatActivity as host. onViewCreated reads the step number, the
 * step count and the title, description and image resource ids from the arguments. It then hides
 * the make-photo layout, shows the instruction layout, sets up a back toolbar and puts a formatted
 * step title on the activity. The take and load buttons forward to the photo view model. Both view
 * models are fragment-scoped and are handed to the generated Hilt base class through the two
 * provide methods.
 */
package finance.robo.android.photoid.mvvm.ui.instruction

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels

import com.google.android.material.appbar.MaterialToolbar

import dagger.hilt.android.AndroidEntryPoint

import viewmodel.BaseViewModel
import viewmodel.PhotoViewModel

import stepviewmodel.StepViewModel

import robot.zaimer.ru.R

@AndroidEntryPoint
class PhotoInstructionFragment : Hilt_PhotoInstructionFragment() {
    private val photoViewModel by viewModels<PhotoViewModel>()
    // Resolved lazily on first use, once the fragment is attached
    private val resolvedPhotoViewModel: PhotoViewModel by lazy { photoViewModel }
    /**
     * Scoped to this fragment, so it is created on first access and cleared along with it.
     */
    private val stepViewModel by viewModels<StepViewModel>()
    private val resolvedStepViewModel: StepViewModel by lazy { stepViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getInt already returns 0 for a missing key, so the fallback applies only when
        // arguments is null. In both cases a missing value becomes 0. The title, description and
        // image ids must therefore be supplied, because the lookups below need real resource ids.
        val state: Int = arguments?.getInt("step") ?: zeroValue
        val stepCount: Int = arguments?.getInt("max_steps") ?: zeroValue
        val title: Int = arguments?.getInt("title") ?: zeroValue
        val description: Int = arguments?.getInt("description") ?: zeroValue
        val image: Int = arguments?.getInt("image") ?: zeroValue

        // Both sections live in the same inflated layout. This screen shows only the instruction
        // part.
        requireView().findViewById<ConstraintLayout>(R.id.layoutMakePhoto).visibility = View.GONE
        requireView().findViewById<CoordinatorLayout>(R.id.layoutInstruction).visibility = View.VISIBLE

        val toolbar: MaterialToolbar = requireView().findViewById(R.id.toolbar)
        // If toolbarHost() returns null, the toolbar is left unconfigured.
        toolbarHost()?.setupToolbar(toolbar, true, R.drawable.ic_back)

        // The step and count fill the title format. For example, step 2 of 3 passes 2 and 3 as the
        // format arguments.
        activity?.title = getString(R.string.photo_id_title_with_step, state, stepCount)
        requireView().findViewById<TextView>(R.id.textPhotoIdInstructionTitle).text = getString(title)
        requireView().findViewById<TextView>(R.id.textPhotoIdInstructionDescription).text = getString(description)
        requireView()
            .findViewById<ImageView>(R.id.imagePhotoIdInstruction)
            .setImageDrawable(hostContext().getDrawable(image))
        // The clicks reach the view model through the cached property, so every call goes to the
        // same instance that provideViewModel returns.
        requireView()
            .findViewById<Button>(R.id.buttonTakePhoto)
            .setOnClickListener { resolvedPhotoViewModel.onTakePhotoClicked() }
        requireView()
            .findViewById<Button>(R.id.buttonLoadPhoto)
            .setOnClickListener { resolvedPhotoViewModel.onLoadPhotoClicked() }
    }

    /**
     * Returns the instance cached on first use, not a fresh lookup.
     */
    override fun provideViewModel(): BaseViewModel = resolvedPhotoViewModel

    override fun provideStepViewModel(): StepViewModel = resolvedStepViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * The fallback for every argument read when the fragment has no arguments bundle.
         */
        const val zeroValue = 0
    }
}
