/*
 * Stand-in for the QQ SDK's Tencent entry point (no registry serves it): no QQ account is
 * authorised here, so every share is reported to the listener as an error and nothing is sent,
 * unless a test authorises one (authorised): then the share's parameters are kept in shared and
 * the listener is told it completed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {

    public static volatile boolean authorised;

    /** The parameters of the shares QQ Zone took, oldest first. */
    public static final List<Bundle> shared = new CopyOnWriteArrayList<Bundle>();

    private Tencent() {
    }

    /**
     * Both arguments are ignored here; the QQ SDK binds the instance to that app id and context.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (!authorised) {
            listener.onError(new UiError("not authorised"));
            return;
        }
        shared.add(params);
        listener.onComplete(null);
    }
}
