/*
 * A CRASH stream event, stamped at construction with SystemClock.elapsedRealtime(), that carries a
 * message, a stack trace and an optional external id.
 */
package pro.userx.streaming.events;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashStreamEvent extends BaseStreamEvent {

    private final String message;
    private final String stackTrace;

    private final String externalId;

    public CrashStreamEvent(String message, String stackTrace, String externalId) {
        super(StreamEventType.CRASH, SystemClock.elapsedRealtime());
        this.message = message;
        this.stackTrace = stackTrace;
        this.externalId = externalId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        // message and stackTrace are written whenever non-null, since a null value makes put drop
        // the key. externalId is also skipped when empty.
        json.put("message", message);
        json.put("stackTrace", stackTrace);
        if (!TextUtils.isEmpty(externalId)) {
            json.put("externalId", externalId);
        }
        return json.toString();
    }
}
