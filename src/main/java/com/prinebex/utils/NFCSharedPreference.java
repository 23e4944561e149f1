package com.prinebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NFCSharedPreference {
    public static final String NFC_SHARED_PREFERENCES_NAME = "nfcSharedPreferences";
    public static final String IS_VALIDATE_IN_PROGRESS = "isValidateInProgress";

    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static NFCSharedPreference myPreferences;

    /** Gets instance of NFCSharedPreference
     * @return NFCSharedPreference instance
     */
    public static NFCSharedPreference getInstance(Context context) {
        // Creates the instance on the first call only. Later calls return it whatever Context they
        // pass.
        if (myPreferences == null) {
            myPreferences = new NFCSharedPreference(context);
        }
        return myPreferences;
    }

    /** Private constructor since this class is singleton */
    private NFCSharedPreference(Context context) {
        // The static editor is shared by every caller.
        sharedPreferences = context.getSharedPreferences(NFC_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
    }

    /**
     * Saves whether a validation is in progress
     *
     * @param value the boolean value
     */
    public void saveValidationProgress(boolean value) {
        editor.putBoolean(IS_VALIDATE_IN_PROGRESS, value);
        // commit writes synchronously, so the flag is stored before this returns. Its boolean
        // result is ignored.
        editor.commit();
    }

    /**
     * Returns whether a validation is in progress
     *
     * @return true if a validation is in progress, false by default
     */
    public boolean getIsValidationInProgress() {
        // Reads false when the key was never saved.
        return sharedPreferences.getBoolean(IS_VALIDATE_IN_PROGRESS, false);
    }
}
