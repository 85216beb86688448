/*
 * Base fragment for an address form in which the region, city, street and house inputs each get
 * their own suggestion adapter, send typed text to a presenter as queries and report picked items
 * back to it. Subclasses supply the views through bindViews and the create methods, which
 * onViewCreated calls before wiring anything. They also supply the presenter, which is fetched
 * through createPresenter on every event. The presenter drives the form back through the
 * overrides: it fills suggestion lists, shows errors, sets text and toggles visibility and enabled
 * state. A pick moves focus down the chain region, city, street, house and then the flat input.
 */
package finance.robo.dadata.ui.addresses

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button

import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions

import robot.zaimer.ru.R

/**
 * The fragment implements the same interface it uses as the VIEW bound, and the overrides below
 * are that implementation.
 */
abstract class DaDataSearchAddressFragment<VIEW : com.microsoft.clarity.ai.a, PRESENTER : com.microsoft.clarity.ai.l<VIEW>> : AFragment(), com.microsoft.clarity.ai.a {

    var regionInput: DaEditTextInputTypeNoSuggestions? = null
    var cityInput: DaEditTextInputTypeNoSuggestions? = null
    var streetInput: DaEditTextInputTypeNoSuggestions? = null
    var houseInput: DaEditTextInputTypeNoSuggestions? = null
    var inputField: InputEditText? = null
    var summaryLabel: InputEditText? = null
    var submitButton: Button? = null
    /**
     * Emptied by clearSavedStates, which onDestroyView calls, so nothing kept here outlives the
     * view.
     */
    val cachedItems = mutableMapOf<String, Any>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run first, because regionInput is filled by no create call and is read
        // right after this.
        bindViews()
        cityInput = createCityInput()
        streetInput = createStreetInput()
        houseInput = createHouseInput()
        inputField = createInputField()
        summaryLabel = createSummaryLabel()
        submitButton = createSubmitButton()
        // These snapshots are taken after every create call, so the click listeners capture the
        // finished references; a null entry skips that field's wiring or focus move.
        val regionEdit = regionInput
        val cityEdit = cityInput
        val streetEdit = streetInput
        val houseEdit = houseInput
        val inputEdit = inputField
        val summary = summaryLabel
        regionEdit?.let { input ->
            val adapter = com.microsoft.clarity.zh.a(requireContext())
            // A pick passes the adapter item at the clicked position to the presenter and moves
            // focus to the next address level; city, street and house repeat this one level down.
            input.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                createPresenter().onRegionSelected(adapter.getItem(position))
                cityEdit?.requestFocus()
            }
            input.setAdapter(adapter)
            // Typed region text reaches the presenter's onRegionQuery through the callback given
            // to vd.b.j; each other level uses its own query method.
            com.microsoft.clarity.vd.b.j(input) { createPresenter().onRegionQuery(it) }
        }
        cityEdit?.let { input ->
            val adapter = com.microsoft.clarity.zh.a(requireContext())
            input.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                createPresenter().onCitySelected(adapter.getItem(position))
                streetEdit?.requestFocus()
            }
            input.setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(input) { createPresenter().onCityQuery(it) }
        }
        streetEdit?.let { input ->
            val adapter = com.microsoft.clarity.zh.a(requireContext())
            input.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                createPresenter().onStreetSelected(adapter.getItem(position))
                houseEdit?.requestFocus()
            }
            input.setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(input) { createPresenter().onStreetQuery(it) }
        }
        houseEdit?.let { input ->
            val adapter = com.microsoft.clarity.zh.a(requireContext())
            input.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                createPresenter().onHouseSelected(adapter.getItem(position))
                inputEdit?.requestFocus()
            }
            input.setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(input) { createPresenter().onHouseQuery(it) }
        }
        // The flat input gets no adapter and no focus move; its text only goes to onFlatChanged.
        inputEdit?.let { com.microsoft.clarity.vd.b.j(it) { flat -> createPresenter().onFlatChanged(flat) } }
        // The summary starts disabled until setPostalCodeEnabled enables it.
        summary?.isEnabled = false
        // The button hands the items from getVisibleItems to submitInputs, with a callback that
        // calls the presenter's onContinue and null as the third argument.
        submitButton?.setOnClickListener { submitInputs(getVisibleItems(), { createPresenter().onContinue() }, null) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    abstract fun bindViews()

    abstract fun createCityInput(): DaEditTextInputTypeNoSuggestions?

    abstract fun createStreetInput(): DaEditTextInputTypeNoSuggestions?

    abstract fun createHouseInput(): DaEditTextInputTypeNoSuggestions?

    abstract fun createInputField(): InputEditText?

    abstract fun createSummaryLabel(): InputEditText?

    abstract fun createSubmitButton(): Button?

    abstract fun createPresenter(): PRESENTER

    /**
     * Each show…Suggestions override routes its results into the adapter of its own input through
     * updateSuggestions.
     */
    final override fun showRegionSuggestions(results: com.microsoft.clarity.cf.e) {
        updateSuggestions(regionInput, results)
    }

    final override fun showCitySuggestions(results: com.microsoft.clarity.cf.e) {
        updateSuggestions(cityInput, results)
    }

    final override fun showStreetSuggestions(results: com.microsoft.clarity.cf.e) {
        updateSuggestions(streetInput, results)
    }

    final override fun showHouseSuggestions(results: com.microsoft.clarity.cf.e) {
        updateSuggestions(houseInput, results)
    }

    override fun clearSavedStates() {
        cachedItems.clear()
    }

    final override fun showRegionError() {
        regionInput?.let(::showError)
    }

    final override fun showCityError() {
        cityInput?.let(::showError)
    }

    final override fun showHouseError() {
        houseInput?.let(::showError)
    }

    final override fun showStreetError() {
        streetInput?.let(::showError)
    }

    /**
     * Old suggestions are cleared before the check, so results where both d() and c() are false
     * leave an empty list instead of the previous one. A missing view, or an adapter of another
     * type, makes this a no-op. Unlike AFioSearchFragment.updateSuggestions, this version never
     * opens the drop-down.
     */
    fun updateSuggestions(view: DaEditTextInputTypeNoSuggestions?, data: com.microsoft.clarity.cf.e) {
        if (view == null) return
        val adapter = view.adapter as? com.microsoft.clarity.zh.a ?: return
        adapter.clear()
        if (!data.d() && !data.c()) return
        adapter.b(data.a())
    }

    /**
     * Keeps from vd.b.d(this) only views whose isShown is true, so fields hidden directly or
     * through a hidden parent are left out of submission.
     */
    open fun getVisibleItems(): List<com.microsoft.clarity.ue.c> =
            com.microsoft.clarity.vd.b.d(this)
                    .filterIsInstance<View>()
                    .filter { it.isShown }
                    .map { (it as com.microsoft.clarity.ue.c) }

    /**
     * A null input is ignored; otherwise the flag goes to vd.b.o unchanged.
     */
    final override fun setRegionVisible(visibility: Boolean) {
        regionInput?.let {
            com.microsoft.clarity.vd.b.o(it, visibility)
        }
    }

    final override fun setCityVisible(visibility: Boolean) {
        cityInput?.let {
            com.microsoft.clarity.vd.b.o(it, visibility)
        }
    }

    final override fun setStreetVisible(visibility: Boolean) {
        streetInput?.let {
            com.microsoft.clarity.vd.b.o(it, visibility)
        }
    }

    final override fun setHouseVisible(visibility: Boolean) {
        houseInput?.let {
            com.microsoft.clarity.vd.b.o(it, visibility)
        }
    }

    /**
     * Resets every field with null. Through setCityText, setStreetText and setHouseText this also
     * disables the city, street and house inputs, and setPostalCodeText skips its vd.b.o call when
     * given null.
     */
    final override fun clearParts() {
        setRegionText(null)
        setCityText(null)
        setStreetText(null)
        setHouseText(null)
        setFlatText(null)
        setPostalCodeText(null)
    }

    /**
     * Region has no enabled rule, unlike city, street and house.
     */
    override fun setRegionText(value: String?) {
        regionInput?.setText(value)
    }

    override fun setCityText(value: String?) {
        cityInput?.apply {
            // A null or empty value leaves the city input disabled. setStreetText and setHouseText
            // apply the same rule to street and house.
            isEnabled = !value.isNullOrEmpty()
            setText(value)
        }
    }

    final override fun setStreetText(value: String?) {
        streetInput?.apply {
            setText(value)
            isEnabled = !value.isNullOrEmpty()
        }
    }

    override fun setHouseText(value: String?) {
        houseInput?.apply {
            setText(value)
            isEnabled = !value.isNullOrEmpty()
        }
    }

    /**
     * Flat text is set without touching enabled state, which setFlatEnabled controls separately.
     */
    override fun setFlatText(value: String?) {
        inputField?.setText(value)
    }

    override fun setPostalCodeText(text: String?) {
        summaryLabel?.apply {
            setText(text)
            // Only non-null text reaches vd.b.o, shown when it is not empty. Null leaves
            // the earlier state as it was.
            if (text != null) com.microsoft.clarity.vd.b.o(this, text.isNotEmpty())
        }
    }

    /**
     * The text setters also write isEnabled. For example, setCityEnabled(true) followed by
     * setCityText("") leaves the city input disabled.
     */
    final override fun setCityEnabled(enabled: Boolean) {
        cityInput?.isEnabled = enabled
    }

    final override fun setStreetEnabled(enabled: Boolean) {
        streetInput?.isEnabled = enabled
    }

    final override fun setHouseEnabled(enabled: Boolean) {
        houseInput?.isEnabled = enabled
    }

    final override fun setFlatEnabled(enabled: Boolean) {
        inputField?.isEnabled = enabled
    }

    final override fun setPostalCodeEnabled(enabled: Boolean) {
        summaryLabel?.isEnabled = enabled
    }

    /**
     * Every field gets the same dadata_field_validation_error message, whichever one failed.
     */
    fun showError(field: com.microsoft.clarity.ue.a) {
        field.setError(getString(R.string.dadata_field_validation_error))
    }

}
