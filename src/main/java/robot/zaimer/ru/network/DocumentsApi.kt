package robot.zaimer.ru.network

import com.microsoft.clarity.bq.i
import finance.robo.android.documents.entity.Document
import retrofit2.Call
import retrofit2.http.GET

/** The backend's documents of the customer: agreements, reporting and no-debt certificates. */
interface DocumentsApi {
    @GET("api/documents/agreements")
    fun agreements(): Call<List<Document>>

    @GET("api/documents/reporting")
    fun reporting(): Call<List<i>>

    /** Certificates that a repaid loan leaves no debt; none while a loan is open. */
    @GET("api/documents/nodebt")
    fun noDebt(): Call<List<Document>>
}
