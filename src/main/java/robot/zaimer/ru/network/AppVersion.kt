package robot.zaimer.ru.network

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the installed app's version code on each call, so that the backend can refuse an old one. */
class AppVersion(context: Context) : Interceptor {

    val code: Long = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("X-App-Version", code.toString()).build())
}
