package com.microsoft.clarity.ef

import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem

/** The passport issuers found for a query: each with "name" and "code" in its data. */
class e(private val items: List<DaDataSuggestionsResultItem>) {
    fun a(): List<DaDataSuggestionsResultItem> = items

    /** One issuer only. */
    fun c(): Boolean = items.size == 1

    /** Several issuers to choose from. */
    fun d(): Boolean = items.size > 1
}
