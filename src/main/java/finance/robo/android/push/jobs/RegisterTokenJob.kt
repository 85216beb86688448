/*
 * Background worker that runs the push service's c() and maps its status to a WorkManager result.
 * It retries only while the attempt count stays below a limit read from push config. The
 * constructor resolves push and common dependencies from the application context. It keeps the
 * config so that doWork can read the limit on each attempt.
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

class RegisterTokenJob(
        appContext: Context, workerParams:
        WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val pushService: h

    private val pushConfig: a

    init {
        // The application context provides the dependency providers keyed by their type.
        val componentDependencies = appContext as c
        val pushDepsProviders = componentDependencies.a()
        // A missing provider throws IllegalStateException during construction, so doWork never
        // runs.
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
        // The when has no else branch, so adding a constant to this status enum breaks compilation
        // here until the new constant is mapped.
        return when (pushService.c()) {
            com.microsoft.clarity.nh.b.a.SUCCESS -> Result.success()
            com.microsoft.clarity.nh.b.a.FAIL -> Result.failure()
            com.microsoft.clarity.nh.b.a.NEED_RETRY -> {
                // runAttemptCount starts at 0. If pushConfig.e is 2, the first two NEED_RETRY
                // outcomes retry and the third one fails.
                if (runAttemptCount < pushConfig.e) {
                    Result.retry()
                } else {
                    Result.failure()
                }
            }
        }
    }

}
