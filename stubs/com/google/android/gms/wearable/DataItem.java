// Stand-in for play-services-wearable (not served): a stored data item.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();

    byte[] getData();
}
