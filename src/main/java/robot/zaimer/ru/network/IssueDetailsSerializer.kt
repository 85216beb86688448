/*
 * Writes IssueDetails as Gson's serialization of its data map, using the map's runtime class; a
 * null details object, null data or missing context gives null.
 */
package robot.zaimer.ru.network

import com.google.gson.JsonElement
import com.google.gson.JsonSerializer
import com.google.gson.JsonSerializationContext

import java.lang.reflect.Type

import robot.zaimer.ru.entity.IssueDetails

internal class IssueDetailsSerializer : JsonSerializer<IssueDetails> {
    override fun serialize(src: IssueDetails?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.data?.takeIf { context != null }?.let {
            val type = it::class.java
            context?.serialize(it, type)
        }
    }
}
