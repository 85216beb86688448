/*
 * Runs as a WorkManager job that asks pushServerService to invalidate the push token, treating I/O
 * errors as passing and any other error as final.
 */
package finance.robo.android.push.mvvm.jobs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.IOException

@HiltWorker
class InvalidateTokenJob @AssistedInject constructor(
    private val pushServerService: com.microsoft.clarity.mh.a,
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            pushServerService.invalidateToken()
            Result.success()
        } catch (e: IOException) {
            Result.retry()
        } catch (e: Throwable) {
            Result.failure()
        }
    }
}
