// Stand-in for OkGo's download server (com.lzy.okserver).
package com.lzy.okserver.download;

import java.io.File;
import com.lzy.okgo.model.Progress;

/** Receives the events of a download, on the Android main thread. */
public abstract class DownloadListener {

    /** The tag names the listener in OkGo; nothing here looks listeners up by it. */
    public DownloadListener(Object tag) {
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
