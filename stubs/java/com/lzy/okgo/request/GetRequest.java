// Stand-in for OkGo (com.lzy.okgo), the HTTP client.
package com.lzy.okgo.request;

/** A GET request; the app only hands it to OkDownload. */
public class GetRequest<T> {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
