/*
 * Registration address screen that plugs this layout's widgets into the generic address-search
 * base class and hands it the injected presenter. Parsed address parts arrive through the set*
 * methods, and each filled level enables the next field, while disableFields locks them all again.
 * User edits flow back: full-address text goes to the presenter's B unless its G flag swallows it,
 * and corps and postal-code edits are written into the presenter's r.data map. The address type
 * picks the title and checkbox text, and the full-address mode swaps between the part-by-part and
 * full-address layouts.
 */
package robot.zaimer.ru.registration.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import com.microsoft.clarity.cf.e
import com.microsoft.clarity.cs.b
import com.microsoft.clarity.cs.g
import com.microsoft.clarity.cs.k
import com.microsoft.clarity.h.h
import com.microsoft.clarity.ue.c
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions
import finance.robo.dadata.ui.addresses.DaDataSearchAddressFragment
import kotlinx.android.synthetic.main.fragment_registration_address_v3.*
import robot.zaimer.ru.R

class RegistrationAddressFragment : DaDataSearchAddressFragment<k, g>(), k {

    companion object {
        const val DEFAULT_ADDRESS_TYPE: Int = 0
    }

    /**
     * Not created here, so it must be assigned before createPresenter is first called, including
     * from onViewCreated and setAddressType; otherwise the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: g

    override fun createPresenter(): g = presenter

    override fun clearSavedStates() {
    }

    override val progressView: View
        get() = progressLayout

    /**
     * Slot and widget names differ: the region slot is the city view, the input field is the
     * apartment number and the summary label is the zip code.
     */
    override val regionInput: DaEditTextInputTypeNoSuggestions
        get() = city
    override val streetInput: DaEditTextInputTypeNoSuggestions
        get() = street
    override val houseInput: DaEditTextInputTypeNoSuggestions
        get() = houseNumber
    override val inputField: InputEditText
        get() = apartmentNumber
    override val submitButton: Button
        get() = continueButton
    override val summaryLabel: InputEditText
        get() = zipCode

    override fun setFullAddressMode(enabled: Boolean) {
        layoutAddressInPart.isVisible = !enabled
        layoutAddressFull.isVisible = enabled
    }

    /**
     * Unlike setFullAddressMode, this leaves the full-address layout's visibility alone and clears
     * any error from showFullAddressError.
     */
    override fun setFullAddressInputEnabled(enabled: Boolean) {
        layoutAddressInPart.isVisible = !enabled
        editFullAddress.isEnabled = enabled
        editFullAddress.error = null
    }

    override fun setAddressVisible(visible: Boolean) {
        com.microsoft.clarity.vd.b.o(zipCodeInputLayout, visible)
    }

    override fun setKeyboardVisible(visible: Boolean) {
        if (visible) {
            com.microsoft.clarity.g.a.G(editFullAddress)
        } else {
            com.microsoft.clarity.g.a.q(editFullAddress)
        }
    }

    override val visibleItems: List<c>
        get() = com.microsoft.clarity.vd.b.g(this)
            .filter {
                // Items that are not Views fail the safe cast and are dropped; isShown also needs
                // every ancestor to be visible.
                val view = it as? View
                (view?.isShown ?: false) && (view?.isEnabled ?: false)
            }

    override fun setFullAddress(value: String?) {
        editFullAddress.setText(value)
    }

    override fun showFullAddressError() {
        editFullAddress.error = getString(R.string.registration_address_full_error)
    }

    override fun showFullAddressSuggestions(results: e) {
        showSuggestions(editFullAddress, results)
    }

    override fun setAddressType(type: b) {
        // The title string resource id comes from the type itself.
        val title = getString(type.a())
        setScreenTitle(title)
        when (type) {
            b.REGISTRATION -> {
                checkbox.setText(R.string.registration_address_registration_checkbox)
                checkbox.isChecked = true
                // Only the registration type pre-checks the checkbox and calls F with true; the
                // actual type only tags the progress block.
                createPresenter().F(true)
            }
            b.ACTUAL -> {
                checkbox.setText(R.string.registration_address_actual_checkbox)
                regProgressBlock.currentAddressType = b.ACTUAL
            }
        }
    }

    override fun setSteps(currentStepPosition: Int, steps: List<String>) {
        com.microsoft.clarity.bs.c.a.a(this, currentStepPosition, steps)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setTitle(R.string.registration_title)
        toolbar.navigationIcon = com.microsoft.clarity.h0.a.c.b(requireContext(), R.drawable.ic_window_close)
        (activity as? h)?.b4(toolbar)
        checkboxNotFound.setOnCheckedChangeListener(com.microsoft.clarity.ln.a(this, 3))
        checkbox.setOnCheckedChangeListener(com.microsoft.clarity.t6.a(this, 1))

        val adapter = com.microsoft.clarity.zh.a(adapterContext())

        with(editFullAddress) {
            // The click listener receives the same adapter that is attached on the next line, so
            // selections resolve against the list being shown.
            setOnItemClickListener(com.microsoft.clarity.cs.c(this@RegistrationAddressFragment, this, adapter))
            setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(this) {
                with(createPresenter()) {
                    // When G is set, exactly one text change is ignored and the flag is reset;
                    // every later change is wrapped and passed to B.
                    if (G) {
                        G = false
                    } else {
                        B(com.microsoft.clarity.cf.k(it))
                    }
                }
            }
        }

        with(corps) {
            com.microsoft.clarity.vd.b.j(this) {
                if (it.isEmpty()) {
                    // An empty field is stored as null rather than as an empty string; if r or its
                    // data is null, the safe calls skip the write.
                    createPresenter().r?.data?.put("corps", null)
                } else createPresenter().r?.data?.put("corps", it)

            }
        }
        with(zipCode) {
            // Enabled at creation, unlike the other inputs, which start enabled only once the
            // level before them is filled.
            isEnabled = true
            com.microsoft.clarity.vd.b.j(this) {
                if (it.isEmpty()) {
                    createPresenter().r?.data?.put("postal_code", null)
                } else createPresenter().r?.data?.put("postal_code", it)
            }
        }

        createPresenter().n(arrayOf<View>(addressFormContainer))
        with(selectAddressOnMapButton) {
            setOnClickListener(com.microsoft.clarity.xp.f(this@RegistrationAddressFragment, 3))
        }
    }

    override fun setShowMapSelectionButton(visible: Boolean) {
        com.microsoft.clarity.vd.b.o(selectAddressOnMapLayout, visible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_address_v3, container, false)
    }

    override fun setRegion(value: String?) {
        // The safe call makes this a no-op when the view is not there, for example before the
        // layout is inflated.
        regionField?.run {
            setText(value)
            isEnabled = true
        }
    }

    override fun setCity(value: String?) {
        cityField?.run {
            isEnabled = true
            setText(value)
        }
    }

    override fun setCityCorps(value: String?) {
        corps?.run {
            setText(value)
            isEnabled = true
        }
    }

    override fun setSettlement(value: String?) {
        // Filling a level enables the next one: settlement enables street, street enables house,
        // and house enables the apartment.
        super.setSettlement(value)
        streetField?.isEnabled = true
    }

    override fun setStreet(value: String?) {
        super.setStreet(value)
        houseNumber.isEnabled = true
    }

    override fun setHouse(value: String?) {
        super.setHouse(value)
        apartmentField?.isEnabled = true
    }

    override fun disableFields() {
        // Locks every input, full address included; the setters above re-enable the fields step by
        // step.
        editFullAddress.isEnabled = false
        streetField?.isEnabled = false
        cityField?.isEnabled = false
        houseField?.isEnabled = false
        zipCodeField?.isEnabled = false
        corps?.isEnabled = false
        apartmentField?.isEnabled = false
        regionField?.isEnabled = false
    }
}
