package com.microsoft.clarity.qs

/**
 * The registration passport screen's presenter. The confirmed check of the passport (its result
 * "ok") moves on to the next step; any other result leaves the form open to be changed.
 */
class d : com.microsoft.clarity.os.b<k>() {

    override fun onFirstViewAttach() {
        viewState.L(true)
        // a customer registered through ESIA gets the passport ESIA gave, with the notice that offers to fill it in by hand
        e {
            val esia = try { api.esiaPassport().takeIf { it.isSuccessful }?.body() } catch (e: Exception) { null }
            esia?.let { viewState.R2(it); viewState.D(it.firstName, it.middleName.orEmpty()) }
        }
    }

    fun onCheckPassportResult(result: String?) {
        if (result == "ok") {
            viewState.M2(true)
            openMilestone()
        }
    }
}
