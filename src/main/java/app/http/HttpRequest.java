/*
 * Wraps an okhttp Request built through RequestBuilder, whose methods forward to okhttp's own
 * builder and return the builder itself for chaining. build() makes the request, and raw() hands
 * it to the client that runs it. BodyBuilder makes form bodies and turns null names or values into
 * empty strings instead of passing them to okhttp.
 */
package app.http;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request the app's one HTTP client (app.net.HttpClient) runs; it holds an okhttp Request.
 */
public class HttpRequest {
    private final Request request;

    /**
     * Package-private, so outside this package an instance comes only from RequestBuilder.build().
     */
    HttpRequest(Request request) {
        this.request = request;
    }

    public Request raw() {
        return request;
    }

    public static class RequestBuilder {
        private final Request.Builder builder = new Request.Builder();

        public RequestBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public RequestBuilder setUrl(String url) {
            return url(url);
        }

        // Headers whose name is empty (or whose value is null) are left out: okhttp refuses them.
        public RequestBuilder header(String name, String value) {
            if (name != null && !name.isEmpty() && value != null) {
                builder.header(name, value);
            }
            return this;
        }

        /**
         * Unlike header, this keeps earlier values for the name and adds another line. Names and
         * values are filtered the same way.
         */
        public RequestBuilder addHeader(String name, String value) {
            if (name != null && !name.isEmpty() && value != null) {
                builder.addHeader(name, value);
            }
            return this;
        }

        public RequestBuilder get() {
            builder.get();
            return this;
        }

        public RequestBuilder head() {
            builder.head();
            return this;
        }

        public RequestBuilder post(RequestBody body) {
            builder.post(body);
            return this;
        }

        /**
         * okhttp's build throws when no url has been set, so url or setUrl must be called first.
         */
        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }

        /** A form-encoded request body. */
        public static class BodyBuilder {
            private final FormBody.Builder form = new FormBody.Builder();

            public BodyBuilder add(String name, String value) {
                form.add(name == null ? "" : name, value == null ? "" : value);
                return this;
            }

            public RequestBody build() {
                return form.build();
            }
        }
    }
}
