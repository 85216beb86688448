package com.microsoft.clarity.eq

import androidx.annotation.StringRes
import robot.zaimer.ru.R

/** The FAQ's categories: [id] is the backend's type, [title] the tab's label. */
enum class k(private val id: Int, @StringRes private val title: Int) {
    GET_LOAN(1, R.string.faq_category_get_loan),
    REFUND_LOAN(2, R.string.faq_category_refund_loan),
    OTHER(3, R.string.faq_category_other);

    fun a(): Int = id

    @StringRes
    fun l(): Int = title
}
