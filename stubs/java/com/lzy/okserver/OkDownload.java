// Stand-in for OkGo's download server (com.lzy.okserver).
package com.lzy.okserver;

import java.io.File;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

public final class OkDownload {

    private OkDownload() {
    }

    public static DownloadTask request(String tag, GetRequest<File> request) {
        // Always a new task, unlike OkGo's reuse per tag.
        return new DownloadTask(tag, request.getUrl());
    }
}
