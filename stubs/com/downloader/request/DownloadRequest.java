// Stand-in for PRDownloader (not served here): copies the URL's bytes (http(s) via HttpURLConnection,
// file: URIs or plain paths) to dirPath/fileName on a background thread, through a ".temp" file renamed
// when complete; progress and the result are delivered on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        // Ids here come from a running counter, so the same url, folder and name started twice get
        // different ids; PRDownloader derives the id from those three values.
        int id = NEXT_ID.incrementAndGet();
        Thread worker = new Thread(() -> run(listener), "PRDownloader-" + id);
        worker.setDaemon(true);
        worker.start();
        return id;
    }

    private void run(OnDownloadListener listener) {
        File target = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        try {
            InputStream in;
            long total;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(20_000);
                connection.setReadTimeout(20_000);
                int code = connection.getResponseCode();
                if (code >= 400) {
                    Error error = new Error();
                    error.setServerError(true);
                    error.setServerErrorMessage(code + " " + connection.getResponseMessage());
                    connection.disconnect();
                    mainHandler.post(() -> listener.onError(error));
                    return;
                }
                total = connection.getContentLengthLong();
                in = connection.getInputStream();
            } else {
                File source = url.startsWith("file:") ? new File(new URI(url)) : new File(url);
                total = source.length();
                in = new FileInputStream(source);
            }
            copy(in, temp, total);
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            mainHandler.post(listener::onDownloadComplete);
        } catch (Exception e) {
            temp.delete();
            Error error = new Error();
            error.setConnectionError(true);
            error.setConnectionException(e);
            mainHandler.post(() -> listener.onError(error));
        }
    }

    private void copy(InputStream in, File temp, long total) throws IOException {
        File dir = temp.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // The temp file is always written from its first byte; PRDownloader can resume a leftover
        // partial download instead.
        try (InputStream input = in; OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            long copied = 0;
            long lastPost = 0;
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                copied += n;
                long now = System.currentTimeMillis();
                if (onProgressListener != null && (now - lastPost >= PROGRESS_INTERVAL_MS || copied == total)) {
                    lastPost = now;
                    Progress progress = new Progress(copied, total);
                    OnProgressListener progressListener = onProgressListener;
                    mainHandler.post(() -> progressListener.onProgress(progress));
                }
            }
        }
    }
}
