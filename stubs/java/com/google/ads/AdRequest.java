/*
 * Stand-in for the legacy AdMob SDK's AdRequest (no registry serves it): the extras the app adds
 * are kept; no request is ever sent.
 */
package com.google.ads;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    public enum ErrorCode {
        /**
         * AdMob's ErrorCode also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR; only
         * NO_FILL exists here.
         */
        NO_FILL
    }

    private final Map<String, Object> extras = new HashMap<String, Object>();

    public AdRequest addExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }
}
