/*
 * A USER_ATTRIBUTE stream event that records an attribute type, name, value and action at a tick
 * supplied by the caller.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAttributeStreamEvent extends BaseStreamEvent {

    private final UserAttributeType attrType;
    private final String name;
    private final String value;
    private final UserAttributeAction action;

    public UserAttributeStreamEvent(long tick, UserAttributeType attrType, String name, String value, UserAttributeAction action) {
        super(StreamEventType.USER_ATTRIBUTE, tick);
        this.attrType = attrType;
        this.name = name;
        this.value = value;
        this.action = action;
    }

    public UserAttributeAction getAction() {
        return action;
    }

    public UserAttributeType getAttrType() {
        return attrType;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        // attrType and action are written by name() and must be non-null. name and value are
        // written as given, and a null one drops its key, so an attribute with a null value has no
        // value key at all.
        json.put("attrType", attrType.name());
        json.put("name", name);
        json.put("value", value);
        json.put("action", action.name());

        return json.toString();
    }
}
