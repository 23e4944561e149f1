package com.adyen.threeds2.internal.ui.listener;

/**
 * Receives the answer of an HTML challenge.
 */
public interface HtmlChallengeListener extends ChallengeListener {

    /**
     * @param challengeHtmlDataEntry The form data the ACS page sent, as it came (URL encoded).
     */
    void submitHtmlChallenge(String challengeHtmlDataEntry);
}
