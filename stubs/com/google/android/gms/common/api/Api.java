// Stand-in for play-services-wearable (not served): an API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
