package com.microsoft.clarity.companyinfo

/** The company as the backend describes it: its phone, e-mail, contacts and requisites. */
data class CompanyInfo(
    val phone: String,
    val email: String,
    val contacts: List<Item>,
    val requisites: List<Item>,
) {
    /** One line of the contacts or requisites: its [title] and [value]. */
    data class Item(val title: String, val value: String)
}
