/*
 * Stores the suggestion the user picked, together with the result built from it.
 */
package finance.robo.dadata.ui.mvvm.addresses

import com.microsoft.clarity.ab.b
import com.microsoft.clarity.gd.c

import finance.robo.android.dadata.data.models.address.DaDataAddressResultDTO
import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem

open class DaDataAddressSearchViewModel : c() {

    @JvmField
    var selectedSuggestion: DaDataSuggestionsResultItem? = null

    @JvmField
    var addressResult: DaDataAddressResultDTO? = null

    fun selectSuggestion(suggestion: DaDataSuggestionsResultItem) {
        val result = b.w(suggestion)
        addressResult = result
        selectedSuggestion = suggestion
        // Both fields are already assigned when this throws, so a suggestion whose result has null
        // data stays selected.
        if (result.data == null) {
            throw NullPointerException()
        }
    }
}
