/*
 * The common base for stream events: it holds the type and tick, and getJsonObject builds the
 * object with those two keys, which each subclass's toJson extends.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStreamEvent {

    private StreamEventType type;
    private long tick;

    public BaseStreamEvent() {
    }

    public BaseStreamEvent(StreamEventType type, long tick) {
        this.type = type;
        this.tick = tick;
    }

    public JSONObject getJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // type is stored as the enum object, so its text comes from its toString at serialization;
        // with the no-arg constructor it is null, and put drops the key.
        json.put("type", type);
        json.put("tick", tick);
        return json;
    }

    public long getTick() {
        return tick;
    }

    public StreamEventType getType() {
        return type;
    }

    public String toJson() throws JSONException {
        return getJsonObject().toString();
    }
}
