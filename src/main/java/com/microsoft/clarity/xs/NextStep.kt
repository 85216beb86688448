package com.microsoft.clarity.xs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.network.Api
import ru.terrakok.cicerone.Router

/** Asks the server for the customer's step and opens its screen as the root, as the start does. */
class NextStep(private val api: Api, private val router: Router) {
    fun open(onError: (Throwable?) -> Unit) {
        api.milestone().enqueue(object : Callback<Milestone> {
            override fun onResponse(call: Call<Milestone>, response: Response<Milestone>) {
                val screen = response.body()?.let { Screens.forMilestone(it) } ?: return onError(null)
                router.newRootScreen(screen)
            }

            override fun onFailure(call: Call<Milestone>, t: Throwable) = onError(t)
        })
    }
}
