// Stand-in for OkGo's download server (com.lzy.okserver).
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Downloads a URL to folder/fileName on a worker thread. The listeners get onStart, onProgress (at most every
 * 300 ms, and once at 100%), then onFinish or onError, on the main thread.
 */
public class DownloadTask {

    private static final int TIMEOUT_MILLIS = 60_000;

    private final String tag;
    private final String url;
    private final List<DownloadListener> listeners = new ArrayList<>();
    /**
     * Defaults to the temp directory, not OkDownload's download folder as in OkGo.
     */
    private String folder = System.getProperty("java.io.tmpdir");
    private String fileName;

    public DownloadTask(String tag, String url) {
        this.tag = tag;
        this.url = url;
    }

    /** OkGo records the task in its database; there is nothing to record here. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Each call starts a fresh thread and downloads from byte zero, whereas OkGo queues tasks in
     * its pool and resumes partial files.
     */
    public void start() {
        Thread worker = new Thread(this::run, "okdownload-" + tag);
        worker.setDaemon(true);
        worker.start();
    }

    private void run() {
        notifyListeners(progress(0), DownloadListener::onStart);
        File file = new File(folder, fileName != null ? fileName : nameFromUrl());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
                }
                long total = connection.getContentLengthLong();
                Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
                try (InputStream in = connection.getInputStream();
                        OutputStream out = Files.newOutputStream(file.toPath())) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    long lastReport = System.currentTimeMillis();
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (System.currentTimeMillis() - lastReport >= 300) {
                            lastReport = System.currentTimeMillis();
                            float fraction = total > 0 ? (float) done / total : 0;
                            notifyListeners(progress(fraction), DownloadListener::onProgress);
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Deletes the partial file, where OkGo keeps it to resume, and onError gets no
            // exception.
            file.delete();
            notifyListeners(progress(0), DownloadListener::onError);
            return;
        }
        Progress finished = progress(1);
        notifyListeners(finished, DownloadListener::onProgress);
        for (DownloadListener listener : listeners) {
            OkGo.runOnMainThread(() -> listener.onFinish(file, finished));
        }
    }

    /**
     * Only the URL gives the name, whereas OkGo also reads the Content-Disposition header.
     */
    private String nameFromUrl() {
        String path = url.replaceFirst("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }

    private static Progress progress(float fraction) {
        Progress progress = new Progress();
        progress.fraction = fraction;
        return progress;
    }

    private void notifyListeners(Progress progress, BiConsumer<DownloadListener, Progress> event) {
        for (DownloadListener listener : listeners) {
            OkGo.runOnMainThread(() -> event.accept(listener, progress));
        }
    }
}
