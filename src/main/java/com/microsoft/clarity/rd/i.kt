package com.microsoft.clarity.rd

import org.koin.core.component.get
import robot.zaimer.ru.cabinet.profile.ProfileAreaPresenter
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** The add-card info screen's presenter: its button opens the page where a card is added. */
class i : ProfileAreaPresenter<CardsFlowView>() {
    fun a() = get<Router>().navigateTo(Screens.AddCard)
}
