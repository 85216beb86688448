package dadata

import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem

/** The backend's suggestions for [query]; [success] is false when the search failed. */
class SuggestionResults(val query: String, private val items: List<DaDataSuggestionsResultItem>, private val success: Boolean) {
    /** The suggestions. */
    fun a(): List<DaDataSuggestionsResultItem> = items

    /** Whether there is anything to show. */
    fun c(): Boolean = items.isNotEmpty()

    /** Whether the search succeeded. */
    fun d(): Boolean = success
}
