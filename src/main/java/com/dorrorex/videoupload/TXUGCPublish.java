/*
 * Uploads a video and then an optional cover on a background thread, one HTTP POST each, to the
 * base URL in the manifest meta-data. publishVideo checks its input synchronously and returns a
 * code. The thread then calls upload once per file, with a shared byte counter, so progress runs
 * across both files. Every listener call is posted to the main looper in order: progress first,
 * then exactly one completion for each publish that returned 0.
 */
package com.dorrorex.videoupload;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorrorex.videoupload.TXUGCPublishTypeDef.ITXVideoPublishListener;
import com.dorrorex.videoupload.TXUGCPublishTypeDef.TXPublishParam;
import com.dorrorex.videoupload.TXUGCPublishTypeDef.TXPublishResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a video, then its cover, to the upload service at the manifest's
 * com.dorrorex.videoupload.SERVER meta-data: POST base/upload?name=file with a Signature header
 * and the raw bytes; the reply is the file's URL. The listener is called on the main thread.
 */
public class TXUGCPublish {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The posted callbacks call this field without a null check, so setListener must come before
     * publishVideo.
     */
    private ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
        this.context = context;
    }

    public void setListener(ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Returns 0 when the upload starts, -1 without signature, -2 without video, -3 when the app's package info can't be read. */
    public int publishVideo(TXPublishParam param) {
        if (TextUtils.isEmpty(param.signature)) return -1;
        // A null path becomes an empty path. File.length() is 0 for a missing file as well as an
        // empty one, so both give -2. UploadTest shows this with a path plus "x" and with a 0-byte
        // file.
        File video = new File(param.videoPath == null ? "" : param.videoPath);
        if (video.length() == 0) return -2;
        // An empty or null coverPath means only the video is sent, and coverURL stays null.
        File cover = TextUtils.isEmpty(param.coverPath) ? null : new File(param.coverPath);
        String base;
        try {
            base = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.dorrorex.videoupload.SERVER");
        } catch (PackageManager.NameNotFoundException e) {
            return -3;
        }
        // Progress is measured against both files together. With a 100,000-byte video and a
        // 3,000-byte cover, total is 103,000. After the video the count stands at 100,000 and
        // reaches 103,000 only after the cover.
        long total = video.length() + (cover == null ? 0 : cover.length());
        new Thread(() -> {
            TXPublishResult result = new TXPublishResult();
            // This is a one-element array so the same running count can be updated by both upload
            // calls from inside the lambda.
            long[] sent = {0};
            try {
                result.videoURL = upload(base, param.signature, video, sent, total);
                if (cover != null) result.coverURL = upload(base, param.signature, cover, sent, total);
                // On success retCode keeps its default of 0.
                result.descMsg = "";
            } catch (IOException e) {
                result.retCode = -1;
                result.descMsg = e.toString();
            }
            // This post is queued after every progress post from this thread, so the completion
            // always arrives last.
            main.post(() -> listener.onPublishComplete(result));
        }).start();
        return 0;
    }

    private String upload(String base, String signature, File file, long[] sent, long total) throws IOException {
        // Only the file's name, URL-encoded as UTF-8, is sent; the directory is not. A cover named
        // c.jpg is posted to base/upload?name=c.jpg.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/upload?name="
                + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Signature", signature);
        // Fixed-length streaming sends the body without buffering it. The number of bytes written
        // must therefore equal file.length() as read here.
        c.setFixedLengthStreamingMode(file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                // `done` is a final copy of the running total at this chunk, so each posted
                // callback reports its own count rather than the latest one.
                long done = sent[0] += n;
                main.post(() -> listener.onPublishProgress(done, total));
            }
        }
        int code = c.getResponseCode();
        // Only the first line of the body is kept. For a 200 reply it is the file's URL; otherwise
        // it is read from the error stream for the message.
        String reply = new BufferedReader(new InputStreamReader(
                code == 200 ? c.getInputStream() : c.getErrorStream(), "UTF-8")).readLine();
        c.disconnect();
        // The throw is caught in publishVideo's thread and becomes retCode -1, with this text as
        // descMsg.
        if (code != 200) throw new IOException("upload refused: " + code + " " + reply);
        return reply;
    }
}
