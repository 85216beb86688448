package pro.userx.streaming.events;

import com.microsoft.clarity.ll.b;
import com.microsoft.clarity.ll.c;

/**
 * Log line at a given tick. text is always put, even when it is null.
 */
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
    public String toJson() throws b {
        c json = getJsonObject();
        json.put("text", text);
        return json.toString();
    }
}
