// Stand-in for the short-video SDK's base: keeps the licence that TXUGCRecord's check is given.
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {
    private static final TXUGCBase INSTANCE = new TXUGCBase();
    String url, key;

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.url = url;
        this.key = key;
    }
}
