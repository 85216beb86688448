/*
 * Runs an account authenticator as a bound service. onCreate gets a dependencies object from the
 * application and builds the authenticator from this service, the system AccountManager and two
 * values read from those dependencies. onBind returns that object's binder, so it relies on
 * onCreate having run first.
 */
package finance.robo.android.accountservice

import android.accounts.AccountManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorService(): Service() {

    lateinit var authenticator: com.microsoft.clarity.id.a

    override fun onCreate() {
        super.onCreate()
        // The application supplies the dependencies provider; without one, creation fails with
        // IllegalStateException.
        val dependenciesProvider = when {
            application is com.microsoft.clarity.de.c -> {
                (application as com.microsoft.clarity.de.c).a()
            }
            else -> throw IllegalStateException("Can not find suitable dependencies provider for $this")
        }
        // The dependencies are looked up by their class as key; an entry of any other type makes
        // this cast throw.
        val deps = dependenciesProvider[com.microsoft.clarity.jd.a::class.java] as com.microsoft.clarity.jd.a
        val accountManager = AccountManager.get(this)
        authenticator = com.microsoft.clarity.id.a(this, accountManager, deps.L(), deps.r())
    }

    override fun onBind(intent: Intent?): IBinder {
        // Android calls onCreate before onBind, which is what guarantees the lateinit field is set
        // here.
        return authenticator.iBinder
    }

}
