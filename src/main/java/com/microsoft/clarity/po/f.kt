package com.microsoft.clarity.po

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import robot.zaimer.ru.network.ProductChoiceDTO
import robot.zaimer.ru.network.ProductDTO
import robot.zaimer.ru.network.ScoringApi
import scoring.openNextMilestone
import scoring.then

/** Shows the loan kinds and the card the backend offers; the customer's choice moves the application on. */
class ChoiceProductPresenter : MvpPresenter<ChoiceProductCommands>(), KoinComponent {

    private val api: ScoringApi by inject()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.products().then({ _, _ -> viewState.M2(false); viewState.A2 { load() } }) { products ->
            viewState.M2(false)
            viewState.showProducts(products.orEmpty())
        }
    }

    fun onProductSelected(product: ProductDTO) {
        viewState.M2(true)
        api.chooseProduct(ProductChoiceDTO(product.id)).then({ _, _ -> viewState.M2(false); viewState.A2 { onProductSelected(product) } }) {
            openNextMilestone(this)
        }
    }
}

/** The mangled name the screen uses. */
typealias f = ChoiceProductPresenter
