/*
 * A USER_ID stream event, stamped with SystemClock.elapsedRealtime() at construction, that holds
 * one value string.
 */
package pro.userx.streaming.events;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdStreamEvent extends BaseStreamEvent {

    private final String value;

    public UserIdStreamEvent(String value) {
        super(StreamEventType.USER_ID, SystemClock.elapsedRealtime());
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        // A null or empty value leaves only type and tick in the JSON.
        if (!TextUtils.isEmpty(value)) {
            json.put("value", value);
        }

        return json.toString();
    }
}
