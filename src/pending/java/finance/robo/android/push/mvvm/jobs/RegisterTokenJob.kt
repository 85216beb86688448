/*
 * Runs as a WorkManager job that registers the push token through pushServerService and maps the
 * returned status onto a WorkManager result.
 */
package finance.robo.android.push.mvvm.jobs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class RegisterTokenJob @AssistedInject constructor(
    private val pushServerService: com.microsoft.clarity.mh.a,
    private val apiConfig: com.microsoft.clarity.kh.a,
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val status = pushServerService.registerToken()
        return when (status) {
            com.microsoft.clarity.nh.b.a.SUCCESS -> {
                Result.success()
            }
            // runAttemptCount starts at 0, so with apiConfig.e of 3 the job retries after runs 0
            // to 2 and returns failure on the fourth run.
            com.microsoft.clarity.nh.b.a.NEED_RETRY -> if (runAttemptCount < apiConfig.e) {
                Result.retry()
            } else {
                Result.failure()
            }
            com.microsoft.clarity.nh.b.a.FAIL -> Result.failure()
        }
    }
}
