// Stand-in for OkGo (com.lzy.okgo), the HTTP client.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A POST request. The body is, in this order of precedence: the JSON given to upJson; multipart/form-data when
 * a file parameter is present; otherwise the string parameters, form-urlencoded in UTF-8.
 */
public class PostRequest<T> {

    private static final int TIMEOUT_MILLIS = 60_000;

    private final String url;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, List<File>> files = new LinkedHashMap<>();
    private String json;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(String key, String value) {
        return params(key, value, true);
    }

    /** Adds a parameter; it replaces earlier values of the key unless isReplace is false. */
    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        List<String> values = params.computeIfAbsent(key, k -> new ArrayList<>());
        if (isReplace.length == 0 || isReplace[0]) {
            values.clear();
        }
        values.add(value);
        return this;
    }

    public PostRequest<T> params(HttpParams httpParams) {
        for (Map.Entry<String, List<File>> entry : httpParams.fileParamsMap.entrySet()) {
            files.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).addAll(entry.getValue());
        }
        return this;
    }

    /** Sends json.toString() as the body, with Content-Type application/json (takes an org.json.JSONObject). */
    public PostRequest<T> upJson(Object json) {
        this.json = String.valueOf(json);
        return this;
    }

    /** Runs the request on a worker thread; the callback gets the result on the main thread. */
    public void execute(JsonCallBack<T> callback) {
        // This stub opens a new daemon thread and an HttpURLConnection for each request, unlike
        // OkGo, which hands the call to OkHttp's dispatcher.
        Thread worker = new Thread(() -> run(callback), "okgo-post");
        worker.setDaemon(true);
        worker.start();
    }

    private void run(JsonCallBack<T> callback) {
        Response<T> response;
        boolean success = false;
        int code = -1;
        String message = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                byte[] body = writeBody(connection);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                code = connection.getResponseCode();
                message = connection.getResponseMessage();
                if (code >= 200 && code < 300) {
                    String text = readText(connection.getInputStream());
                    response = new Response<>(code, message, callback.convertResponse(text), null);
                    success = true;
                } else {
                    String text = readText(connection.getErrorStream());
                    response = new Response<>(code, message, null, new IOException("HTTP " + code + ": " + text));
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            response = new Response<>(code, message, null, e);
        }
        Response<T> result = response;
        if (success) {
            OkGo.runOnMainThread(() -> callback.onSuccess(result));
        } else {
            OkGo.runOnMainThread(() -> callback.onError(result));
        }
    }

    /** Sets the Content-Type and returns the body bytes. */
    private byte[] writeBody(HttpURLConnection connection) throws IOException {
        if (json != null) {
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            return json.getBytes(StandardCharsets.UTF_8);
        }
        if (!files.isEmpty()) {
            String boundary = "OkGo" + UUID.randomUUID().toString().replace("-", "");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            return multipart(boundary);
        }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
            }
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                writeText(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + (value == null ? "" : value) + "\r\n");
            }
        }
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                writeText(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                // This stub reads each file whole and builds the entire multipart body in memory
                // before sending it, unlike OkGo, whose OkHttp body streams files as they are
                // written.
                out.write(Files.readAllBytes(file.toPath()));
                writeText(out, "\r\n");
            }
        }
        writeText(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void writeText(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
