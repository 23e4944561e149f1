/*
 * Holds an HTTP response assembled through the nested Builder: callers set code, message, headers
 * and body on the builder, then build() passes the builder's current values to the package-private
 * constructor. The body array is copied both when set on the builder and on every getBody call, so
 * neither the caller's array nor a returned array shares storage with the stored body. Headers are
 * kept as the given map reference.
 */
package com.adyen.threeds2.internal.api;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * HTTP Response Class
 */
public final class Response {
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    /**
     * Reads the builder's fields at this moment, so setting new values on the same builder
     * afterwards does not change this instance.
     */
    Response(Builder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers;
        this.body = builder.body;
    }


    /**
     * Returns the HTTP status code.
     *
     * @return Response code
     */
    public final int getCode() {
        return code;
    }

    /**
     * Checks whether the status code is between 200 and 299.
     *
     * @return true if the status code is between 200 and 299; else false
     */
    public final boolean isSuccessful() {
        // The upper bound is exclusive, so 299 counts as successful and 300 does not; a builder
        // whose code was never set yields 0, which is not successful.
        return 200 <= code && code < 300;
    }

    /**
     * Returns the HTTP status message.
     *
     * @return Response message String
     */
    public final String getMessage() {
        return message;
    }

    /**
     * Returns HTTP headers as key value pair.
     *
     * @return a {@code Map} instance contains headers; or null
     */
    public final Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Returns the HTTP body.
     *
     * @return response raw bytes
     */
    public final byte[] getBody() {
        if (body != null) {
            // A fresh copy on each call keeps callers from altering the stored bytes; an empty
            // body gives an empty array and an unset body gives null.
            return Arrays.copyOf(body, body.length);
        }
        return null;
    }


    public static final class Builder {
        int code;
        String message;
        Map<String, List<String>> headers;
        byte[] body;

        public final Builder code(int code) {
            this.code = code;
            return this;
        }

        public final Builder message(String message) {
            this.message = message;
            return this;
        }

        public final Builder headers(Map<String, List<String>> headers) {
            this.headers = headers;
            return this;
        }

        public final Builder body(byte[] body) {
            // Copying here means later writes to the caller's array never reach the built
            // response.
            this.body = body != null ? Arrays.copyOf(body, body.length) : null;
            return this;
        }

        public final Response build() {
            return new Response(this);
        }
    }

}
