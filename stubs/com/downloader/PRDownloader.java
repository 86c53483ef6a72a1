// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): a small working
// downloader with only the calls this app makes; see com.downloader.request.DownloadRequest.
package com.downloader;

import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
