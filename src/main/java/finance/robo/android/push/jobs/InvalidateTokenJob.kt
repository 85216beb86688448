/*
 * Background worker that calls the push service's a() and turns the outcome into a WorkManager
 * result. It succeeds when the call returns, retries on I/O errors and fails on anything else.
 * Dependencies are resolved from the application context in the constructor, in the same way as in
 * the other push jobs.
 */
package finance.robo.android.push.jobs

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.microsoft.clarity.de.c
import com.microsoft.clarity.kh.h
import finance.robo.android.core.di.CommonDependencies
import finance.robo.android.push.PushDeps

import java.io.IOException

class InvalidateTokenJob(appContext: Context, workerParams: WorkerParameters) :
        CoroutineWorker(appContext, workerParams) {

    private val pushService: h

    init {
        // The application context provides the dependency providers keyed by their type.
        val componentDependencies = appContext as c
        val pushDepsProviders = componentDependencies.a()
        val pushDeps = (pushDepsProviders[PushDeps::class.java]
                ?: throw IllegalStateException("Can not find suitable dependencies provider for $pushDepsProviders")) as PushDeps
        val commonDepsProviders = componentDependencies.a()
        val commonDeps = (commonDepsProviders[CommonDependencies::class.java]
                ?: throw IllegalStateException("Can not find suitable dependencies provider for $commonDepsProviders")) as CommonDependencies
        pushService = h(
                pushDeps.pushConfig(),
                pushDeps.pusherTokenStorage(),
                commonDeps.accountService(),
                pushDeps.notificationStorage(),
                pushDeps.serverErrorMapper()
        )
    }

    override suspend fun doWork(): Result {
        return try {
            pushService.a()
            Result.success()
        } catch (e: IOException) {
            Result.retry()
        } catch (t: Throwable) {
            Result.failure()
        }
    }

}
