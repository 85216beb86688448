package com.microsoft.clarity.ue

import android.view.View

/**
 * A screen with input fields: shows a message with an action and the server's field errors.
 */
@moxy.viewstate.strategy.StateStrategyType(moxy.viewstate.strategy.AddToEndSingleStrategy::class)
interface d {
    fun K3(text: String?, action: String?, listener: View.OnClickListener?)

    /** Field key to its error messages. */
    fun c3(details: Map<String, List<String>>)
}
