/*
 * Turns a Gson element into IssueDetails by mapping each key of a JSON object to its value as a
 * string. The object may also arrive encoded inside a JSON string, and input that fails both ways
 * yields null.
 */
package robot.zaimer.ru.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import java.lang.reflect.Type
import java.util.LinkedHashMap

import robot.zaimer.ru.entity.IssueDetails

internal class IssueDetailsDeserializer : JsonDeserializer<IssueDetails> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?) = try {
        try {
            readDetails(json)
        } catch (e: IllegalStateException) {
            // the object may also arrive wrapped in a JSON string
            readDetails(JsonParser().parse(json?.asString))
        }
    } catch (e: Exception) {
        // A null element fails at json!! with a NullPointerException, which skips the string retry
        // and ends here.
        null
    }

    fun readDetails(json: JsonElement?): IssueDetails {
        // Key order is kept, and a value Gson can't give as a string becomes null, so
        // {"a":1,"b":{}} gives a→"1" and b→null.
        val pairs = json!!.asJsonObject.entrySet().map {
            it.key to try {
                it.value.asString
            } catch (_: Exception) {
                null
            }
        }
        @Suppress("UNCHECKED_CAST")
        return IssueDetails(pairs.toMap(LinkedHashMap<String, String?>()) as Map<String, String>)
    }
}
