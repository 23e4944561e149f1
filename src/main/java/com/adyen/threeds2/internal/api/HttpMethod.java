package com.adyen.threeds2.internal.api;

/**
 * HTTP request methods and whether they carry a body.
 */
public enum HttpMethod {
    GET,
    POST;

    public static boolean permitsRequestBody(HttpMethod method) {
        return method != GET;
    }

    public static boolean requiresRequestBody(HttpMethod method) {
        return method == POST;
    }
}
