// Stand-in for the live-video SDK's render view: a plain FrameLayout; no video is drawn here.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    /** Releases the view: its children (the preview or video surface) are removed. */
    public void onDestroy() {
        removeAllViews();
    }
}
