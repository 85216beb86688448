/*
 * Sends one analytics event from a background WorkManager job, named by the analyticName input and
 * carrying the type input in a bundle. The analytics object is looked up at construction from a
 * provider map exposed by the application context.
 */
package finance.robo.android.photoid

import android.content.Context
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class SendAnalyticJob(
        appContext: Context,
        workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val analytics: com.microsoft.clarity.wd.b

    init {
        // The application context must be castable to the provider-map type, or the cast throws
        // and the worker cannot be built.
        val map = (appContext as com.microsoft.clarity.de.c).a()
        val provider = map[com.microsoft.clarity.de.a::class.java] as com.microsoft.clarity.de.b?
                ?: throw IllegalStateException("Can not find suitable dependencies provider for $map")
        analytics = (provider as com.microsoft.clarity.de.a).S()
    }

    override suspend fun doWork(): Result {
        return try {
            // Missing input returns failure at once, and any exception while sending is also
            // turned into failure, so this job never asks WorkManager to retry.
            val analyticName = inputData.getString("analyticName")
                    ?: return Result.failure()
            val type = inputData.getString("type")
                    ?: return Result.failure()

            val bundle = Bundle()
            bundle.putString("type", type)
            analytics.a(analyticName, bundle)

            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
