// Stand-in for play-services-wearable (not served): the status of a call, which in-process always succeeds.
package com.google.android.gms.common.api;

public final class Status {
    public static final Status SUCCESS = new Status();

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
