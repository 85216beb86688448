/*
 * A LOG stream event that holds one text string with a tick supplied by the caller.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class LogStreamEvent extends BaseStreamEvent {

    private final String text;

    public LogStreamEvent(long tick, String text) {
        super(StreamEventType.LOG, tick);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        // A null text drops the key, leaving only type and tick.
        json.put("text", text);
        return json.toString();
    }
}
