package com.adyen.threeds2.internal.ui.listener;

import java.util.List;

/**
 * Receives the answer of a single-select or multi-select challenge.
 */
public interface SelectChallengeListener extends ChallengeListener {

    /**
     * @param selectedNames The names of the chosen items, in the order they were chosen.
     * @param whitelistStatus The whitelisting answer, or null when none was asked.
     */
    void submitSelectChallenge(List<String> selectedNames, String whitelistStatus);
}
