/*
 * Gson deserializer that turns a JSON string into a Date in either the yyyy-MM-dd or the
 * yyyy-MM-dd HH:mm:ss shape. It tries the shorter pattern first as a probe and, when the probe is
 * rejected or throws, parses the text with the full date-time pattern, both in the default time
 * zone.
 */
package robot.zaimer.ru.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer as f
import com.google.gson.JsonElement as g

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class DateDeserializer:f<Date?> {
    override fun deserialize(json: g?, typeOfT: Type?, context: JsonDeserializationContext?):Date? {
        var date: Date?=null
        val strDate=json!!.toString()
        if(strDate!=null) {

            val d=json.asString
            // date-only when the string round-trips through yyyy-MM-dd unchanged
            try {
                val f = SimpleDateFormat("yyyy-MM-dd")
                // parse reads from the start of the text and may stop early, so a value with a
                // time part still parses here. Leniency is on by default, so a month of 13 rolls
                // into the next year and the formatted text then differs from the input.
                val newD = f.parse(d)

                date=if(d==f.format(newD)){
                    newD
                }else{
                    null
                }

            } catch (e:ParseException) {

                // A failed probe leaves date null, so control falls through to the date-time
                // pattern below.
                e.printStackTrace()
            }

            if(date!=null) {
                date=SimpleDateFormat("yyyy-MM-dd").parse(d)
            }else{
                date=SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d)
            }
        }

        return date
    }
}
