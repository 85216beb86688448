/*
 * A SCREEN stream event, stamped with SystemClock.elapsedRealtime() at construction, that carries
 * a class name, an optional title, a screen type and a manual flag.
 */
package pro.userx.streaming.events;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.request.DeviceScreenType;

public class ScreenStreamEvent extends BaseStreamEvent {

    private final String className;
    private final String title;
    private final DeviceScreenType screenType;
    private final boolean manual;

    public ScreenStreamEvent(String className,
                             String title,
                             DeviceScreenType screenType,
                             boolean manual
    ) {
        super(StreamEventType.SCREEN, SystemClock.elapsedRealtime());
        this.className = className;
        this.title = title;
        this.screenType = screenType;
        this.manual = manual;
    }

    public String getClassName() {
        return className;
    }

    public DeviceScreenType getScreenType() {
        return screenType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isManual() {
        return manual;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        // className is written whenever it is non-null, but title is skipped when null or empty.
        json.put("className", className);
        if (!TextUtils.isEmpty(title)) {
            json.put("title", title);
        }
        // screenType must be non-null because name() is called on it; manual is always written,
        // including when false.
        json.put("screenType", screenType.name());
        json.put("manual", manual);

        return json.toString();
    }
}
