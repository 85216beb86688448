/*
 * A TIME_INFO stream event that pairs a device time with an optional synced time at a given tick.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeInfoStreamEvent extends BaseStreamEvent {

    private final long device;
    private final long synced;

    public TimeInfoStreamEvent(long device, long synced, long tick) {
        super(StreamEventType.TIME_INFO, tick);
        this.device = device;
        this.synced = synced;
    }

    public long getDevice() {
        return device;
    }

    public long getSynced() {
        return synced;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        json.put("device", device);
        // Only a positive synced value is written, so 0 or a negative value leaves the key out;
        // device is written even when it is 0.
        if (synced > 0) {
            json.put("synced", synced);
        }

        return json.toString();
    }
}
