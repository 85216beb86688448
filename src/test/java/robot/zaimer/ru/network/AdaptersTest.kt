/*
 * Pins how the network layer's Gson adapters turn Date and IssueDetails into JSON and back. A
 * single Gson instance registers a serializer and a deserializer for each of the two types, and
 * every test goes through it. Values are wrapped in Holder, so each one is handled as a field of a
 * surrounding object, as it would be in a response.
 */
package robot.zaimer.ru.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import robot.zaimer.ru.entity.IssueDetails
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class AdaptersTest {

    /**
     * Gson fills these fields by reflection. A null field is left out of the output, because
     * serializeNulls is not set, so each test sets only the field it checks.
     */
    private class Holder(val date: Date?, val details: IssueDetails?)

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, DateSerializer())
        .registerTypeAdapter(Date::class.java, DateDeserializer())
        .registerTypeAdapter(IssueDetails::class.java, IssueDetailsSerializer())
        .registerTypeAdapter(IssueDetails::class.java, IssueDetailsDeserializer())
        .create()

    /**
     * Expected Date values are built with the JVM's default locale and time zone.
     */
    private fun date(text: String, pattern: String) = SimpleDateFormat(pattern).parse(text)

    @Test
    fun datesGoOutDateOnlyOrWithTime() {
        /**
         * A date at exactly midnight goes out without a time part.
         */
        assertEquals("{\"date\":\"2024-03-05\"}", gson.toJson(Holder(date("2024-03-05", "yyyy-MM-dd"), null)))
        /**
         * Seven seconds past midnight already counts as a time, so the full date-time form is
         * written.
         */
        assertEquals(
            "{\"date\":\"2024-03-05 00:00:07\"}",
            gson.toJson(Holder(date("2024-03-05 00:00:07", "yyyy-MM-dd HH:mm:ss"), null))
        )
    }

    @Test
    fun datesComeInInEitherFormat() {
        val dateOnly = gson.fromJson("{\"date\":\"2024-03-05\"}", Holder::class.java)
        assertEquals(date("2024-03-05", "yyyy-MM-dd"), dateOnly.date)
        val withTime = gson.fromJson("{\"date\":\"2024-03-05 10:30:00\"}", Holder::class.java)
        assertEquals(date("2024-03-05 10:30:00", "yyyy-MM-dd HH:mm:ss"), withTime.date)
    }

    @Test(expected = ParseException::class)
    fun dateInNeitherFormatFails() {
        try {
            gson.fromJson("{\"date\":\"05.03.2024\"}", Holder::class.java)
        } catch (e: JsonParseException) {
            // If the adapter's failure reaches the caller as a JsonParseException, its cause is
            // rethrown, so the expected ParseException is what the test sees. With no cause, the
            // JsonParseException itself fails the test.
            throw e.cause ?: e
        }
    }

    @Test
    fun issueDetailsComeAsObjectOrAsObjectInsideString() {
        // The keys keep their JSON order. The number 30 is read as the string "30", and a nested
        // object gives a null value.
        val plain = gson.fromJson("{\"details\":{\"card\":\"4276****1234\",\"days\":30,\"extra\":{}}}", Holder::class.java)
        assertEquals(listOf("card", "days", "extra"), plain.details!!.data.keys.toList())
        assertEquals("30", plain.details!!.data["days"])
        assertNull(plain.details!!.data["extra"])

        // A string whose content is itself a JSON object is parsed a second time into the map.
        val wrapped = gson.fromJson("{\"details\":\"{\\\"card\\\":\\\"4276****1234\\\"}\"}", Holder::class.java)
        assertEquals(mapOf("card" to "4276****1234"), wrapped.details!!.data)

        // A string that is not JSON gives null details instead of an error.
        assertNull(gson.fromJson("{\"details\":\"not json\"}", Holder::class.java).details)
    }

    @Test
    fun issueDetailsGoOutAsPlainObject() {
        // linkedMapOf keeps insertion order, which the expected JSON text relies on.
        val json = gson.toJson(Holder(null, IssueDetails(linkedMapOf("card" to "4276****1234", "bank" to "Сбер"))))
        assertEquals("{\"details\":{\"card\":\"4276****1234\",\"bank\":\"Сбер\"}}", json)
    }
}
