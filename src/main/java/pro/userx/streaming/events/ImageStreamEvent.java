/*
 * An IMAGE stream event that records only the screen orientation alongside a tick supplied by the
 * caller.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.request.ScreenOrientation;

public class ImageStreamEvent extends BaseStreamEvent {

    private final ScreenOrientation screenOrientation;

    public ImageStreamEvent(long tick, ScreenOrientation screenOrientation) {
        super(StreamEventType.IMAGE, tick);
        this.screenOrientation = screenOrientation;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        // screenOrientation must be non-null because name() is called on it; the constant's name
        // is what appears in the JSON.
        json.put("screenOrientation", screenOrientation.name());

        return json.toString();
    }
}
