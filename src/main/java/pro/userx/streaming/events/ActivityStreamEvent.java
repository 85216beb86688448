/*
 * An ACTIVITY stream event that carries an optional id and a required phase, with a tick supplied
 * by the caller.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.microsoft.clarity.zt.i0;

public class ActivityStreamEvent extends BaseStreamEvent {

    private final String id;
    private final i0 phase;

    public ActivityStreamEvent(long tick, String id, i0 phase) {
        super(StreamEventType.ACTIVITY, tick);
        this.id = id;
        this.phase = phase;
    }

    public String getId() {
        return id;
    }

    public i0 getPhase() {
        return phase;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        if (!TextUtils.isEmpty(id)) {
            json.put("id", id);
        }
        // phase is written by name(), so it must be non-null; id above is left out when null or
        // empty.
        json.put("phase", phase.name());

        return json.toString();
    }
}
