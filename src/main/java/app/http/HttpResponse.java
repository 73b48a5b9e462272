/*
 * Wraps an okhttp Response and passes each call straight through to it. The pairs code/getCode,
 * header/getHeader and body/rawBody return the same values. Closing the wrapper closes the wrapped
 * response and its body.
 */
package app.http;

import java.io.Closeable;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The answer to an HttpRequest; it holds an okhttp Response.
 */
public class HttpResponse implements Closeable {
    private final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    public int getCode() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public String header(String name) {
        return response.header(name);
    }

    /**
     * Returns defaultValue when the header is absent; when the name appears several times, okhttp
     * gives the last value.
     */
    public String header(String name, String defaultValue) {
        return response.header(name, defaultValue);
    }

    public String getHeader(String name) {
        return response.header(name);
    }

    public String getHeader(String name, String defaultValue) {
        return response.header(name, defaultValue);
    }

    /**
     * body and rawBody hand out the response's single body, whose stream can be consumed only
     * once, so it cannot be read through both.
     */
    public ResponseBody body() {
        return response.body();
    }

    public ResponseBody rawBody() {
        return response.body();
    }

    /** The request that gave this answer, after redirects. */
    public Request request() {
        return response.request();
    }

    @Override
    public void close() {
        response.close();
    }
}
