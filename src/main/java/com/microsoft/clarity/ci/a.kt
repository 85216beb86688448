package com.microsoft.clarity.ci

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

/** The drop-down of an issuer field: the issuers the server found, as they are. */
class a(context: Context) : ArrayAdapter<Any>(context, android.R.layout.simple_dropdown_item_1line) {

    /** All issuers of the last answer. */
    val b = mutableListOf<Any>()

    override fun clear() {
        super.clear()
        b.clear()
    }

    // The server already matched the query, so the typed text filters nothing out
    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply { count = getCount() }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
