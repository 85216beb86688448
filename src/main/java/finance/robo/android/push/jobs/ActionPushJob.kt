/*
 * Background worker that takes a callback URL from its input data and passes it to the push
 * service, retrying failed attempts up to a limit read from push config. The constructor resolves
 * push and common dependencies from the application context and builds the service from them.
 * doWork then runs once per attempt and maps the outcome to a WorkManager result.
 */
package finance.robo.android.push.jobs

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.microsoft.clarity.de.c
import com.microsoft.clarity.kh.a
import com.microsoft.clarity.kh.h
import finance.robo.android.core.di.CommonDependencies
import finance.robo.android.push.PushDeps

class ActionPushJob(appContext: Context, workerParams: WorkerParameters) :
        CoroutineWorker(appContext, workerParams) {

    private val pushConfig: a
    private val pushService: h

    init {
        // The application context provides the dependency providers keyed by their type.
        val componentDependencies = appContext as c
        val pushDepsProviders = componentDependencies.a()
        // If either provider is missing, the constructor throws IllegalStateException naming the
        // provider map, and the worker is never created. If the application context is not a c,
        // the cast above throws first.
        val pushDeps = (pushDepsProviders[PushDeps::class.java]
                ?: throw IllegalStateException("Can not find suitable dependencies provider for $pushDepsProviders")) as PushDeps
        val commonDepsProviders = componentDependencies.a()
        val commonDeps = (commonDepsProviders[CommonDependencies::class.java]
                ?: throw IllegalStateException("Can not find suitable dependencies provider for $commonDepsProviders")) as CommonDependencies

        pushConfig = pushDeps.pushConfig()
        pushService = h(
                pushConfig,
                pushDeps.pusherTokenStorage(),
                commonDeps.accountService(),
                pushDeps.notificationStorage(),
                pushDeps.serverErrorMapper()
        )
    }

    override suspend fun doWork(): Result {
        // With no URL in the input there is nothing to send, so the work counts as done rather
        // than being retried.
        val url = inputData.getString("callback_url_action") ?: return Result.success()
        try {
            pushService.e_3.b(url)
            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // runAttemptCount starts at 0. If pushConfig.e is 3, attempts 0 to 2 retry and attempt
            // 3 fails for good.
            return if (runAttemptCount >= pushConfig.e) {
                Result.failure()
            } else {
                Result.retry()
            }
        }
    }
}
