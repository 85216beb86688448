package robot.zaimer.ru.network

import com.microsoft.clarity.a6.c
import com.microsoft.clarity.ca.g
import com.microsoft.clarity.ca.l
import com.microsoft.clarity.ca.m

import java.util.Calendar
import java.util.Date

class DateSerializer:m<Date?> {
    override fun a(src: Date?):g? {
        val json:g?=if(src!=null){
            // Calendar.getInstance uses the default time zone, so the time-part check follows the
            // device zone.
            val c=Calendar.getInstance()
            c.time=src
            // any time part present selects the full date-time format
            val r:String=if(c.get(Calendar.SECOND)>0 || c.get(Calendar.MINUTE)>0||c.get(Calendar.HOUR_OF_DAY)>0){
                "yyyy-MM-dd HH:mm:ss"
            }else{
                "yyyy-MM-dd"
            }
            // Milliseconds are not checked, so 00:00:00.500 is still written date-only.
            l(c.h(src, r))
        }else{
            null
        }
        return json;
    }
}
