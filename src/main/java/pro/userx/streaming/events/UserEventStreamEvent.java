/*
 * An EVENT stream event carrying a name and optional string parameters. It shares its tick rule
 * and JSON layout with SystemEventStreamEvent and differs only in type.
 */
package pro.userx.streaming.events;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class UserEventStreamEvent extends BaseStreamEvent {

    private final String name;
    private final Map<String, String> params;

    public UserEventStreamEvent(long tick, String name, Map<String, String> params) {
        // A tick of 0 is replaced by the current SystemClock.elapsedRealtime(); any other value,
        // even a negative one, is kept.
        super(StreamEventType.EVENT, tick == 0 ? SystemClock.elapsedRealtime() : tick);
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        json.put("name", name);
        // The params map becomes a nested object only when it is non-null and non-empty.
        if (params != null && !params.isEmpty()) {
            json.put("params", new JSONObject(params));
        }
        return json.toString();
    }
}
