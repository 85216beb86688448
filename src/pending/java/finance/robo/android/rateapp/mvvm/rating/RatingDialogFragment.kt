/*
 * Hosts the rating dialog layout in a Hilt-injected fragment whose logic lives in RatingViewModel.
 * Each click and rating change is forwarded to a view model method. UI changes come back through
 * two flows that y2 collects: viewData for buttons, errors, progress, toasts and closing, and
 * extendedItemsEvent for the extended review block. Views come from a lazy id cache that
 * onDestroyView empties.
 */
package finance.robo.android.rateapp.mvvm.rating

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.microsoft.clarity.ie.d
import com.microsoft.clarity.oh.c
import com.microsoft.clarity.sh.h
import com.microsoft.clarity.vd.o
import dagger.hilt.android.AndroidEntryPoint
import finance.robo.android.core.mvvm.base.ADialogFragment
import finance.robo.android.rateapp.mvvm.RateInfoDialog
import kotlinx.coroutines.launch
import robot.zaimer.ru.R

@AndroidEntryPoint
@SuppressLint("HardwareIds")
internal class RatingDialogFragment : ADialogFragment(), h {

    private var viewCache = mutableMapOf<Int, View>()

    private val viewModel: RatingViewModel by viewModels()

    /**
     * Hands the fragment-scoped view model from viewModels() to the h contract.
     */
    override fun c(): RatingViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setTitle(R.string.rate_dialog_title)

        return inflater.inflate(R.layout.rating_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once when the view is created and passed to onEstimate on every estimate click; the
        // value may be null.
        val deviceId = Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)

        (findCachedView(R.id.estimateButton) as Button).setOnClickListener {
            viewModel.onEstimate(deviceId)
        }
        (findCachedView(R.id.showLaterButton) as Button).setOnClickListener {
            viewModel.onShowLater()
        }
        (findCachedView(R.id.neverShowButton) as Button).setOnClickListener {
            viewModel.onNeverShow()
        }
        (findCachedView(c.cancelReviewButton) as Button).setOnClickListener {
            // Cancelling the review uses the same view model call as show later.
            viewModel.onShowLater()
        }
        (findCachedView(R.id.sendReviewButton) as Button).setOnClickListener {
            viewModel.onSendReview()
        }
        (findCachedView(R.id.review) as EditText).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Typing in the review field only hides the error text; the view model is not told.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (findCachedView(R.id.error) as TextView).visibility = View.GONE
            }
        })
        (findCachedView(R.id.ratingBar) as RatingBar).
            onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                viewModel.onRate(rating)
            }
    }

    /**
     * Calls super first, then starts two collectors in the owner's lifecycleScope.
     * repeatOnLifecycle restarts each one whenever the owner reaches state and cancels it when the
     * owner drops below that state.
     */
    override fun y2(owner: LifecycleOwner, state: Lifecycle.State, config: d?) {
        super.y2(owner, state, config)

        with(viewModel) {
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(state) {
                    // The estimate button's enabled state comes only from Estimate data, so after
                    // onRate the view model decides whether estimating is allowed.
                    viewData.collect { data ->
                        when (data) {
                            is RatingViewData.Estimate -> {
                                (findCachedView(R.id.estimateButton) as Button).isEnabled = data.isEnabled
                            }
                            is RatingViewData.Rate -> {
                                (findCachedView(R.id.ratingBar) as RatingBar).rating = data.rating
                            }
                            is RatingViewData.ShowLast -> {
                                // ShowLast and Close take the same action.
                                dismiss()
                            }
                            is RatingViewData.Close -> {
                                dismiss()
                            }
                            is RatingViewData.Error -> {
                                (findCachedView(R.id.error) as TextView).visibility = View.VISIBLE
                                (findCachedView(R.id.error) as TextView).text = data.message
                            }
                            is RatingViewData.RequiredError -> {
                                (findCachedView(R.id.error) as TextView).visibility = View.VISIBLE
                                (findCachedView(R.id.error) as TextView).text = getString(R.string.rate_dialog_validation_error_required)
                            }
                            is RatingViewData.Progress -> {
                                // Switches the progress overlay between VISIBLE and GONE.
                                if (data.isVisible)
                                    (findCachedView(R.id.progressLayout) as FrameLayout).visibility = View.VISIBLE
                                else
                                    (findCachedView(R.id.progressLayout) as FrameLayout).visibility = View.GONE
                            }
                            is RatingViewData.ShowToast -> {
                                context?.let {
                                    // A positive messageRes wins; with messageRes 0 the raw
                                    // message is shown. Nothing appears without a context.
                                    val msg = if (data.messageRes > 0) {
                                        it.getString(data.messageRes)
                                    } else {
                                        data.message
                                    }
                                    Toast.makeText(it, msg, Toast.LENGTH_LONG).show()
                                }
                            }
                            is RatingViewData.OpenRateInfo -> {
                                // Shows the info dialog under RATE_INFO_DIALOG_TAG and dismisses
                                // this one only when a fragment manager exists.
                                fragmentManager?.let {
                                    RateInfoDialog().show(it, RATE_INFO_DIALOG_TAG)
                                    dismiss()
                                }
                            }
                        }
                    }
                }
            }
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(state) {
                    // Handles extended review events: switching between the two blocks, enabling
                    // otherText, and filling the radio group.
                    extendedItemsEvent.collect { event ->
                        when (event) {
                            is RatingEvent.ChangeExtendedVisibility -> {
                                // The two blocks always get opposite arguments to o.
                                if (event.isVisible) {
                                    (findCachedView(R.id.extendedReviewBlock) as ConstraintLayout).o(true)
                                    (findCachedView(R.id.reviewBlock) as LinearLayout).o(false)
                                } else {
                                    (findCachedView(R.id.extendedReviewBlock) as ConstraintLayout).o(false)
                                    (findCachedView(R.id.reviewBlock) as LinearLayout).o(true)
                                }
                            }
                            is RatingEvent.ChangeExtendedOtherFilling -> {
                                (findCachedView(R.id.otherText) as EditText).isEnabled = event.isEnabled
                            }
                            is RatingEvent.SetExtendedItems -> {
                                // Each item becomes a radio button labelled with b and tagged with
                                // a, so a selection is matched back by tag rather than by
                                // position.
                                event.items.forEach {
                                    (findCachedView(R.id.extendedReviewRadio) as RadioGroup).addView(RadioButton(context).apply {
                                        text = it.b
                                        tag = it.a
                                    })
                                }
                                (findCachedView(R.id.extendedReviewRadio) as RadioGroup).setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                                    val checkedTag = group?.findViewById<View>(checkedId)?.tag
                                    // Example: if the checked button's tag equals the a of the
                                    // second item, index is 1 and onItemSelected(1) is sent.
                                    val index = event.items.indexOfFirst { dto ->
                                        dto.a == checkedTag
                                    }
                                    // index is -1 when no item's a equals the checked button's tag.
                                    viewModel.onItemSelected(index)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * INTERNAL
     */

    private fun findCachedView(viewId: Int): View? {
        // Returns the cached view, or finds it in the current view and caches the hit. Misses stay
        // uncached, and null comes back before the view exists.
        var cachedView: View? = viewCache[viewId]
        if (cachedView == null) view?.findViewById<View?>(viewId)?.also { result ->
            viewCache[viewId] = result
            cachedView = result
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views of the destroyed hierarchy must not be served after a new view is inflated.
        viewCache.clear()
    }

    companion object {
        /**
         * Tag under which OpenRateInfo adds the info dialog to the fragment manager.
         */
        private const val RATE_INFO_DIALOG_TAG = "rate_info_dialog_tag"
    }
}
