package suggestions

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem

/**
 * The backend's address suggestions under a searched field. The backend has already matched them,
 * so the field's own filter lets them all through.
 */
class AddressSuggestionsAdapter(context: Context) :
    ArrayAdapter<DaDataSuggestionsResultItem>(context, android.R.layout.simple_dropdown_item_1line) {

    /** Adds [items] to the list. */
    fun b(items: List<DaDataSuggestionsResultItem>) = addAll(items)

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply { count = this@AddressSuggestionsAdapter.count }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()

        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? DaDataSuggestionsResultItem)?.value ?: super.convertResultToString(resultValue)
    }
}
