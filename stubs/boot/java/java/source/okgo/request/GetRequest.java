// Stand-in for the OkGo HTTP client. It sits on the boot class path (-Xbootclasspath/a), so it uses JDK classes only.
package java.source.okgo.request;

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
