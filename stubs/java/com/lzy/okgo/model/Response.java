// Stand-in for OkGo (com.lzy.okgo), the HTTP client.
package com.lzy.okgo.model;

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
