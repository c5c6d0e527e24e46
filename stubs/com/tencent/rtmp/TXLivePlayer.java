// Stand-in for the live-video SDK's live player: no stream is decoded; it opens a TCP connection to the rtmp:// url's host.
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    private static final String TAG = "TXLivePlayer";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private Socket socket;
    private int gen;

    public TXLivePlayer(Context context) {
    }

    public void setRenderMode(int mode) {
        Log.i(TAG, "setRenderMode " + mode);
    }

    public void setPlayerView(TXCloudVideoView view) {
        Log.i(TAG, "setPlayerView");
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** Loading, then begin when the host's port (1935 by default) accepts; network disconnect when it can't or when the peer closes. */
    public int startPlay(String url, int type) {
        // The type argument is ignored and only rtmp urls play; the live-video SDK also takes FLV
        // and HLS urls with matching play types.
        Uri uri = Uri.parse(url);
        if (!"rtmp".equals(uri.getScheme())) {
            return -1;
        }
        stopPlay(false);
        Log.i(TAG, "startPlay " + url);
        int g = gen;
        Socket s = socket = new Socket();
        send(g, TXLiveConstants.PLAY_EVT_PLAY_LOADING);
        new Thread(() -> {
            try {
                s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 5000);
                send(g, TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
                InputStream in = s.getInputStream();
                byte[] b = new byte[4096];
                while (in.read(b) >= 0) {
                }
            } catch (IOException e) {
            }
            send(g, TXLiveConstants.PLAY_ERR_NET_DISCONNECT);
        }).start();
        return 0;
    }

    private void send(int g, int event) {
        handler.post(() -> {
            if (g == gen && listener != null) {
                listener.onPlayEvent(event, new Bundle());
            }
        });
    }

    /**
     * This only logs; the socket keeps being read and no event is sent.
     */
    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public int stopPlay(boolean clearLastFrame) {
        gen++;
        if (socket != null) {
            Log.i(TAG, "stopPlay");
            try {
                socket.close();
            } catch (IOException e) {
            }
            socket = null;
        }
        return 0;
    }
}
