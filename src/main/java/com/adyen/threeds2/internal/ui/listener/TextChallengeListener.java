package com.adyen.threeds2.internal.ui.listener;

/**
 * Receives the answer of a text challenge.
 */
public interface TextChallengeListener extends ChallengeListener {

    /**
     * @param text The text the user entered.
     * @param whitelistStatus The whitelisting answer, or null when none was asked.
     */
    void submitTextChallenge(String text, String whitelistStatus);
}
