package robot.zaimer.ru.network

import robot.zaimer.ru.milestone.entity.Milestone
import retrofit2.Call
import retrofit2.http.GET

/** The lender's backend, as far as the built screens call it. */
interface Api {
    /** The customer's current step; a customer without a session is a guest. */
    @GET("api/milestone")
    fun milestone(): Call<Milestone>
}
