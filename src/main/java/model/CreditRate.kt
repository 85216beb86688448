package model

import com.google.gson.annotations.SerializedName

/**
 * The customer's credit limit and rate: [isActive] when they are worked out; [next_sum] the
 * limit now, [max_sum] the highest limit one can reach, [rate] the daily rate now and
 * [creditPercentMin] the lowest (both fractions, 0.008 for 0.8 %); [currency] its code.
 */
class CreditRate(
    @SerializedName("active") val isActive: Boolean,
    val currency: String,
    @SerializedName("nextSum") val next_sum: Int,
    @SerializedName("maxSum") val max_sum: Int,
    val rate: Float,
    val creditPercentMin: Float,
)
