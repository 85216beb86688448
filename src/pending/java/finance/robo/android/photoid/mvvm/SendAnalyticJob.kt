/*
 * A background WorkManager task that forwards one analytics event. It reads an event name and a
 * "type" string from its input data, wraps the type in a Bundle under the key "type", and passes
 * the name and the Bundle to the injected analytics object's a method.
 */
package finance.robo.android.photoid.mvvm

import android.content.Context
import android.os.Bundle
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.microsoft.clarity.wd.b
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class SendAnalyticJob @AssistedInject constructor(
    private val analytics: b,
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            // A missing key or a thrown exception ends the work with Result.failure(), which
            // WorkManager does not retry.
            val name = inputData.getString("analyticName") ?: return Result.failure()
            val type = inputData.getString("type") ?: return Result.failure()

            val params = Bundle().apply {
                putString("type", type)
            }
            analytics.a(name, params)
            Result.success()
        } catch (ex: Exception) {
            Result.failure()
        }
    }
}
