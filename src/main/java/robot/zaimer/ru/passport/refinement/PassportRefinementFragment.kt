/*
 * Lets the user correct the passport number, issuer, subdivision and issue date, then submit them
 * through PassportRefinementPresenter, using inherited toolbar, loading and error helpers. The
 * presenter fills the fields through showPassportData. It reports problems in one of two ways: as
 * string resource ids per field (showFieldErrors) or as a map from field keys to messages
 * (showErrors). clearErrors wipes both kinds of error from the form.
 */
package robot.zaimer.ru.passport.refinement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import clarification.PassportRefinementPresenter
import clarification.PassportRefinementView

import formatting.AmountFormatter

import moxy.presenter.InjectPresenter

import kotlinx.android.synthetic.main.fragment_refinement_passport.*

import records.PassportRecord

import robot.zaimer.ru.R
import robot.zaimer.ru.passport.APassportDataFragment

import extensions.setVisible

class PassportRefinementFragment : APassportDataFragment(), PassportRefinementView {
    // The base's presenter keeps the issuer suggestions; this one sends the refined passport
    @InjectPresenter
    lateinit var refinementPresenter: PassportRefinementPresenter

    /**
     * Hands progressBar to the base class as this screen's progress view.
     */
    override fun getProgressView(): View? =
        progressBar

    /**
     * Resets every field error, then hides and empties the general passport error label.
     */
    override fun clearErrors() {
        passportIssuer.setError(null)
        passportNumber.setError(null)
        passportSubdivision.setError(null)
        passportDate.setError(null)
        passportError.setVisible(false)
        passportError.text = null
    }

    override fun showPassportData(passport: PassportRecord) {
        // Shown as series, dash, number, so "1234" and "567890" give "1234-567890"; the submit
        // button later sends this text unchanged.
        passportNumber.setText(passport.series().plus("-").plus(passport.number()))
        passportIssuer.setText(passport.issuer())
        passportSubdivision.setText(passport.subdivision())
        passportDate.setText(AmountFormatter.formatDate(passport.issueDate()))
    }

    override fun showUnknownError() {
        val message = getString(R.string.error_something_went_wrong)
        showError(message)
    }

    override fun showErrors(details: Map<String, List<String>>) {
        when {
            // An empty map names no field to mark, so the generic error message is shown instead.
            details.isEmpty() -> {
                val message = getString(R.string.error_something_went_wrong)
                showError(message)
            }
            else -> {
                val passportIssuerErrors = details["passport.passport_issuer"]
                passportIssuerErrors?.let { passportIssuer.setError(it[0]) }
                val passportNumberErrors = details["passport.passport_number"]
                passportNumberErrors?.let { passportNumber.setError(it[0]) }
                val passportSubdivisionErrors = details["passport.passport_subdivision"]
                passportSubdivisionErrors?.let { passportSubdivision.setError(it[0]) }
                val passportDateErrors = details["passport.passport_date"]
                passportDateErrors?.let { passportDate.setError(it[0]) }
                val passportErrors = details["passport"]
                passportErrors?.let {
                    passportError.setVisible(true)
                    passportError.text = it[0]
                }
            }
        }
    }

    override fun setLoadingState(loading: Boolean) {
        // The submit button is disabled while loading, so it can't start another request in the
        // meantime.
        btn_update_passport_refinement.isEnabled = !loading
        super.setLoadingState(loading)
    }

    override fun showFieldErrors(
            numberError: Int,
            numberFormatError: Int,
            issuerError: Int,
            subdivisionError: Int,
            dateError: Int) {
        // A zero id means no error for that field.
        if (numberError != 0) {
            passportNumber
                    .setError(getString(numberError))
        }

        // This is checked after numberError, so when both are set, the format message is the one
        // left on the number field.
        if (numberFormatError != 0) {
            passportNumber
                    .setError(getString(numberFormatError))
        }
        if (issuerError != 0) {
            passportIssuer
                    .setError(getString(issuerError))
        }
        if (subdivisionError != 0) {
            passportSubdivision
                    .setError(getString(subdivisionError))
        }
        if (dateError != 0) {
            passportDate
                    .setError(getString(dateError))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
                toolbar,
                true
        )

        // Sends the raw text of the four fields; the number still carries any dash the user typed
        // or that showPassportData inserted.
        btn_update_passport_refinement.setOnClickListener {
            refinementPresenter.onSubmit(passportNumber.text.toString(), passportIssuer.text.toString(),
                    passportSubdivision.text.toString(), passportDate.text.toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refinement_passport, container, false)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
