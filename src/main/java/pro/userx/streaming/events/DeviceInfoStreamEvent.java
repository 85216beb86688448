/*
 * A DEVICE_INFO stream event that carries the app, SDK, device, screen and user values it is built
 * with, stamped with SystemClock.elapsedRealtime() at construction. The constructor stores each
 * argument as given and fixes the OS name to ANDROID. toJson writes the core fields on every call
 * and adds gaid, userId and externalDeviceId only when they are non-empty. It nests the
 * third-party ids as an object keyed by enum name and adds triggerMode only when true. Nothing is
 * validated or copied, so a caller's later changes to the map show up in the JSON.
 */
package pro.userx.streaming.events;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import pro.userx.server.model.request.ThirdPartyId;

public class DeviceInfoStreamEvent extends BaseStreamEvent {

    private final String apiKey;
    private final String appPackage;
    private final String osName;
    private final String sdkVersion;
    private final int sdkVersionCode;
    private final boolean root;
    private final String deviceId;
    private final String deviceIdV2;
    private final String deviceManufacturer;
    private final String deviceModel;
    private final String appVersion;
    private final String appBuild;
    private final String osVersion;
    private final int screenWidth;
    private final int screenHeight;
    private final boolean tablet;
    private final int screenWidthDp;
    private final int screenHeightDp;

    private final String gaid;

    private final String userId;

    private final String externalDeviceId;

    /**
     * Stored by reference, not copied. It may be null or empty, and in either case toJson writes
     * no thirdPartyIds key.
     */
    private final Map<ThirdPartyId, String> thirdPartyIds;

    /**
     * Written to JSON only when true, so a missing key means false.
     */
    private final boolean triggerMode;

    public DeviceInfoStreamEvent(String apiKey,
                                 String appPackage,
                                 String sdkVersion,
                                 int sdkVersionCode,
                                 boolean root,
                                 String deviceId,
                                 String deviceIdV2,
                                 String deviceManufacturer,
                                 String deviceModel,
                                 String appVersion,
                                 String appBuild,
                                 String osVersion,
                                 int screenWidth,
                                 int screenHeight,
                                 boolean tablet,
                                 int screenWidthDp,
                                 int screenHeightDp,
                                 String gaid,
                                 String userId,
                                 String externalDeviceId,
                                 Map<ThirdPartyId, String> thirdPartyIds,
                                 boolean triggerMode) {
        // The tick is always the construction time in milliseconds since boot, never a caller
        // value.
        super(StreamEventType.DEVICE_INFO, SystemClock.elapsedRealtime());
        this.apiKey = apiKey;
        this.appPackage = appPackage;
        // Fixed here rather than passed in, so every instance reports ANDROID.
        this.osName = "ANDROID";
        this.sdkVersion = sdkVersion;
        this.sdkVersionCode = sdkVersionCode;
        this.root = root;
        this.deviceId = deviceId;
        this.deviceIdV2 = deviceIdV2;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.appVersion = appVersion;
        this.appBuild = appBuild;
        this.osVersion = osVersion;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.tablet = tablet;
        this.screenWidthDp = screenWidthDp;
        this.screenHeightDp = screenHeightDp;
        this.gaid = gaid;
        this.userId = userId;
        this.externalDeviceId = externalDeviceId;
        this.thirdPartyIds = thirdPartyIds;
        this.triggerMode = triggerMode;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppBuild() {
        return appBuild;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIdV2() {
        return deviceIdV2;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getExternalDeviceId() {
        return externalDeviceId;
    }

    public String getGaid() {
        return gaid;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenHeightDp() {
        return screenHeightDp;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenWidthDp() {
        return screenWidthDp;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    /**
     * Returns the same map that was passed to the constructor, so changes through it affect later
     * toJson output.
     */
    public Map<ThirdPartyId, String> getThirdPartyIds() {
        return thirdPartyIds;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRoot() {
        return root;
    }

    public boolean isTablet() {
        return tablet;
    }

    public boolean isTriggerMode() {
        return triggerMode;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = getJsonObject();
        // These keys are written on every call, but a null string makes put drop its key. A null
        // apiKey is therefore absent, while an empty one is written as an empty string.
        json.put("apiKey", apiKey);
        json.put("appPackage", appPackage);
        json.put("osName", osName);
        json.put("sdkVersion", sdkVersion);
        // Int and boolean fields are always present, including 0 and false, unlike triggerMode
        // below.
        json.put("sdkVersionCode", sdkVersionCode);
        json.put("root", root);
        json.put("deviceId", deviceId);
        json.put("deviceIdV2", deviceIdV2);
        json.put("deviceManufacturer", deviceManufacturer);
        json.put("deviceModel", deviceModel);
        json.put("appVersion", appVersion);
        json.put("appBuild", appBuild);
        json.put("osVersion", osVersion);
        json.put("screenWidth", screenWidth);
        json.put("screenHeight", screenHeight);
        json.put("tablet", tablet);
        json.put("screenWidthDp", screenWidthDp);
        json.put("screenHeightDp", screenHeightDp);

        // The optional ids are left out both when null and when empty, unlike the core string keys
        // above, which keep empty values.
        if (!TextUtils.isEmpty(gaid)) {
            json.put("gaid", gaid);
        }

        if (!TextUtils.isEmpty(userId)) {
            json.put("userId", userId);
        }

        if (!TextUtils.isEmpty(externalDeviceId)) {
            json.put("externalDeviceId", externalDeviceId);
        }

        // JSONObject's map constructor expects String keys, so each ThirdPartyId key is replaced
        // by its name() first. The key order then follows HashMap iteration rather than the order
        // of the source map.
        if (thirdPartyIds != null && !thirdPartyIds.isEmpty()) {
            Map<String, String> thirdPartyIdsMap = new HashMap<>();
            for (ThirdPartyId id : thirdPartyIds.keySet()) {
                thirdPartyIdsMap.put(id.name(), thirdPartyIds.get(id));
            }
            json.put("thirdPartyIds", new JSONObject(thirdPartyIdsMap));
        }

        if (triggerMode) {
            json.put("triggerMode", triggerMode);
        }
        return json.toString();
    }
}
