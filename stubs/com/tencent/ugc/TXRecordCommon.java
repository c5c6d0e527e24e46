// Stand-in for the short-video SDK's record types: preview settings, listener and result.
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {
    public static class TXUGCSimpleConfig {
        public int videoQuality, minDuration, maxDuration;
    }

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg, videoPath, coverPath;
    }
}
