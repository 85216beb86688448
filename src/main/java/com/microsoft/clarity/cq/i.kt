package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName
import robot.zaimer.ru.R

/** A bank card money is issued to: its title [b] ("Visa •• 4242"); [d] is its logo. */
data class i(@SerializedName("title") val b: String) {
    val d: Int get() = R.drawable.ic_credit_card
}
