/*
 * Drives an Android address form that can show either one full-address field with suggestions or a
 * split layout of city, street, house, corps, apartment and zip code fields, and carries out the
 * view calls a Moxy presenter makes. The presenter pushes state in through the overridden view
 * methods, and user input flows back through the listeners set in onViewCreated. Those listeners
 * turn text changes into QueryChangedEvent, turn checkbox toggles into address type or partial
 * mode changes, and write corps and zip code straight into the selected address data. Every view
 * lookup goes through findViewCached, whose cache lasts from first lookup until onDestroyView
 * clears it.
 */
package robot.zaimer.ru.registrationv3.address

import addressform.AddressItemClickListener
import addressform.RegistrationAddressPresenter
import addressform.RegistrationAddressView
import addresstype.AddressType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import dadata.QueryChangedEvent
import dadata.SuggestionResults
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions
import finance.robo.dadata.ui.addresses.DaDataSearchAddressFragment
import keyboard.hideKeyboard
import keyboard.showKeyboard
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.AddressRegistrationProgressBlock
import suggestions.AddressSuggestionsAdapter
import viewext.addTextListener
import viewext.findValidatables
import viewext.setVisible

class RegistrationAddressFragment : DaDataSearchAddressFragment<RegistrationAddressView, RegistrationAddressPresenter>(),
    RegistrationAddressView {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Moxy's injection fills this field, and createPresenter simply returns it, so reading either
     * before injection throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: RegistrationAddressPresenter

    override fun createPresenter() = presenter

    // Every part of this form is bound in the create functions below
    override fun bindViews() = Unit

    /**
     * Only REGISTRATION and ACTUAL change the form. Setting isChecked to true fires the checkbox
     * listener registered in onViewCreated only when the box was unchecked, and that listener
     * calls changeAddressType again. The ACTUAL branch leaves the checkbox state as it is.
     */
    override fun onAddressTypeChanged(addressType: AddressType) {
        val title = getString(addressType.titleRes)
        setTitle(title)
        when (addressType) {
            AddressType.REGISTRATION -> {
                (findViewCached(R.id.checkbox) as CheckBox).setText(R.string.registration_address_registration_checkbox)
                (findViewCached(R.id.checkbox) as CheckBox).isChecked = true
                presenter.setRegistrationAddress(true)
            }
            AddressType.ACTUAL -> {
                (findViewCached(R.id.checkbox) as CheckBox).setText(R.string.registration_address_actual_checkbox)
                (findViewCached(R.id.regProgressBlock) as AddressRegistrationProgressBlock)
                    .currentAddressType = AddressType.ACTUAL
            }
            else -> {}
        }
    }

    /**
     * The nullable cast means a missing corps view makes this a no-op, and the field is re-enabled
     * after disableInputs.
     */
    override fun setCorps(corps: String?) {
        (findViewCached(R.id.corps) as InputEditText?)?.apply {
            setText(corps)
            isEnabled = true
        }
    }

    /**
     * inputField is the apartmentNumber field returned by createInputField.
     */
    override fun setApartment(apartment: String?) {
        inputField?.apply {
            setText(apartment)
            isEnabled = true
        }
    }

    override fun setFullAddressText(text: String?) {
        (findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions).setText(text)
    }

    /**
     * summaryLabel is the zip code field from createSummaryLabel, so this also locks the zip code
     * that onViewCreated enabled.
     */
    override fun disableInputs() {
        (findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions).isEnabled = false
        cityInput?.isEnabled = false
        streetInput?.isEnabled = false
        houseInput?.isEnabled = false
        regionInput?.isEnabled = false
        (findViewCached(R.id.corps) as InputEditText?)?.isEnabled = false
        summaryLabel?.isEnabled = false
        inputField?.isEnabled = false
    }

    override fun setStreet(street: String?) {
        streetInput?.apply {
            isEnabled = true
            setText(street)
        }
    }

    /**
     * When true, this hides the split layout and enables the full field; when false, it does the
     * opposite. The full field's error is cleared either way.
     */
    override fun setAddressInputVisible(isVisible: Boolean) {
        (findViewCached(R.id.layoutAddressInPart) as LinearLayout).isVisible = !isVisible
        (findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions).isEnabled = isVisible
        (findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions).error = null
    }

    /**
     * True shows layoutAddressFull and hides layoutAddressInPart, and false swaps them, so one of
     * the two layouts is visible after each call.
     */
    override fun setPartialAddressMode(isPartial: Boolean) {
        (findViewCached(R.id.layoutAddressInPart) as LinearLayout).isVisible = !isPartial
        (findViewCached(R.id.layoutAddressFull) as LinearLayout).isVisible = isPartial
    }

    override fun getProgressLayout(): View? {
        return findViewCached(R.id.progressLayout) as FrameLayout?
    }

    /**
     * Only validatables that are Views, are shown (their ancestors are visible and attached) and
     * are enabled pass the filter, so fields locked by disableInputs are left out.
     */
    override fun getVisibleItems() = findValidatables()
        .filter {
            val view = it as? View
            view != null && view.isShown && view.isEnabled
        }

    override fun setKeyboardVisible(isVisible: Boolean) {
        if (isVisible) (findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions).showKeyboard()
        else (findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions).hideKeyboard()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_registration_address_v3, container, false)

    /**
     * super runs first so the base class is set up before these listeners reach the presenter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewCached(R.id.toolbar) as Toolbar).apply {
            setTitle(R.string.registration_title)
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_window_close)
        }
        (activity as? AppCompatActivity)?.setSupportActionBar(findViewCached(R.id.toolbar) as Toolbar?)
        (findViewCached(R.id.checkboxNotFound) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            setPartialAddressMode(isChecked)
            // Activation is the inverse of the checked state, so a checked box renders as not
            // activated.
            buttonView.isActivated = !isChecked
            presenter.setErrorICC("")
            presenter.changePartialAddressMode(isChecked)
        }
        (findViewCached(R.id.checkbox) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            presenter.changeAddressType(if (isChecked) AddressType.REGISTRATION else AddressType.ACTUAL)
            presenter.setErrorICC("")
        }
        (findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions).apply {
            val adapter = AddressSuggestionsAdapter(requireContext())
            onItemClickListener = AddressItemClickListener(this@RegistrationAddressFragment, this, adapter)
            setAdapter(adapter)
        }
        (findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions).addTextListener {
            // This is a one-shot flag: it swallows exactly one text change and resets itself, and
            // every later change reaches presenter.handle.
            if (presenter.ignoreNextChange) {
                presenter.ignoreNextChange = false
            } else {
                presenter.handle(QueryChangedEvent(it))
            }
        }

        (findViewCached(R.id.corps) as InputEditText).addTextListener {
            // Empty text is stored as null rather than an empty string. If selectedAddress or its
            // data is null, the edit is dropped.
            if (it.isEmpty()) {
                presenter.selectedAddress?.data?.set("corps", null)
            } else {
                presenter.selectedAddress?.data?.set("corps", it)
            }
        }

        (findViewCached(R.id.zipCode) as InputEditText).isEnabled = true

        (findViewCached(R.id.zipCode) as InputEditText).addTextListener {
            if (it.isEmpty()) {
                presenter.selectedAddress?.data?.set("postal_code", null)
            } else {
                presenter.selectedAddress?.data?.set("postal_code", it)
            }
        }
        presenter.registerViews(findViewCached(R.id.addressFormContainer) as LinearLayout)

        (findViewCached(R.id.selectAddressOnMapButton) as Button).setOnClickListener { presenter.onMapClicked() }
        // Tying the listener to viewLifecycleOwner removes it once the view is destroyed. The
        // picked address is read under the same key as the result key, and the non-null assertion
        // throws if the bundle lacks it.
        parentFragmentManager.setFragmentResultListener(finance.robo.android.addressmap.SelectAddressOnMapFragment.RESULT_KEY, viewLifecycleOwner) { key, result ->
            presenter.onAddressPicked(result.getString(key)!!)
        }
    }

    /**
     * Empties every field for the next address and locks the parts after the city again.
     */
    override fun resetAddressFields() {
        // clearParts comes from the superclass, and the city stays editable as the first step of
        // the next entry.
        clearParts()
        setFullAddressText(null)
        (findViewCached(R.id.corps) as InputEditText?)?.setText(null)
        setCityEnabled(true)
    }

    /**
     * Fields unlock in a chain: an address found enables the city, a suggested street enables the
     * house number, and a selected suggestion enables the apartment field.
     */
    override fun onStreetSuggested(street: String?) {
        super.onStreetSuggested(street)
        (findViewCached(R.id.houseNumber) as DaEditTextInputTypeNoSuggestions).isEnabled = true
    }

    override fun setMapButtonVisible(isVisible: Boolean) {
        (findViewCached(R.id.selectAddressOnMapLayout) as LinearLayout).setVisible(isVisible)
    }

    override fun onAddressFound(address: String?) {
        super.onAddressFound(address)
        cityInput?.isEnabled = true
    }

    override fun onSuggestionSelected(item: String?) {
        super.onSuggestionSelected(item)
        inputField?.isEnabled = true
    }

    override fun createSubmitButton(): Button? = findViewCached(R.id.continueButton) as Button?

    override fun createStreetInput(): DaEditTextInputTypeNoSuggestions? =
        findViewCached(R.id.street) as DaEditTextInputTypeNoSuggestions?

    override fun createInputField(): InputEditText? = findViewCached(R.id.apartmentNumber) as InputEditText?

    override fun createHouseInput(): DaEditTextInputTypeNoSuggestions? =
        findViewCached(R.id.houseNumber) as DaEditTextInputTypeNoSuggestions?

    override fun createCityInput(): DaEditTextInputTypeNoSuggestions? =
        findViewCached(R.id.city) as DaEditTextInputTypeNoSuggestions?

    override fun createSummaryLabel(): InputEditText? = findViewCached(R.id.zipCode) as InputEditText?

    override fun showFullAddressError() {
        (findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions).error =
            getString(R.string.registration_address_full_error)
    }

    override fun setZipCodeVisible(isVisible: Boolean) {
        (findViewCached(R.id.zipCodeInputLayout) as TextInputLayout).setVisible(isVisible)
    }

    /**
     * Keys are layout resource ids, and the map holds strong references to views of the current
     * hierarchy. Clearing it in onDestroyView keeps a recreated view from getting views of the old
     * one.
     */
    private val viewCache = mutableMapOf<Int, View>()

    // Looks views up by id once and keeps them until clearViewCache() is called.
    fun findViewCached(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // A failed lookup, for example before the view exists, returns null without storing
            // anything, so a later call tries again.
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    /**
     * Suggestions go only to the full-address field, and the safe cast passes null when that view
     * is absent.
     */
    override fun onAddressResults(results: SuggestionResults) {
        updateSuggestions(findViewCached(R.id.editFullAddress) as DaEditTextInputTypeNoSuggestions?, results)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
