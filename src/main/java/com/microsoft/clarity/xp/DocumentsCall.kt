package com.microsoft.clarity.xp

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands [call]'s answer to [done]: the body, or null when there is none or the call failed. */
fun <T> enqueueOrNull(call: Call<T>, done: (T?) -> Unit) = call.enqueue(object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) = done(response.body())
    override fun onFailure(call: Call<T>, t: Throwable) = done(null)
})
