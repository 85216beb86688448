package com.microsoft.clarity.jt

import android.content.Intent

/** An SMS code screen that reads the code from the incoming SMS, with the user's consent. */
@moxy.viewstate.strategy.StateStrategyType(moxy.viewstate.strategy.AddToEndSingleStrategy::class)
interface c : com.microsoft.clarity.wh.j {
    /** Asks the user to share the SMS that [intent] stands for. */
    fun O0(intent: Intent)

    /** The SMS text the user shared. */
    fun I2(code: String)

    fun D2(errorTxt: String)

    fun T1(messageRes: Int)
}
