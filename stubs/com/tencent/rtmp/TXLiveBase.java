// Stand-in for the live-video SDK's base: keeps the licence, and holds the licence check that push and record use.
package com.tencent.rtmp;

import android.content.Context;
import android.util.Log;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    String url, key;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.url = url;
        this.key = key;
    }

    /** Stands in for the licence server, which can't be had here: every licence is refused with -5 (licence verification failed). */
    public static int checkLicence(String url, String key) {
        Log.w("TXLiveBase", "licence " + url + " refused");
        return -5;
    }
}
