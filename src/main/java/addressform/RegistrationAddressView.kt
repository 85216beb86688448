package addressform

import addresstype.AddressType
import dadata.SuggestionResults
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The address step of registration: the registration address, then the actual one unless it is the same. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationAddressView : com.microsoft.clarity.ai.a {
    fun onAddressTypeChanged(addressType: AddressType)

    fun setCorps(corps: String?)

    fun setApartment(apartment: String?)

    fun setFullAddressText(text: String?)

    fun disableInputs()

    fun setStreet(street: String?)

    /** True: the whole address is typed in one field, the parts are hidden. */
    fun setAddressInputVisible(isVisible: Boolean)

    fun setPartialAddressMode(isPartial: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setKeyboardVisible(isVisible: Boolean)

    /** Empties the form for the next address. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun resetAddressFields()

    /** A street was found for the address: it goes in its field. */
    fun onStreetSuggested(street: String?) = setStreetText(street)

    fun setMapButtonVisible(isVisible: Boolean)

    /** A city was found for the address: it goes in its field. */
    fun onAddressFound(address: String?) = setCityText(address)

    /** A house was found for the address: it goes in its field. */
    fun onSuggestionSelected(item: String?) = setHouseText(item)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFullAddressError()

    fun setZipCodeVisible(isVisible: Boolean)

    fun onAddressResults(results: SuggestionResults)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearViewCache()

    /** The backend's errors by field key. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun c3(details: Map<String, List<String>>)
}
