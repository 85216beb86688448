/*
 * Runs as a WorkManager job that acknowledges a push action by passing the callback URL from its
 * input data to pushServerService.ackMessage. On an exception it retries while runAttemptCount is
 * below apiConfig.e.
 */
package finance.robo.android.push.mvvm.jobs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class ActionPushJob @AssistedInject constructor(
    private val pushServerService: com.microsoft.clarity.mh.a,
    private val apiConfig: com.microsoft.clarity.kh.a,
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters
) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {

        // With no callback URL there is nothing to acknowledge, so the job ends as a success
        // instead of retrying.
        val callbackUrl = inputData.getString("callback_url_action") ?: return Result.success()

        return try {
            pushServerService.ackMessage(callbackUrl)
            Result.success()
        } catch (t: Exception) {
            t.printStackTrace()
            if (runAttemptCount < apiConfig.e) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }
}
