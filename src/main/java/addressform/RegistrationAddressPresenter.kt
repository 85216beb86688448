package addressform

import addresstype.AddressType
import android.view.View
import com.google.gson.JsonObject
import dadata.QueryChangedEvent
import dadata.SuggestionResults
import finance.robo.android.dadata.data.models.address.DaDataResultData
import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem
import org.koin.core.component.get
import robot.zaimer.ru.network.MilestoneOpener
import robot.zaimer.ru.network.send

/**
 * The address step: the registration address, found part by part or as a whole, then the actual
 * address unless the customer marks it the same; both go to the backend together.
 */
class RegistrationAddressPresenter : com.microsoft.clarity.ai.l<RegistrationAddressView>() {

    /** The address being entered: the house picked, with flat, corps and postal code put in its data. */
    var selectedAddress: DaDataSuggestionsResultItem? = null

    /** One text change to let pass without a search (a picked address put in the field). */
    var ignoreNextChange = false

    private var addressType = AddressType.REGISTRATION
    private var sameAsRegistration = true
    private var partialMode = false
    private var registration: JsonObject? = null
    private var error = ""

    override fun onFirstViewAttach() {
        viewState.setPartialAddressMode(false)
        viewState.onAddressTypeChanged(AddressType.REGISTRATION)
        viewState.setStreetEnabled(false)
        viewState.setHouseEnabled(false)
        viewState.setMapButtonVisible(true)
    }

    /** The map button: the address is picked on the map; it comes back through [onAddressPicked]. */
    fun onMapClicked() = get<ru.terrakok.cicerone.Router>()
        .navigateTo(robot.zaimer.ru.cicerone.Screens.SelectAddressOnMap(get<android.content.Context>().getString(addressType.titleRes)))

    /** The address picked on the map (a suggestion as JSON) fills the one-line field. */
    fun onAddressPicked(json: String) {
        val item = get<com.google.gson.Gson>().fromJson(json, DaDataSuggestionsResultItem::class.java)
        viewState.setPartialAddressMode(true)
        changePartialAddressMode(true)
        onFullAddressSelected(item)
        // The postcode field shows the picked address's postcode
        viewState.setPostalCodeText(item.getDataField("postal_code"))
    }

    /** Whether the registration address is also where the customer lives. */
    fun setRegistrationAddress(isActual: Boolean) {
        sameAsRegistration = isActual
    }

    /** The checkbox: REGISTRATION when the actual address is the registration one. */
    fun changeAddressType(type: AddressType) {
        sameAsRegistration = type == AddressType.REGISTRATION
    }

    /** The form's error text; an empty one clears it. */
    fun setErrorICC(text: String) {
        error = text
    }

    /** True: the address is typed as a whole in one field instead of part by part. */
    fun changePartialAddressMode(isPartial: Boolean) {
        partialMode = isPartial
        selectedAddress = null
        viewState.setAddressInputVisible(isPartial)
        viewState.setKeyboardVisible(isPartial)
    }

    /** The form's inputs; their values are read when the form is sent. */
    fun registerViews(vararg views: View) = Unit

    fun handle(event: QueryChangedEvent) {
        selectedAddress = null
        search("full", event.query, null) { viewState.onAddressResults(it) }
    }

    fun onFullAddressSelected(item: DaDataSuggestionsResultItem) {
        selectedAddress = item.copy(data = DaDataResultData().apply { putAll(item.data) })
        ignoreNextChange = true
        viewState.setFullAddressText(item.value)
    }

    override fun onHouseSelected(item: DaDataSuggestionsResultItem?) {
        super.onHouseSelected(item)
        selectedAddress = item?.copy(data = DaDataResultData().apply { putAll(item.data) })
    }

    override fun onFlatChanged(text: String) {
        super.onFlatChanged(text)
        selectedAddress?.data?.set("flat", flat)
    }

    override fun onContinue() {
        val address = selectedAddress
        if (address == null) {
            if (partialMode) viewState.showFullAddressError() else if (street == null) viewState.showStreetError() else viewState.showHouseError()
            return
        }
        val json = JsonObject().apply {
            addProperty("value", address.value)
            listOf("region_with_type", "city", "street", "house", "flat", "corps", "postal_code").forEach { key ->
                addProperty(if (key == "region_with_type") "region" else key, address.getDataField(key))
            }
        }
        if (addressType == AddressType.REGISTRATION) {
            registration = json
            if (!sameAsRegistration) {
                // The actual address is entered next, on the same form
                addressType = AddressType.ACTUAL
                clear()
                viewState.resetAddressFields()
                viewState.onAddressTypeChanged(AddressType.ACTUAL)
                return
            }
        }
        save(if (addressType == AddressType.ACTUAL && !sameAsRegistration) json else null)
    }

    private fun clear() {
        selectedAddress = null
        region = null
        city = null
        street = null
        house = null
        flat = null
    }

    private fun save(actual: JsonObject?) {
        val body = JsonObject().apply {
            add("registration", registration)
            add("actual", actual ?: registration)
            addProperty("sameAsRegistration", actual == null)
        }
        api.saveAddresses(body).send(viewState, { save(actual) }, { viewState.c3(it) }) {
            get<MilestoneOpener>().open(viewState)
        }
    }
}
