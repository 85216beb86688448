package com.microsoft.clarity.df

import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem

/** The suggestions found for a name query. */
class c(private val items: List<DaDataSuggestionsResultItem>) {
    fun a(): List<DaDataSuggestionsResultItem> = items

    /** One suggestion only: the typed text is (nearly) a known value. */
    fun c(): Boolean = items.size == 1

    /** Several suggestions to choose from. */
    fun d(): Boolean = items.size > 1
}
