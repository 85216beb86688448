/*
 * Presenter for the invite-a-friend page. On first attach it loads the invited friends and passes
 * them to U3, and offers a retry through P3 or A2 when the body is missing or the call fails. A
 * tap on get-code fetches the referral code while progress shows, stores it in code and shows it
 * through l3. Copy reads that stored code, so it has nothing to copy until a fetch has succeeded.
 * Details opens the programme's link with an outside viewer.
 */
package com.microsoft.clarity.yq

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.network.GuestApi
import robot.zaimer.ru.network.ReferralCode

/**
 * The invite-a-friend page's presenter: lists the invited friends, gets the customer's referral code
 * from the backend and copies it to the clipboard, opens the programme's details.
 */
class h : MvpPresenter<k>(), KoinComponent {

    private val api: GuestApi = get()
    private val context: Context = get()

    /**
     * Null until onGetCodeClick gets a body. A failed or empty reply leaves any earlier code in
     * place.
     */
    private var code: String? = null

    override fun onFirstViewAttach() = loadFriends()

    private fun loadFriends() {
        api.invitedFriends().enqueue(object : Callback<List<a>> {
            override fun onResponse(call: Call<List<a>>, response: Response<List<a>>) {
                // A reply without a body, such as an error status, shows the unknown error, and
                // its retry runs loadFriends again.
                response.body()?.let { viewState.U3(it) } ?: viewState.P3 { loadFriends() }
            }

            override fun onFailure(call: Call<List<a>>, t: Throwable) = viewState.A2 { loadFriends() }
        })
    }

    fun onGetCodeClick() {
        viewState.M2(true)
        api.referralCode().enqueue(object : Callback<ReferralCode> {
            override fun onResponse(call: Call<ReferralCode>, response: Response<ReferralCode>) {
                viewState.M2(false)
                // A missing body stops here: the code stays as it was and the error offers no
                // retry.
                val body = response.body() ?: return viewState.P3(null)
                code = body.code
                viewState.l3(body.code)
            }

            override fun onFailure(call: Call<ReferralCode>, t: Throwable) {
                viewState.M2(false)
                viewState.A2(null)
            }
        })
    }

    /** Copies the code, once there is one. */
    fun onCopyClick() {
        // Without a code, the customer gets the no-code message and the clipboard is left
        // untouched.
        val code = code ?: return viewState.u(R.string.invite_friend_no_code)
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(context.getString(R.string.invite_friend_title), code))
        viewState.u(R.string.invite_friend_code_copied)
    }

    /**
     * The injected Context need not be an activity, and starting an activity from a context that
     * isn't one needs FLAG_ACTIVITY_NEW_TASK.
     */
    fun onDetailsClick() = context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.invite_friend_details_link)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
