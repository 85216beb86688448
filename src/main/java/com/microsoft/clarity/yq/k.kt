package com.microsoft.clarity.yq

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The invite-a-friend page: the customer's referral code and the friends invited. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface InviteFriendView : com.microsoft.clarity.yd.i {
    fun l3(code: String)

    fun U3(friends: List<a>)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias k = InviteFriendView
