package com.prinebex.service;

import android.app.Activity;
import android.content.Intent;

/**
 * @Description NfcService interface contains the declaration of Nfc scan and validation methods
 */
public interface NfcService {

    /**
     * Enables Foreground dispatch for Nfc adapter
     *
     * @param activity - current activity
     */
    void scanNFCCard(Activity activity);

    /**
     * Disables Foreground dispatch for Nfc adapter
     *
     * @param activity - current activity
     */
    void disableForegroundDispatch(Activity activity);

    /**
     * Disables Nfc adapter
     */
    void disableNfcAdapter();

    /**
     * Extracts the card details from the card, sends the extracted data to the server
     * and passes the response to the caller via interface.
     *
     * @param intent     - flag/intent to run this method.
     * @param activity   - current activity.
     */
    void extractCardDetails(Intent intent, Activity activity);

    /**
     * Closes the IsoDep connection after 9 seconds unless a validation is in progress.
     *
     * @param activity - current activity.
     */
    void closeConnection(Activity activity);

}
