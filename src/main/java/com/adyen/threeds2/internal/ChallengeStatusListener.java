package com.adyen.threeds2.internal;

import com.adyen.threeds2.ChallengeStatusReceiver;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;

/**
 * Hears the course of a challenge exchange: besides the outcomes of the public receiver, that a
 * request is on its way and that a challenge screen is to be shown.
 */
public interface ChallengeStatusListener extends ChallengeStatusReceiver {
    void processing();

    void received(Challenge challenge);
}
