// Stand-in for the live-video SDK's system microphone recorder: stop is logged.
package com.tencent.liteav.audio.impl.Record;

import android.util.Log;

public class TXCAudioSysRecord {
    private static final TXCAudioSysRecord INSTANCE = new TXCAudioSysRecord();

    public static TXCAudioSysRecord getInstance() {
        return INSTANCE;
    }

    public void stop() {
        Log.i("TXCAudioSysRecord", "microphone stopped");
    }
}
