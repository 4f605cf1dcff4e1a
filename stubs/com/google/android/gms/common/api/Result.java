// Stand-in for play-services-wearable (not served): the result of a call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
