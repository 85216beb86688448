package com.microsoft.clarity.po

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.network.ProductDTO

/** What the product choice presenter shows: the products the backend offers. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ChoiceProductCommands : com.microsoft.clarity.yd.i {
    fun showProducts(products: List<ProductDTO>)
}

/** The product choice screen; close asks to cancel the application. */
interface ChoiceProductView : ChoiceProductCommands {
    fun showCancelDialog(): Boolean?
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias h = ChoiceProductView
