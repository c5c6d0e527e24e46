// Stand-in for the short-video SDK's parts manager: no recording runs here, so there are no parts.
package com.tencent.ugc;

import android.util.Log;

public class TXUGCPartsManager {
    public void deleteAllParts() {
        Log.i("TXUGCPartsManager", "deleted 0 parts");
    }
}
