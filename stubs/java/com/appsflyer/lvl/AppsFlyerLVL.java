/*
 * Stand-in for the attribution SDK's optional licence-verification module (AppsFlyer LVL), which no
 * registry serves; the SDK links against it. No licence service can be reached here, so every
 * check reports a failure: nothing is ever reported as licensed.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("licence verification service unavailable"));
    }
}
