package com.microsoft.clarity.rn

import com.microsoft.clarity.rd.CardsFlowView
import finance.robo.android.bankcards.dto.BankCardDTO
import org.koin.core.component.get
import retrofit2.await
import robot.zaimer.ru.cabinet.profile.ProfileAreaPresenter
import robot.zaimer.ru.network.ProfileApi
import ru.terrakok.cicerone.Router

/**
 * The payout card's presenter: the card chosen (or just added) becomes the card the loan is paid
 * out to, and the screen goes back to the offer.
 */
class f : ProfileAreaPresenter<CardsFlowView>() {

    private val api: ProfileApi = get()
    private val router: Router = get()

    /** Pays out to [card] and goes back. */
    suspend fun select(card: BankCardDTO) {
        api.selectCard(mapOf("id" to card.id)).await()
        router.exit()
    }

    /** A card was added: pays out to [card], or to the card added last. */
    fun r(card: BankCardDTO? = null) {
        e(true, { r(card) }, { select(card ?: api.cards().await().last()) })
    }

    /** No card was added: without any card to choose the flow goes back. */
    suspend fun checkCards() {
        if (api.cards().await().isEmpty()) router.exit()
    }

    /** The card page was left in the add-only flow: back to the offer. */
    fun back() = router.exit()
}
