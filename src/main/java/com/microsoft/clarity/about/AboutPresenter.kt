/*
 * Fetches the company info when the view first attaches and passes it to the view. A missing body
 * or a failed call hands the view a block that runs the load again. The two actions start
 * activities from the injected context.
 */
package com.microsoft.clarity.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.microsoft.clarity.companyinfo.CompanyInfo
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.GuestApi

/** Loads the company info from the backend; dials its phone and opens the chat. */
class AboutPresenter : MvpPresenter<AboutView>(), KoinComponent {

    private val api: GuestApi = get()
    private val context: Context = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        // Called with true before the request and with false on either answer.
        viewState.M2(true)
        api.companyInfo().enqueue(object : Callback<CompanyInfo> {
            override fun onResponse(call: Call<CompanyInfo>, response: Response<CompanyInfo>) {
                viewState.M2(false)
                // A response with no body, as Retrofit gives for an error status, goes to P3 with
                // the same retry block.
                response.body()?.let { viewState.showCompanyInfo(it) } ?: viewState.P3 { load() }
            }

            override fun onFailure(call: Call<CompanyInfo>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    /**
     * The injected context need not be an activity, and starting an activity from a non-activity
     * context requires the new-task flag.
     */
    fun openPhone(phone: String) = context.startActivity(
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )

    fun openVerbox() = context.startActivity(
        Screens.Assistant(context.getString(R.string.verbox_support_tab_id)).getActivityIntent(context)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
