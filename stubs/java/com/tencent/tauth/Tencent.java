/*
 * Stand-in for the QQ SDK's Tencent entry point (no registry serves it): no QQ account is ever
 * authorised here, so every share is reported to the listener as an error and nothing is sent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError("not authorised"));
    }
}
