package com.microsoft.clarity.yq

/** A friend who came by the customer's referral code; [loanTaken] once the friend took a loan. */
data class a(val name: String, val phone: String, val loanTaken: Boolean)
