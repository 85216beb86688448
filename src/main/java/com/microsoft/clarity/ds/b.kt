package com.microsoft.clarity.ds

import com.google.gson.annotations.SerializedName
import java.util.Date

/** The passport as read from its photo: the name [a] and the passport's own data [b]. */
class b(
    @SerializedName("person") val a: PassportName,
    @SerializedName("passport") val b: PassportInfo,
)

/** First name [a], last name [b], middle name [c]. */
class PassportName(
    @SerializedName("firstName") val a: String?,
    @SerializedName("lastName") val b: String?,
    @SerializedName("middleName") val c: String?,
)

/**
 * Series [a], number [b], issuer [c], issuer's subdivision code [d], issue date [e], birth date
 * [f], birth place [g], sex [h].
 */
class PassportInfo(
    @SerializedName("series") val a: String?,
    @SerializedName("number") val b: String?,
    @SerializedName("issuer") val c: String?,
    @SerializedName("subdivision") val d: String?,
    @SerializedName("issueDate") val e: Date?,
    @SerializedName("birthDate") val f: Date?,
    @SerializedName("birthPlace") val g: String?,
    @SerializedName("sex") val h: com.microsoft.clarity.bq.j?,
)
