/*
 * Runs the registration step where the user enters a SNILS number. onViewCreated sets up the
 * toolbar, links the continue, other-methods and service-points controls to the presenter, and
 * passes the SNILS input to presenter.bindViews. The presenter then calls back to show loading, to
 * choose between two hint variants with an optional skip, and to put errors on the SNILS field.
 * Views come from an id-keyed cache that is cleared when the view is destroyed.
 */
package robot.zaimer.ru.registration.snils

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText

import snilsregistration.RegistrationSnilsPresenter
import snilsregistration.RegistrationSnilsView

import java.util.LinkedHashMap

import extensions.setVisible
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

/**
 * Registration SNILS fragment
 */
class RegistrationSnilsFragment : AFragment(), RegistrationSnilsView {

    private val views = LinkedHashMap<Int, View>()

    @InjectPresenter
    lateinit var presenter: RegistrationSnilsPresenter

    /**
     * While loading, continue is disabled so the same data cannot be sent twice; the base class
     * then handles the loading state itself.
     */
    override fun M2(isLoading: Boolean) {
        (getCachedView(R.id.buttonContinue) as Button).isEnabled = !isLoading
        super.M2(isLoading)
    }

    /**
     * Exactly one hint is visible: for true the optional hint and the skip button show and the
     * plain hint hides; for false it is the reverse.
     */
    override fun setChanceHintVisible(isVisible: Boolean) {
        (getCachedView(R.id.textChanceHint) as TextView).setVisible(!isVisible)
        (getCachedView(R.id.textChanceHintOptional) as TextView).setVisible(isVisible)
        (getCachedView(R.id.buttonSkip) as Button).setVisible(isVisible)
        (getCachedView(R.id.buttonSkip) as Button).setOnClickListener {
            presenter.onSkipClicked()
        }
    }

    override fun showSnilsErrorRes(errorRes: Int) {
        // Resource ids of zero or below are treated as no error and leave the field unchanged.
        if (errorRes > 0) {
            (getCachedView(R.id.textSnilsNumber) as InputEditText).setError(getString(errorRes))
        }
    }

    /**
     * The cast is to a nullable FrameLayout, so a missing view gives null rather than throwing.
     */
    override fun getProgressLayout(): View? = getCachedView(R.id.progressLayout) as FrameLayout?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getCachedView(R.id.toolbar) as Toolbar).setTitle(R.string.registration_title)
        setupToolbar(getCachedView(R.id.toolbar) as Toolbar, true, R.drawable.ic_window_close)

        (getCachedView(R.id.buttonContinue) as Button).setOnClickListener { presenter.onContinueClicked() }

        (getCachedView(R.id.textOtherMethodsText) as TextView).movementMethod = LinkMovementMethod.getInstance()

        (getCachedView(R.id.textOtherMethods) as TextView).setOnClickListener {
            presenter.onOtherMethodsClicked()
        }

        (getCachedView(R.id.textOtherMethodsText) as TextView).setOnClickListener {
            // This text has a link movement method so links inside it respond, and the view also
            // reports plain clicks to the presenter.
            presenter.onServicePointsLinkClicked()
        }

        // The input is handed over after all listeners are set, once the view hierarchy exists.
        presenter.bindViews(getCachedView(R.id.textSnilsNumber) as InputEditText)
    }

    override fun showFieldErrors(errors: Map<String, List<String>>) {
        // An empty map carries no field to blame, so a generic error string is passed to u
        // instead.
        if (errors.isEmpty()) {
            u(R.string.error_something_went_wrong)
            return
        }

        // Only the "snils" key is used and only its first message is shown; errors for other keys
        // are ignored.
        errors["snils"]?.let {
            (getCachedView(R.id.textSnilsNumber) as InputEditText).setError(it[0])
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_registration_snils, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing after teardown stops getCachedView from returning views of the destroyed
        // layout.
        clearViewCache()
    }

    fun clearViewCache() {
        views.clear()
    }

    fun getCachedView(viewId: Int): View? {
        // The return inside let exits the function; the lookup yields null when the view is gone
        // or the id is missing, and nulls are not cached.
        return views[viewId] ?: view?.let {
            val foundView = it.findViewById<View>(viewId)
            if (foundView != null) views[viewId] = foundView

            return foundView
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
