package finance.robo.android.push

import com.microsoft.clarity.kh.a
import com.microsoft.clarity.kh.b
import com.microsoft.clarity.kh.c

/** What the push jobs and activity get from the application. */
interface PushDeps {
    fun pushConfig(): a
    fun pusherTokenStorage(): b
    fun notificationStorage(): c
    fun serverErrorMapper(): com.microsoft.clarity.nh.b
}
