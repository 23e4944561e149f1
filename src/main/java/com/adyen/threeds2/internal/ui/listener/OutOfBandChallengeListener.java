package com.adyen.threeds2.internal.ui.listener;

import android.net.Uri;

/**
 * Receives the events of an out-of-band challenge.
 */
public interface OutOfBandChallengeListener extends ChallengeListener {

    /**
     * The user asked to open the authentication app named by the challenge.
     *
     * @param appUrl The challenge's out-of-band app URL.
     */
    void openOutOfBandApp(Uri appUrl);

    /**
     * The user confirmed that the out-of-band authentication is done (the continue button).
     *
     * @param whitelistStatus The whitelisting answer, or null when none was asked.
     */
    void submitOutOfBandChallenge(String whitelistStatus);
}
