// Stand-in for play-services-wearable (not served): the in-process connection always succeeds.
package com.google.android.gms.common;

public class ConnectionResult {
    public boolean isSuccess() {
        // Fixed true: this stub never reports a failed connection.
        return true;
    }
}
