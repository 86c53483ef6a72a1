// Stand-in for PRDownloader (not served here): progress callback, called on the main thread.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
