/*
 * Moxy view of the sent-complaint screen, with only the inherited methods and
 * latest-call-per-method replay.
 */
package com.microsoft.clarity.bp

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The complaint is sent. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SuccessfulView : com.microsoft.clarity.yd.i

typealias e = SuccessfulView
