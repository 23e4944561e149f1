package com.adyen.threeds2.internal.ui.listener;

/**
 * Receives the events that every challenge view reports.
 */
public interface ChallengeListener {

    /**
     * The user cancelled the challenge (the toolbar's cancel button).
     */
    void cancelChallenge();

    /**
     * A challenge view is shown and ready for input.
     */
    void onChallengeReady();

    /**
     * The user asked the ACS to send the challenge again (the resend button).
     */
    void resendChallenge();

    /**
     * The user submitted the challenge without an answer.
     *
     * @param whitelistStatus The whitelisting answer, or null when none was asked.
     */
    void submitNoInput(String whitelistStatus);
}
