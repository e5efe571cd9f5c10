// Stand-in for the OkGo HTTP client. It sits on the boot class path (-Xbootclasspath/a), so it uses JDK classes only.
package java.source.okgo.model;

/** The outcome of a request. body() is null when the request failed (network error, HTTP error, unparsable body). */
public class Response<T> {

    private final int code;
    private final String message;
    private final T body;
    private final Throwable exception;

    /** code is -1 when no HTTP answer was received. */
    public Response(int code, String message, T body, Throwable exception) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + ", body=" + body
                + (exception == null ? "" : ", exception=" + exception) + "}";
    }
}
