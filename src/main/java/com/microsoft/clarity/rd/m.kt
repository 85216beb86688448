/*
 * Loads the customer's cards on first attach and on each call of r, sending them to J0, or calling
 * V3 if loading fails.
 */
package com.microsoft.clarity.rd

import org.koin.core.component.get
import retrofit2.await
import robot.zaimer.ru.cabinet.profile.ProfileAreaPresenter
import robot.zaimer.ru.network.ProfileApi

/** Loads the customer's bank cards into the list. */
class m : ProfileAreaPresenter<CardsListView>() {

    override fun onFirstViewAttach() = r()

    fun r() {
        e(true, null, { viewState.J0(get<ProfileApi>().cards().await(), false) }, { viewState.V3() })
    }
}
