/*
 * Runs the in-app rating dialog as a Moxy view. Presenter h is injected, and the fragment both
 * sends user actions to it and implements j so the presenter can change the UI. Every button click
 * goes through onClick. On estimate, it either moves to the review stage or calls the presenter's
 * s. On send, it builds a FeedBackDTO and checks it before handing it to e. Views are looked up
 * through findCachedView, whose id-to-view cache is emptied in onDestroyView so a recreated view
 * never gets View instances from the old hierarchy.
 */
package finance.robo.android.rateapp.ui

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
import com.microsoft.clarity.h6.i0
import com.microsoft.clarity.rh.a
import com.microsoft.clarity.th.h
import com.microsoft.clarity.th.j
import androidx.core.view.isVisible
import finance.robo.android.core.base.mvp.MvpAppCompatDialogFragment
import finance.robo.android.rateapp.entity.DeviceModel
import finance.robo.android.rateapp.entity.FeedBackDTO
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class RatingDialogFragment : MvpAppCompatDialogFragment(), j, View.OnClickListener {

    @InjectPresenter
    lateinit var ratePresenter: h

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setTitle(R.string.rate_dialog_title)

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.rating_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All five buttons share this fragment as their listener, and onClick tells them apart by
        // id. The estimate button is enabled only while the rating is above 0, so an estimate with
        // zero stars can't be made.
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.estimateButton) as Button).setOnClickListener(this)
        (findCachedView(R.id.showLaterButton) as Button).setOnClickListener(this)
        (findCachedView(R.id.neverShowButton) as Button).setOnClickListener(this)
        (findCachedView(R.id.cancelReviewButton) as Button).setOnClickListener(this)
        (findCachedView(R.id.sendReviewButton) as Button).setOnClickListener(this)
        (findCachedView(R.id.review) as EditText).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Any edit to the review field hides an error shown earlier, whether it came from
            // validation or from sending.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (findCachedView(R.id.error) as TextView).visibility = View.GONE
            }

        })
        (findCachedView(R.id.ratingBar) as RatingBar).
            onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                (findCachedView(R.id.estimateButton) as Button).isEnabled = rating > 0
            }
    }

    /**
     * The suppression covers the ANDROID_ID read in the next lines.
     */
    @SuppressLint("HardwareIds")
    override fun onClick(v: View) {
        val ctx = context
        // Read on every click but used only by the send branch, where a null id becomes an empty
        // string.
        val deviceId =
            Settings.Secure.getString(ctx?.contentResolver, Settings.Secure.ANDROID_ID)

        when(v.id) {
            R.id.estimateButton -> {
                // RatingBar gives a Float; the event bundle and the DTO keep only its integer
                // part, so 3.5 stars is logged and sent as 3.
                val rating = (findCachedView(R.id.ratingBar) as RatingBar).rating
                // When g is null no event is logged, but t() is still called.
                val analytics = ratePresenter.g
                if (analytics != null) {
                    val bundle = Bundle()
                    bundle.putInt("rating", rating.toInt())
                    analytics.a("rateClickEstimate", bundle)
                }
                ratePresenter.t()
                val config = ratePresenter.q
                // Example: with config.b = 3, ratings of 3 or less open the review stage, while
                // 3.5 or more go to the s() branch below.
                if (rating <= config.b) {
                    // low ratings ask for a review, extended when the config enables it
                    if (config.g) {
                        // Extended mode needs both the config flag g and a non-null p; when p is
                        // null the plain review block is shown instead.
                        val extendedItemsSource = ratePresenter.p
                        if (extendedItemsSource != null) {
                            ratePresenter.viewState.E1(extendedItemsSource.a())
                            ratePresenter.viewState.E0(true)
                            // Returning here skips the E0(false) call below, which would switch to
                            // the plain review block.
                            return
                        }
                    }
                    ratePresenter.viewState.E0(false)
                } else if (config.h) {
                    ratePresenter.e(block = {
                        ratePresenter.s()
                    })
                } else {
                    ratePresenter.s()
                }
            }
            R.id.neverShowButton -> {
                // Logs without a bundle, calls t() and closes directly, without going through e.
                ratePresenter.g?.a("rateClickNeverShow")
                ratePresenter.t()
                dismiss()
            }
            R.id.showLaterButton -> {
                // Show later and cancel take the same path: finish is passed to e as its block
                // instead of being called directly.
                ratePresenter.e(block = {
                    ratePresenter.viewState.finish()
                })
            }
            R.id.cancelReviewButton -> {
                ratePresenter.e(block = {
                    ratePresenter.viewState.finish()
                })
            }
            R.id.sendReviewButton -> {
                // checkedRadioButtonId is -1 when nothing is checked, so the lookup finds no view
                // and selectedAnswer is null.
                val selectedAnswer = view?.findViewById<RadioButton>((findCachedView(R.id.extendedReviewRadio) as RadioGroup).checkedRadioButtonId)?.text

                // In extended mode the text comes from otherText only while it is enabled, which
                // E1's listener allows only for the last option; any other option sends an empty
                // text.
                val reviewText = if ((findCachedView(R.id.extendedReviewBlock) as ConstraintLayout).visibility == View.VISIBLE) {
                    if ((findCachedView(R.id.otherText) as EditText).isEnabled) (findCachedView(R.id.otherText) as EditText).text.toString() else ""
                } else {
                    (findCachedView(R.id.review) as EditText).text.toString()
                }
                val rating = (findCachedView(R.id.ratingBar) as RatingBar).rating.toInt()
                val answer = selectedAnswer?.toString()
                val appVersion = ratePresenter.u
                val deviceModel: DeviceModel = ratePresenter.r()
                // The reason is the a of the first extended item whose b equals the checked
                // button's text. No selection or no match gives notFilled, and the reason stays
                // null when extended mode is off.
                val reason = if (ratePresenter.q.g) {
                    ratePresenter.p?.a()?.firstOrNull { it.b == answer }?.a ?: "notFilled"
                } else {
                    null
                }
                // deviceId falls back to an empty string when ANDROID_ID can't be read.
                val feedBack = FeedBackDTO(reviewText, rating, deviceId ?: "", deviceModel, appVersion, reason)
                // A plain review needs its text; a chosen reason may come without one.
                if (reviewText.isBlank() && (reason == null || reason == "notFilled")) return ratePresenter.viewState.q1()
                // Example: empty text with reason notFilled stops at q1, while empty text with a
                // matched reason reaches this call. showLoading is set and retry is null; F3 runs
                // after send inside the block, and onError is wired to v1's message.
                ratePresenter.e(
                    showLoading = true,
                    retry = null,
                    block = {
                        ratePresenter.send(feedBack)
                        ratePresenter.viewState.F3()
                    },
                    onError = {
                        ratePresenter.viewState.v1()
                    }
                )
            }
        }
    }

    /**
     * MOXY
     */

    override fun X0(message: String) {
        // Every toast-showing callback below ends here as a long toast.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun u(messageRes: Int) {
        // Nothing is shown when the fragment has no context.
        context?.getString(messageRes)?.let {
            X0(it)
        }
    }

    override fun M2(isVisible: Boolean) {
        // Switches the progress overlay between VISIBLE and GONE.
        if (isVisible)
            (findCachedView(R.id.progressLayout) as FrameLayout).visibility = View.VISIBLE
        else
            (findCachedView(R.id.progressLayout) as FrameLayout).visibility = View.GONE
    }

    override fun O(rating: Float) {
        (findCachedView(R.id.ratingBar) as RatingBar).rating = rating
    }

    /**
     * Moves to the review stage: it hides the rating buttons and subtitle and locks the rating bar
     * so the rating can't change afterwards. isVisible picks the extended block over the plain
     * review block.
     */
    override fun E0(isVisible: Boolean) {
        (findCachedView(R.id.rateReviewLayout) as LinearLayout).visibility = View.VISIBLE
        (findCachedView(R.id.rateButtonsLayout) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.subtitle) as TextView).visibility = View.GONE
        (findCachedView(R.id.ratingBar) as RatingBar).setIsIndicator(true)
        if (isVisible) {
            (findCachedView(R.id.extendedReviewBlock) as ConstraintLayout).isVisible = true
            (findCachedView(R.id.reviewBlock) as LinearLayout).isVisible = false
        } else {
            (findCachedView(R.id.extendedReviewBlock) as ConstraintLayout).isVisible = false
            (findCachedView(R.id.reviewBlock) as LinearLayout).isVisible = true
        }
    }

    /**
     * Adds one radio button per item, labelled with its b, then enables otherText only while the
     * last item is checked. Example: with four items, index 3 enables it, while index 0 to 2, or
     * -1 when the id isn't found, disables it.
     */
    override fun E1(extendedItems: List<a>) {
        extendedItems.forEach {
            (findCachedView(R.id.extendedReviewRadio) as RadioGroup).addView(RadioButton(context).apply {
                text = it.b
            })
        }
        (findCachedView(R.id.extendedReviewRadio) as RadioGroup).setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            val index = group?.indexOfChild(group.findViewById(checkedId)) ?: -1
            (findCachedView(R.id.otherText) as EditText).isEnabled = index == extendedItems.lastIndex
        }
    }

    override fun finish() {
        dismiss()
    }

    /**
     * Passes the context to i0.f when attached, then dismisses in either case.
     */
    override fun y3() {
        context?.let {
            i0.f(it)
        }
        dismiss()
    }

    override fun F3() {
        // The info dialog is shown and this one dismissed only when a fragment manager is
        // available; otherwise nothing happens.
        fragmentManager?.let {
            RateInfoDialog().show(it, RATE_INFO_DIALOG_TAG)
            dismiss()
        }
    }

    /**
     * Shown when neither review text nor a reason was given; the next edit of the review field
     * hides it again.
     */
    override fun q1() {
        (findCachedView(R.id.error) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.error) as TextView).text = getString(R.string.rate_dialog_validation_error_required)
    }

    /**
     * Message for a failed send, reached from the onError callback in onClick.
     */
    override fun v1() {
        (findCachedView(R.id.error) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.error) as TextView).text = getString(R.string.rate_dialog_send_review_error)
    }

    /**
     * A2, F0 and P3 each show one long toast: a fixed network error text, the given messageRes,
     * and a fixed unknown-error text.
     */
    override fun A2(retry: (() -> Unit)?) {
        context?.getString(R.string.rate_dialog_message_network_error)?.let {
            X0(it)
        }
    }

    override fun F0(action: () -> Unit, errorId: Int, messageRes: Int, actionRes: Int) {
        context?.getString(messageRes)?.let {
            X0(it)
        }
    }

    override fun P3(retry: (() -> Unit)?) {
        context?.getString(R.string.rate_dialog_unknown_error)?.let {
            X0(it)
        }
    }


    /*****
     * QUICK CACHE
     */

    private var viewCache = mutableMapOf<Int, View>()

    /**
     * Looks up an id in the current view only on first request and keeps the hit. A miss is not
     * cached, so later calls look again, and null comes back before the view exists.
     */
    private fun findCachedView(viewId: Int): View? {
        var cachedView: View? = viewCache[viewId]
        if (cachedView == null) view?.findViewById<View?>(viewId)?.also { result ->
            viewCache[viewId] = result
            cachedView = result
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they must be dropped before a new
        // view is inflated.
        clearSavedStates()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    companion object {
        /**
         * Tag under which F3 adds the info dialog to the fragment manager.
         */
        private const val RATE_INFO_DIALOG_TAG = "rate_info_dialog_tag"
    }
}
