/*
 * Gson serializer that writes a Date as text, using yyyy-MM-dd for values at exact midnight and
 * yyyy-MM-dd HH:mm:ss otherwise, the same two shapes DateDeserializer reads.
 */
package robot.zaimer.ru.network

import com.google.gson.JsonElement as g
import com.google.gson.JsonPrimitive as l
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer as m

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateSerializer:m<Date?> {
    override fun serialize(src: Date?, typeOfSrc: Type?, context: JsonSerializationContext?):g? {
        val json:g?=if(src!=null){
            val c=Calendar.getInstance()
            // Fields are read in the default time zone, and milliseconds are not checked, so
            // 00:00:00.500 gives the date-only form while 00:00:30 gives the full one.
            c.time=src
            // any time part present selects the full date-time format
            val r:String=if(c.get(Calendar.SECOND)>0 || c.get(Calendar.MINUTE)>0||c.get(Calendar.HOUR_OF_DAY)>0){
                "yyyy-MM-dd HH:mm:ss"
            }else{
                "yyyy-MM-dd"
            }
            l(SimpleDateFormat(r).format(src))
        }else{
            null
        }
        return json;
    }
}
