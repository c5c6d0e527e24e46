// Stand-in for the live-video SDK's push settings: only the encoder mirror is set here.
package com.tencent.rtmp;

public class TXLivePushConfig {
    boolean mirror;

    public void setVideoEncoderXMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
