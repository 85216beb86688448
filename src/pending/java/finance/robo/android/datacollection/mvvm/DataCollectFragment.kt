/*
 * Shows a screen with a header holding a tappable privacy phrase, plus positive and negative
 * buttons that forward taps to DataCollectViewModel. Once y2 runs, view-model flows drive the
 * screen: permission requests go to the system launcher, whose answer returns through
 * onPermissionChecked, and field or screen-state changes recompute whether the positive button is
 * enabled. On destruction it posts an onFinish fragment result to the manager chosen in its
 * arguments.
 */
package finance.robo.android.datacollection.mvvm

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.microsoft.clarity.b6.b
import com.microsoft.clarity.b6.d
import com.microsoft.clarity.if_.h
import com.microsoft.clarity.mf.t
import kotlinx.coroutines.launch
import robot.zaimer.ru.R

class DataCollectFragment : Hilt_DataCollectFragment(R.layout.fragment_data_collect), h {

    private val viewModel: DataCollectViewModel by viewModels(ownerProducer = { this })
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment reaches CREATED; the callback ignores which permissions were granted and only tells
     * the view model the check ended.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        viewModel.onPermissionChecked()
    }

    override fun c(): DataCollectViewModel = viewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? com.microsoft.clarity.h.h)?.b4(activity?.findViewById<Toolbar>(R.id.toolbar))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs on every destruction, whichever way the screen was left, so listeners get onFinish
        // even if neither button was pressed.
        sendResult("DataCollectResultKeys.onFinish")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val buttonColor = ContextCompat.getColor(J4(), R.color.colorPrimaryDark)
        activity?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = buttonColor
        }
        activity?.setTitle(R.string.data_collect_frg_title)

        requireView().findViewById<Button>(R.id.positiveButton).setOnClickListener {
            viewModel.positiveClick()
        }
        requireView().findViewById<Button>(R.id.negativeButton).setOnClickListener {
            viewModel.negativeClick()
        }

        val text = getString(R.string.data_collect_frg_header_link)
        // The link phrase is substituted into the template, so the same string can be found inside
        // fullText when b is applied.
        val fullText = getString(R.string.data_collect_frg_header_template, text)
        val spannableString = SpannableString(fullText)
        spannableString.b(text) {
            viewModel.onPrivacyClick()
        }

        val headerTextView = requireView().findViewById<TextView>(R.id.dc_header)
        // Without LinkMovementMethod, clickable spans in a TextView do not respond to taps.
        headerTextView.movementMethod = LinkMovementMethod.getInstance()
        headerTextView.highlightColor = ContextCompat.getColor(J4(), R.color.white)
        headerTextView.setLinkTextColor(ContextCompat.getColor(J4(), R.color.design_default_color_primary))
        headerTextView.text = spannableString
    }

    override fun y2(owner: LifecycleOwner, state: Lifecycle.State, screenConfig: com.microsoft.clarity.ie.d?) {
        super.y2(owner, state, screenConfig)
        owner.lifecycleScope.launch {
            // repeatOnLifecycle cancels this collector when owner drops below CREATED and restarts
            // it on return.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.openPermissionDialog.collect { permissions ->
                    permissionLauncher.launch(permissions)
                }
            }
        }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.fieldsChanged.collect {
                    updateSubmitButtonState()
                }
            }
        }
        owner.lifecycleScope.launch {
            // Unlike the two collectors above, this one is bound to the caller-supplied state, so
            // screen-state updates apply only while owner is at least that state.
            owner.repeatOnLifecycle(state) {
                viewModel.screenState.collect {
                    updateSubmitButtonState()
                }
            }
        }
    }

    override fun M4(): View = requireView().findViewById<FrameLayout>(R.id.dialogProgressLayout)

    fun updateSubmitButtonState() {
        val positiveBtn = requireView().findViewById<Button>(R.id.positiveButton)
        val container = requireView().findViewById<LinearLayout>(R.id.datacollect_container)
        // Recomputed from the current container on each fieldsChanged or screenState emission
        // rather than cached.
        positiveBtn.isEnabled = container.d()
    }

    // Delivers the result through the fragment manager named in the arguments (parent by default)
    fun sendResult(requestKey: String, result: Bundle = Bundle()) {
        result.putString("DataCollectResultKeys.requestKey", requestKey)
        // A missing argument, or one that is not a t, falls back to PARENT; only SUPPORT routes to
        // the activity's manager.
        val sendTo = arguments?.getSerializable("key_fragment_manager") as? t
            ?: t.PARENT
        val fragmentManager = if (sendTo == t.SUPPORT) activity?.supportFragmentManager else parentFragmentManager
        // Every event uses the same result key, with the event name carried inside the bundle; if
        // SUPPORT was chosen but the activity is gone, nothing is sent.
        fragmentManager?.setFragmentResult("DataCollectResultKeys.requestKey", result)
    }
}
