// Stand-in for the OkGo download server (okserver). It sits on the boot class path (-Xbootclasspath/a), so it uses JDK classes only.
package java.source.okserver;

import java.io.File;
import java.source.okgo.request.GetRequest;
import java.source.okserver.download.DownloadTask;

public final class OkDownload {

    private OkDownload() {
    }

    public static DownloadTask request(String tag, GetRequest<File> request) {
        return new DownloadTask(tag, request.getUrl());
    }
}
