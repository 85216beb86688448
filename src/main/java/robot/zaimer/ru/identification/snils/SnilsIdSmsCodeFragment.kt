/*
 * Drives the SMS-code step of SNILS identification on top of a base SMS-code fragment with a
 * retriever. Once the view exists, it inflates a preload overlay, attaches it beside the
 * activity's progress layout, and feeds typed code into the presenter. It also configures the
 * presenter with the SNILS and resend timeout taken from the arguments. The overlay's progress
 * icon rotates while loading, and the overlay is detached again in onDestroyView.
 */
package robot.zaimer.ru.identification.snils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import identification.IdentificationField
import identification.SmsCodeView
import logindata.LogInSetupTitleDataSnils
import androidx.core.widget.doAfterTextChanged
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever
import smsdata.SendSmsDataFactory
import snilsid.SnilsIdSmsCodePresenter

class SnilsIdSmsCodeFragment : ABaseSmsCodeFragmentWithRetriever<SmsCodeView, SnilsIdSmsCodePresenter>(), SmsCodeView {

    companion object

    @InjectPresenter
    @get:JvmName("codePresenter")
    lateinit var presenter: SnilsIdSmsCodePresenter

    override fun getPresenter() = presenter

    private var preloadView: View? = null

    private fun inflatePreloadView(inflater: LayoutInflater): View? {
        // attachToRoot is false, so the container only supplies layout params. The view itself is
        // attached later in onViewCreated.
        preloadView = inflater.inflate(
                R.layout.fragment_identification_snils_preload,
                view?.findViewById<FrameLayout>(R.id.fragmentContainer),
                false
        )
        return preloadView
    }

    override fun getProgressView(): View? = preloadView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inflatePreloadView(layoutInflater)
        getCodeEditText()?.doAfterTextChanged { presenter.code = it.toString() }
        // A missing SNILS throws here. A missing timeout reads as 0, so the next line throws only
        // when there is no arguments bundle at all.
        val snils = arguments?.getString("key_snils")!!
        val resendTimeoutSec = arguments?.getInt("key_resending_timeout")!!

        // The preload view is placed over the activity's progress layout
        val trueContainerView = activity?.findViewById<FrameLayout>(R.id.progressLayout)
        // The overlay becomes a sibling of progressLayout inside that view's parent, and the
        // MATCH_PARENT params set below make it fill that parent.
        val trueContainer = trueContainerView?.parent as ViewGroup
        preloadView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        trueContainer.addView(preloadView)

        presenter.setupTitle = LogInSetupTitleDataSnils().apply {
            put(IdentificationField.SNILS.key, snils)
        }
        presenter.setupSend = SendSmsDataFactory.create(snils, resendTimeoutSec, "in_process")
    }

    override fun onBackPressed(): Boolean? {
        presenter.router.exit()
        return true
    }

    override fun M2(isLoading: Boolean) {
        super.M2(isLoading)
        val animView = preloadView?.findViewById<ImageView>(R.id.progressIcon)
        // Starts the rotation when loading begins and clears the animation otherwise, so the icon
        // stops once loading ends.
        if (isLoading) {
            animView?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_indefinitely))
        } else {
            animView?.animation = null
        }
    }

    override fun onDestroyView() {
        // The overlay was added to the activity, so it goes with this screen's view.
        (preloadView?.parent as? ViewGroup)?.removeView(preloadView)
        super.onDestroyView()
    }

}
