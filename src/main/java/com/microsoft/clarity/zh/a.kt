package com.microsoft.clarity.zh

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem

/** The drop-down of a suggestion field: shows the items the server found, as they are. */
class a(context: Context) : ArrayAdapter<DaDataSuggestionsResultItem>(context, android.R.layout.simple_dropdown_item_1line) {

    /** Replaces nothing: adds [items] to the list shown. */
    fun b(items: List<DaDataSuggestionsResultItem>) = addAll(items)

    // The server already matched the query, so the typed text filters nothing out
    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply { count = getCount() }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
