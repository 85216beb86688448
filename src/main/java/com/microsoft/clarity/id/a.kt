/*
 * Answers AccountManager for the app's account type. Adding an account, updating credentials and a
 * token request with no token to give all return a Bundle whose KEY_INTENT opens the signIn
 * activity. That intent carries the authenticator response, so the activity can report its outcome
 * back to AccountManager. A token is taken first from AccountManager's cache and then from the
 * session, and the other requests get fixed answers.
 */
package com.microsoft.clarity.id

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import robot.zaimer.ru.R
import robot.zaimer.ru.network.Session

/**
 * The app account's authenticator: its auth token is the customer's session; without one, and to
 * add an account, AccountManager gets the screen where the customer signs in.
 */
class a(
    private val context: Context,
    private val accountManager: AccountManager,
    private val session: Session,
    private val signIn: Class<out Activity>
) : AbstractAccountAuthenticator(context) {

    /**
     * Returning KEY_INTENT instead of a result tells AccountManager to start this activity for the
     * caller.
     */
    private fun signInIntent(response: AccountAuthenticatorResponse?) = Bundle().apply {
        putParcelable(
            AccountManager.KEY_INTENT,
            Intent(context, signIn).putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        )
    }

    override fun addAccount(
        response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?,
        requiredFeatures: Array<out String>?, options: Bundle?
    ): Bundle = signInIntent(response)

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?, account: Account, authTokenType: String?, options: Bundle?
    ): Bundle {
        // The token cached for this account and type is tried first, then session.token. Only when
        // both are null does the caller get the sign-in intent.
        val token = accountManager.peekAuthToken(account, authTokenType) ?: session.token
            ?: return signInIntent(response)
        return Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            putString(AccountManager.KEY_AUTHTOKEN, token)
        }
    }

    override fun getAuthTokenLabel(authTokenType: String?): String = context.getString(R.string.app_name)

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?
    ): Bundle = signInIntent(response)

    /**
     * Reports false for any feature list, so callers that require features never match this
     * account.
     */
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle =
        throw UnsupportedOperationException()
}
