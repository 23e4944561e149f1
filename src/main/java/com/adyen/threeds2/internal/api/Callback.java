package com.adyen.threeds2.internal.api;

/**
 * Receives the outcome of an Executable: the value its task returned, or what it threw.
 */
public interface Callback<T> {
    void onResponse(T response);

    void onFailure(Throwable throwable, String localizedMessage);
}
