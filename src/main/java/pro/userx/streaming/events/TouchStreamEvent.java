/*
 * A TOUCH stream event for one gesture. It carries a kind, an ordered list of points that each
 * have their own tick, the touched view's class and title, two flags and the screen orientation.
 * toJson flattens the point list into a JSON array of x, y and tick objects, in list order. It
 * leaves out empty view strings, while the flags and the orientation are always written.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.microsoft.clarity.zt.p1;
import com.microsoft.clarity.zt.s1;

import java.util.List;

import pro.userx.server.model.request.ScreenOrientation;

public class TouchStreamEvent extends BaseStreamEvent {

    private final p1 kind;
    /**
     * Kept as passed and read in order by toJson; it must be non-null, though it may be empty.
     */
    private final List<s1> points;
    private final String viewClass;
    private final String viewTitle;
    private final boolean unresponsive;
    private final boolean insideDynamicList;
    private final ScreenOrientation screenOrientation;

    public TouchStreamEvent(long tick,
                            p1 kind,
                            List<s1> points,
                            String viewClass,
                            String viewTitle,
                            boolean unresponsive,
                            boolean insideDynamicList,
                            ScreenOrientation screenOrientation
    ) {
        super(StreamEventType.TOUCH, tick);
        this.kind = kind;
        this.points = points;
        this.viewClass = viewClass;
        this.viewTitle = viewTitle;
        this.unresponsive = unresponsive;
        this.insideDynamicList = insideDynamicList;
        this.screenOrientation = screenOrientation;
    }

    public p1 getKind() {
        return kind;
    }

    public List<s1> getPoints() {
        return points;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public String getViewClass() {
        return viewClass;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public boolean isInsideDynamicList() {
        return insideDynamicList;
    }

    public boolean isUnresponsive() {
        return unresponsive;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        // kind and screenOrientation must be non-null because name() is called on both.
        json.put("kind", kind.name());
        JSONArray touches = new JSONArray();
        // Each point becomes an object whose x, y and tick come from its a, b and c fields; an
        // empty list yields an empty points array.
        for (s1 p : points) {
            JSONObject t = new JSONObject();
            t.put("x", p.a);
            t.put("y", p.b);
            t.put("tick", p.c);
            touches.put(t);
        }
        json.put("points", touches);
        if (!TextUtils.isEmpty(viewClass)) {
            json.put("viewClass", viewClass);
        }
        if (!TextUtils.isEmpty(viewTitle)) {
            json.put("viewTitle", viewTitle);
        }
        // Both flags are always written, including false, unlike the view strings above.
        json.put("unresponsive", unresponsive);
        json.put("insideDynamicList", insideDynamicList);
        json.put("screenOrientation", screenOrientation.name());

        return json.toString();
    }
}
