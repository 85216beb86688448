/*
 * Drives the passport part of a form: an issue-date picker and two fields, issuer and subdivision
 * code, whose dropdowns are filled from results passed back to the fragment. x installs
 * com.microsoft.clarity.ci.a adapters and text watchers that hand typed text to presenter.r.
 * Results return through D3 for the issuer and Z2 for the code, and each rebuilds the matching
 * adapter. x must run before results come, because D3 and Z2 do nothing while a field holds any
 * other adapter. Both watchers read presenter.q to skip text that already matches an entry there.
 */
package robot.zaimer.ru.passport

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.microsoft.clarity.ci.b
import com.microsoft.clarity.ci.c
import com.microsoft.clarity.ef.e
import com.microsoft.clarity.or.f
import com.microsoft.clarity.or.h
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaDataEditTextNoInputType
import java.util.Calendar
import java.util.Date
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.setupDateFields

abstract class APassportDataFragment : AFragment(), h {
    @InjectPresenter
    lateinit var presenter: f

    /**
     * Replaces the issuer suggestions. The adapter is cleared first and stays empty unless
     * results.d() or results.c() holds; in that case each result becomes c(name, code), built from
     * its data map.
     */
    final override fun D3(results: e) {
        requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportIssuer).apply {
            val dadapter = adapter as? com.microsoft.clarity.ci.a
            if (dadapter != null) {
                dadapter.clear()
                when {
                    results.d() || results.c() -> results.a().map {
                        // Both keys must map to String values; a missing key or a value of another
                        // type makes the cast throw.
                        val name = it.data["name"] as String
                        val code = it.data["code"] as String
                        c(name, code)
                    }.apply {
                        // The same items go into the adapter and into its b collection, so the two
                        // stay in step after every rebuild.
                        dadapter.addAll(this)
                        dadapter.b.addAll(this)
                    }
                }
                // The list pops up only while the user is in the field, so results that arrive
                // after focus has moved don't open it.
                if (hasFocus()) showDropDown()
            }
        }
    }

    /**
     * Fills the issuer only while it is empty, so text the user has typed is never overwritten.
     */
    final override fun W(name: String) {
        if (requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportIssuer).text.isEmpty()) {
            requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportIssuer).setText(name)
        }
    }

    /**
     * Same flow as D3 for the subdivision field, except that each result becomes b(name, code).
     */
    final override fun Z2(results: e) {
        requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportSubdivision).apply {
            val dadapter = adapter as? com.microsoft.clarity.ci.a
            if (dadapter != null) {
                dadapter.clear()
                when {
                    results.d() || results.c() -> results.a().map {
                        val name = it.data["name"] as String
                        val code = it.data["code"] as String
                        b(name, code)
                    }.apply {
                        dadapter.addAll(this)
                        dadapter.b.addAll(this)
                    }
                }
                if (hasFocus()) showDropDown()
            }
        }
    }

    final override fun a2(visible: Boolean) {
        if (visible) {
            requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportSubdivision).visibility = View.VISIBLE
        } else {
            requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportSubdivision).visibility = View.GONE
        }
    }

    final override fun g2(visible: Boolean) {
        if (visible) {
            requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportIssuer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportIssuer).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val date = requireView().findViewById(R.id.passportDate) as InputEditText
        val startDateCalendar = Calendar.getInstance()
        val startDate = com.microsoft.clarity.ea.h.x(startDateCalendar, 1997)
        // A passport is issued today at the latest
        val endDate = Calendar.getInstance().time

        val defaultDateCalendar = Calendar.getInstance()
        val defaultDate = com.microsoft.clarity.ea.h.i(defaultDateCalendar, 0)
        // The picker is bounded from startDate to endDate, the current moment, and opens on
        // defaultDate.
        setDateClickListener(date, startDate, endDate, defaultDate)
        requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportSubdivision).apply {
            val mask = "[000]-[000]"
            // The mask takes two groups of three digits with a dash between them, so typing 123456
            // shows 123-456. The same watcher also handles focus changes.
            val watcher = com.redmadrobot.inputmask.MaskedTextChangedListener(mask, this)
            requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportSubdivision).addTextChangedListener(watcher)
            requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportSubdivision).onFocusChangeListener = watcher
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Shows the screen's progress while loading; subclasses lock their own controls too. */
    open fun setLoadingState(loading: Boolean) = M2(loading)

    /** A message about the whole form. */
    fun showError(message: String) = X0(message)

    fun setDateClickListener(
        partnerChatMessageStatusTextView: TextView,
        startDate: Date,
        endDate: Date,
        initialDate: Date
    ) {
        setupDateFields(partnerChatMessageStatusTextView, startDate, endDate, initialDate)
    }

    final override fun x() {
        val subdivisionView = requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportSubdivision)
        // Request suggestions only for a new code of at least three characters
        com.microsoft.clarity.vd.b.j(subdivisionView) { text ->
            if (text.length >= 3) {
                // Example: if an entry in q has the value 770-001 and the field shows 770-001,
                // nothing is sent. If the field shows 770-00, presenter.r is called.
                val values = presenter.q.map { it.value }
                if (values.isEmpty() || !values.contains(text)) {
                    presenter.r(com.microsoft.clarity.ef.b(text))
                }
            }
        }


        requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportSubdivision).apply {
            val subdivisionAdapter = com.microsoft.clarity.ci.a(requireContext())
            onItemClickListener = com.microsoft.clarity.or.b(this@APassportDataFragment, this, subdivisionAdapter)
            setAdapter(subdivisionAdapter)
        }

        val issuerView = requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportIssuer).apply {
            setAdapter(com.microsoft.clarity.ci.a(requireContext()))
        }
        // Unlike the code field, the issuer has no minimum length, and its text is matched against
        // unrestrictedValue rather than value.
        com.microsoft.clarity.vd.b.j(issuerView) { text ->
            if (requireView().findViewById<DaDataEditTextNoInputType>(R.id.passportIssuer).hasFocus()) {
                val values = presenter.q.map { it.unrestrictedValue }
                if (values.isEmpty() || !values.contains(text)) {
                    presenter.r(com.microsoft.clarity.ef.c(text))
                }
            }
        }
    }
}
