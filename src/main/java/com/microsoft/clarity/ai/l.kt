package com.microsoft.clarity.ai

import com.google.gson.Gson
import com.google.gson.JsonObject
import dadata.SuggestionResults
import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.RegistrationDataApi

/**
 * The part-by-part address search: each part is suggested by the backend under the part chosen
 * before it (city, then its streets, then their houses); choosing a part empties the ones after it.
 */
abstract class l<VIEW : a> : MvpPresenter<VIEW>(), KoinComponent {

    protected val api: RegistrationDataApi = get()
    private val gson: Gson = get()

    var region: DaDataSuggestionsResultItem? = null
    var city: DaDataSuggestionsResultItem? = null
    var street: DaDataSuggestionsResultItem? = null
    var house: DaDataSuggestionsResultItem? = null
    var flat: String? = null

    /** The values last suggested, so that a picked value put in its field is not searched again. */
    private val suggested = mutableSetOf<String>()

    fun onRegionQuery(text: String) = search("region", text, null) { viewState.showRegionSuggestions(it) }

    fun onCityQuery(text: String) = search("city", text, region?.data?.get("fias_id") as? String) { viewState.showCitySuggestions(it) }

    fun onStreetQuery(text: String) = search("street", text, city?.data?.get("fias_id") as? String) { viewState.showStreetSuggestions(it) }

    fun onHouseQuery(text: String) = search("house", text, street?.data?.get("fias_id") as? String) { viewState.showHouseSuggestions(it) }

    open fun onRegionSelected(item: DaDataSuggestionsResultItem?) {
        region = item
        onCitySelected(null)
        viewState.setCityEnabled(item != null)
    }

    open fun onCitySelected(item: DaDataSuggestionsResultItem?) {
        city = item
        street = null
        house = null
        viewState.setStreetText(null)
        viewState.setHouseText(null)
        viewState.setHouseEnabled(false)
        onHouseSelected(null)
        viewState.setStreetEnabled(item != null)
    }

    open fun onStreetSelected(item: DaDataSuggestionsResultItem?) {
        street = item
        house = null
        viewState.setHouseText(null)
        onHouseSelected(null)
        viewState.setHouseEnabled(item != null)
    }

    open fun onHouseSelected(item: DaDataSuggestionsResultItem?) {
        house = item
        viewState.setPostalCodeText(item?.getDataField("postal_code"))
        viewState.setFlatEnabled(item != null)
        viewState.setPostalCodeEnabled(item != null)
    }

    open fun onFlatChanged(text: String) {
        flat = text.ifEmpty { null }
    }

    /** The form passed its checks. */
    abstract fun onContinue()

    /** Asks for suggestions of [kind]; a text that is empty or a value just suggested asks nothing. */
    protected fun search(kind: String, text: String, parent: String?, show: (SuggestionResults) -> Unit) {
        if (text.isBlank() || text in suggested) return
        api.suggest(kind, text, parent).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val items = response.body()?.getAsJsonArray("suggestions")
                    ?.map { gson.fromJson(it, DaDataSuggestionsResultItem::class.java) }.orEmpty()
                suggested += items.map { it.value }
                show(SuggestionResults(text, items, response.isSuccessful))
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = show(SuggestionResults(text, emptyList(), false))
        })
    }
}
