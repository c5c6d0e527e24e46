// Stand-in for the live-video SDK's on-demand player: no video is decoded; the MP4's boxes give duration and size, a clock plays it.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

public class TXVodPlayer {
    private static final String TAG = "TXVodPlayer";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private ITXVodPlayListener listener;
    private boolean loop;
    private int gen, width, height;
    private float duration, pos;
    private long at = -1; // uptime when the play clock last started at pos, -1 when it stands

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        Log.i(TAG, "setPlayerView");
    }

    public void setRenderMode(int mode) {
        Log.i(TAG, "setRenderMode " + mode);
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** A file path or a file:/http: url; loading, loading end, begin, then progress each second and end. */
    public int startPlay(String url) {
        stopPlay(false);
        Log.i(TAG, "startPlay " + url);
        int g = gen;
        duration = pos = width = height = 0;
        post(g, () -> event(TXLiveConstants.PLAY_EVT_PLAY_LOADING));
        new Thread(() -> {
            long[] r = new long[4]; // timescale, duration, width, height
            boolean failed = false;
            // The whole file is read into memory and only its boxes are parsed; nothing is
            // streamed or decoded.
            try (InputStream in = url.contains(":") ? new URL(url).openStream() : new FileInputStream(url)) {
                ByteBuffer b = ByteBuffer.wrap(in.readAllBytes());
                boxes(b, 0, b.limit(), r);
            } catch (IOException e) {
                failed = true;
            } catch (RuntimeException e) {
            }
            // A read error is reported as PLAY_ERR_NET_DISCONNECT, and a file with no readable
            // mvhd box as PLAY_WARNING_VIDEO_DECODE_FAIL; playback then never begins.
            int error = failed ? TXLiveConstants.PLAY_ERR_NET_DISCONNECT : TXLiveConstants.PLAY_WARNING_VIDEO_DECODE_FAIL;
            post(g, () -> {
                if (r[0] == 0) {
                    event(error);
                    return;
                }
                // For example, an mvhd duration of 12500 at timescale 1000 gives 12.5 seconds.
                duration = r[1] / (float) r[0];
                width = (int) r[2];
                height = (int) r[3];
                event(TXLiveConstants.PLAY_EVT_VOD_LOADING_END);
                event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
                clock(0);
            });
        }).start();
        return 0;
    }

    /** mvhd gives timescale and duration, the first tkhd with a width the size (16.16 fixed, last in the box). */
    private static void boxes(ByteBuffer b, int p, int end, long[] r) {
        while (p + 8 <= end) {
            int size = b.getInt(p), e = Math.min(p + size, end);
            if (size < 8) {
                return;
            }
            String type = new String(b.array(), p + 4, 4);
            if (type.equals("moov") || type.equals("trak")) {
                boxes(b, p + 8, e, r);
            } else if (type.equals("mvhd")) {
                boolean v1 = b.get(p + 8) == 1;
                r[0] = b.getInt(p + (v1 ? 28 : 20));
                r[1] = v1 ? b.getLong(p + 32) : b.getInt(p + 24) & 0xffffffffL;
            } else if (type.equals("tkhd") && r[2] == 0) {
                r[2] = b.getInt(e - 8) >>> 16;
                r[3] = b.getInt(e - 4) >>> 16;
            }
            p += size;
        }
    }

    private void post(int g, Runnable r) {
        handler.post(() -> {
            if (g == gen) {
                r.run();
            }
        });
    }

    private void event(int event) {
        if (listener != null) {
            // Every event carries an empty Bundle; the live-video SDK puts values such as progress
            // and duration in it, so listeners here must call getCurrentPlaybackTime and
            // getDuration.
            listener.onPlayEvent(this, event, new Bundle());
        }
    }

    private void clock(float from) {
        pos = from;
        at = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, Math.min(1000, (long) ((duration - from) * 1000)));
    }

    private void tick() {
        float t = getCurrentPlaybackTime();
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
        if (t < duration || loop) {
            clock(t < duration ? t : 0);
        } else {
            pos = duration;
            at = -1;
            event(TXLiveConstants.PLAY_EVT_PLAY_END);
        }
    }

    public void pause() {
        Log.i(TAG, "pause");
        pos = getCurrentPlaybackTime();
        at = -1;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        Log.i(TAG, "resume");
        if (at < 0 && pos < duration) {
            clock(pos);
        }
    }

    public void seek(float time) {
        Log.i(TAG, "seek " + time);
        time = Math.max(0, Math.min(time, duration));
        if (at < 0) {
            pos = time;
        } else {
            clock(time);
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        Log.i(TAG, "stopPlay");
        gen++;
        at = -1;
        handler.removeCallbacks(tick);
        return 0;
    }

    public float getDuration() {
        return duration;
    }

    public float getCurrentPlaybackTime() {
        return at < 0 ? pos : Math.min(duration, pos + (SystemClock.uptimeMillis() - at) / 1000f);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
