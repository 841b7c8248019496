/*
 * Stand-in for the QQ SDK's UiError (no registry serves it): why a share failed.
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;

    /**
     * Only a message is kept here; the QQ SDK's UiError also carries an error code and an error
     * detail.
     */
    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
