package com.microsoft.clarity.qn

import android.content.Context
import finance.robo.android.bankcards.dto.BankCardDTO
import org.koin.core.component.get
import retrofit2.await
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.profile.ProfileAreaPresenter
import robot.zaimer.ru.network.ProfileApi

/** The added card's sheet: shows [card]; continuing pays the loan out to it. */
class d(private val card: BankCardDTO) : ProfileAreaPresenter<AddedCardView>() {

    override fun onFirstViewAttach() {
        viewState.f3(get<com.microsoft.clarity.od.a>().a(card.brand), get<Context>().getString(R.string.added_card_title, card.maskedNumber))
    }

    /** Pays out to the card, then [done]. */
    fun onContinue(done: () -> Unit) {
        e(true, null, {
            get<ProfileApi>().selectCard(mapOf("id" to card.id)).await()
            done()
        })
    }
}
