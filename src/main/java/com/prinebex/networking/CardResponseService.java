package com.prinebex.networking;

public interface CardResponseService {

    /**
     * Gets the response JSON or null, with an HTTP status code or 2034 for local failures.
     */
    void cardDetails(String response, int responseType);

}
