/*
 * Sends challenge message requests off the calling thread. Each submit asks the ChallengeHandler
 * for a Callable built from the payload, wraps it together with the shared callback in an
 * Executable, and queues it on a fixed pool of three worker threads. clear releases the handler,
 * drops the reference to it and shuts the pool down, so it must come after all submissions.
 */
package com.adyen.threeds2.internal.api.challenge;

import com.adyen.threeds2.internal.api.Callback;
import com.adyen.threeds2.internal.api.Executable;
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreeDS2ChallengeClient {
    /**
     * At most three submissions run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private ChallengeHandler handler;
    private final Callback<MessageResponse> callback;

    public ThreeDS2ChallengeClient(String baseUrl, CryptoContext context, Callback<MessageResponse> callback) {
        this.handler = new ChallengeHandler(baseUrl, context);
        this.callback = callback;
    }

    /**
     * The method submits threeds2 challenge payload in worker thread.
     */
    public final void submit(MessageRequest payload) {
        // Dereferences the handler without a null check, so submit must not be called after clear.
        Callable callable = handler.createCallable(payload);
        Executable executable = new Executable<>(callback, callable);
        executor.submit(executable);
    }

    /**
     * Releases the challenge handler.
     */
    public final void clear() {
        // The null check makes repeated clear calls release the handler only once.
        if (handler != null) {
            handler.release();
            handler = null;
        }
        executor.shutdown();
    }
}
