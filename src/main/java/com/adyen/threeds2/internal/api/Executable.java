package com.adyen.threeds2.internal.api;

import java.util.concurrent.Callable;

/**
 * Runs a task on a worker thread and hands its result, or the throwable it ended with, to the
 * callback.
 */
public final class Executable<T> implements Runnable {
    private final Callback<T> callback;
    private final Callable<T> callable;

    public Executable(Callback<T> callback, Callable<T> callable) {
        this.callback = callback;
        this.callable = callable;
    }

    @Override
    public final void run() {
        T response;
        try {
            response = callable.call();
        } catch (Throwable throwable) {
            callback.onFailure(throwable, throwable.getClass().getSimpleName());
            return;
        }
        callback.onResponse(response);
    }
}
