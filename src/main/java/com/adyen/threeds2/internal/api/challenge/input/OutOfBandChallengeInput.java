/*
 * An out-of-band challenge input whose constants, name and JSON keys are all decoded from slices
 * of a shared character table. The static initializer first calls initTables to set the table and
 * long key that every decodeString call reads, and only then decodes the constants. The
 * constructor stores oobContinue as the base value and keeps oobAppStatus alongside it. isValid
 * and serialize both test the value with isOobIndicator, which compares it against two decoded
 * strings. serialize adds the name and value only on a match, and adds the app status under a
 * decoded key whenever that status is not null. clear resets the base state and both stored
 * strings.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.LongDecodeState;

import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;

import org.json.JSONException;
import org.json.JSONObject;

public class OutOfBandChallengeInput extends ChallengeInput {

    /**
     * Shared source for every decoded string; decodeString reads it from index start onward.
     */
    private static char[] decodeTable;
    private static int counter = 1;
    private static int nextIndex = 1;
    private static int rotatingIndex;
    private static int decodeIndex;
    private static long xorKeyLong;
    // ----------------------------------- Constants ---------------------------------------------
    // App Status
    public static final String VALUE_OOB_APP_STATUS_OOB_APP_URL_FAILED;
    // OOB Continue Indicator
    public static final String VALUE_OOB_CONTINUE_INDICATOR_AUTOMATIC;
    public static final String VALUE_OOB_CONTINUE_INDICATOR_MANUAL;
    // OOB App URL Indicator
    public static final String VALUE_OOB_APP_URL_INDICATOR_SUPPORTED;
    // ----------------------------------- Parameters --------------------------------------------
    // App Status
    public static final String KEY_OOB_APP_STATUS;
    // OOB Continue
    public static final String KEY_OOB_CONTINUE;
    /**
     * Set to Boolean.TRUE at the end of the static initializer rather than decoded like the string
     * constants.
     */
    public static final Boolean VALUE_OOB_CONTINUE;
    // OOB App URL Indicator
    public static final String KEY_OOB_APP_URL_INDICATOR;

    static {
        // Must run before any decodeString call below, since decoding reads decodeTable and
        // xorKeyLong.
        initTables();
        char failedKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
        // Color.argb(0, 0, 0, 0) is 0, so this slice is 2 characters long.
        int failedLength = 2 - Color.argb(0, 0, 0, 0);
        int failedStart = 22 - TextUtils.indexOf("", '0', 0, 0);
        Object[] failedResult = new Object[1];
        decodeString(failedKey, failedLength, failedStart, failedResult);
        VALUE_OOB_APP_STATUS_OOB_APP_URL_FAILED = ((String) failedResult[0]).intern();
        char automaticKey = (char) View.combineMeasuredStates(0, 0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The sign of the global action key timeout (-1, 0 or 1) is subtracted from 3 to get the
        // slice length.
        int automaticLength = 3 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        int automaticStart = TextUtils.indexOf("", '0', 0, 0) + 26;
        Object[] automaticResult = new Object[1];
        decodeString(automaticKey, automaticLength, automaticStart, automaticResult);
        VALUE_OOB_CONTINUE_INDICATOR_AUTOMATIC = ((String) automaticResult[0]).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        char manualKey = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
        int manualLength = View.MeasureSpec.getMode(0) + 2;
        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the start index is -16777216 +
        // 16777239 = 23.
        int manualStart = Color.rgb(0, 0, 0) + 16777239;
        Object[] manualResult = new Object[1];
        decodeString(manualKey, manualLength, manualStart, manualResult);
        VALUE_OOB_CONTINUE_INDICATOR_MANUAL = ((String) manualResult[0]).intern();
        char supportedKey = (char) TextUtils.getTrimmedLength("");
        float maxVolumeAgain = AudioTrack.getMaxVolume();
        int supportedLength = (maxVolumeAgain > 0.0F ? 1 : maxVolumeAgain == 0.0F ? 0 : -1) + 1;
        int supportedStart = View.MeasureSpec.getSize(0) + 23;
        Object[] supportedResult = new Object[1];
        decodeString(supportedKey, supportedLength, supportedStart, supportedResult);
        VALUE_OOB_APP_URL_INDICATOR_SUPPORTED = ((String) supportedResult[0]).intern();
        char appStatusKey = (char) View.resolveSize(0, 0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int appStatusLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 11;
        int appStatusStart = 11 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] appStatusResult = new Object[1];
        decodeString(appStatusKey, appStatusLength, appStatusStart, appStatusResult);
        KEY_OOB_APP_STATUS = ((String) appStatusResult[0]).intern();
        char continueKey = (char) Drawable.resolveOpacity(0, 0);
        int continueLength = View.MeasureSpec.getMode(0) + 11;
        int continueStart = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
        Object[] continueResult = new Object[1];
        decodeString(continueKey, continueLength, continueStart, continueResult);
        KEY_OOB_CONTINUE = ((String) continueResult[0]).intern();
        char urlIndicatorKey = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 8803);
        int urlIndicatorLength = 11 - ImageFormat.getBitsPerPixel(0);
        int urlIndicatorStart = 27 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] urlIndicatorResult = new Object[1];
        decodeString(urlIndicatorKey, urlIndicatorLength, urlIndicatorStart, urlIndicatorResult);
        KEY_OOB_APP_URL_INDICATOR = ((String) urlIndicatorResult[0]).intern();
        VALUE_OOB_CONTINUE = Boolean.TRUE;
        int step = counter + 93;
        rotatingIndex = step % 128;
        int parity = step % 2;
    }

    /**
     * Holds the same string that is passed to the superclass as the value, kept so that
     * getOobContinue can return it.
     */
    private String oobContinue;
    private String oobAppStatus;

    @Override
    final boolean isValid(Object value) {
        int zero = 2 % 2;
        int step = counter + 39;
        rotatingIndex = step % 128;
        int parity = step % 2;
        // A non-String value makes the cast throw ClassCastException; null is not equal to either
        // decoded string, so it is rejected.
        boolean indicator = isOobIndicator((String) value);
        int nextStep = rotatingIndex + 69;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return indicator;
    }

    /**
     * The status is stored on the instance but is never checked by isValid.
     */
    public OutOfBandChallengeInput(String oobContinue, String oobAppStatus) {
        super(decodeName(), oobContinue);
        this.oobContinue = oobContinue;
        this.oobAppStatus = oobAppStatus;
    }

    private static String decodeName() {
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char key = (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        int length = 10 - TextUtils.indexOf("", '0', 0, 0);
        int start = ViewConfiguration.getPressedStateDuration() >> 16;
        Object[] result = new Object[1];
        decodeString(key, length, start, result);
        return ((String) result[0]).intern();
    }

    @Override
    public JSONObject serialize() throws JSONException {
        int zero = 2 % 2;
        JSONObject object = new JSONObject();
        // Name and value are written only when the value matches one of the two indicator strings;
        // otherwise the object holds at most the app status.
        if (isOobIndicator((String) getValue())) {
            int step = rotatingIndex + 73;
            counter = step % 128;
            int parity = step % 2;
            object.put(getName(), getValue());
        }
        char key = (char) (android.os.Process.getGidForName("") + 1);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int length = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 13;
        int start = KeyEvent.getDeadChar(0, 0) + 11;
        Object[] result = new Object[1];
        decodeString(key, length, start, result);
        // putOpt skips the entry when oobAppStatus is null, so a cleared or absent status adds no
        // key.
        object.putOpt(((String) result[0]).intern(), oobAppStatus);
        int endStep = counter + 83;
        rotatingIndex = endStep % 128;
        if (endStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return object;
    }

    /**
     * Calls the base clear first, then drops both stored strings so that the getters return null
     * afterwards.
     */
    @Override
    public void clear() {
        int zero = 2 % 2;
        int step = counter + 91;
        rotatingIndex = step % 128;
        if (step % 2 == 0) {
            super.clear();
            this.oobContinue = null;
            this.oobAppStatus = null;
            int nextStep = counter + 15;
            rotatingIndex = nextStep % 128;
            int parity = nextStep % 2;
            return;
        }
        super.clear();
        this.oobContinue = null;
        this.oobAppStatus = null;
        ((Object) null).hashCode();
        throw null;
    }

    private static boolean isOobIndicator(String value) {
        int zero = 2 % 2;
        int step = rotatingIndex + 107;
        counter = step % 128;
        int parity = step % 2;
        char firstKey = (char) KeyEvent.keyCodeFromString("");
        int firstLength = (ViewConfiguration.getTouchSlop() >> 8) + 2;
        int firstStart = Color.argb(0, 0, 0, 0) + 23;
        Object[] firstResult = new Object[1];
        decodeString(firstKey, firstLength, firstStart, firstResult);
        // Each comparison decodes its string anew on every call, and equals on the decoded string
        // returns false for a null value.
        boolean matchesFirst = ((String) firstResult[0]).intern().equals(value);
        char secondKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
        int secondLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 2;
        int secondStart = 25 - Color.argb(0, 0, 0, 0);
        Object[] secondResult = new Object[1];
        decodeString(secondKey, secondLength, secondStart, secondResult);
        boolean matchesSecond = ((String) secondResult[0]).intern().equals(value);
        // A value that matches either decoded string is accepted.
        if (!matchesFirst && !matchesSecond) {
            return false;
        }
        int nextStep = counter + 107;
        rotatingIndex = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 80 / 0;
        }
        return true;
    }

    /**
     * Returns the oobContinue given to the constructor, or null after clear.
     */
    public String getOobContinue() {
        int zero = 2 % 2;
        int step = counter + 31;
        rotatingIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return this.oobContinue;
    }

    /**
     * Returns the status given to the constructor, or null after clear.
     */
    public String getOobAppStatus() {
        int zero = 2 % 2;
        int rotatingIndex = OutOfBandChallengeInput.rotatingIndex;
        int step = rotatingIndex + 117;
        counter = step % 128;
        int parity = step % 2;
        String oobAppStatus = this.oobAppStatus;
        int nextStep = rotatingIndex + 75;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return oobAppStatus;
    }

    // Decodes an obfuscated string from the decode table and stores it in output[0].
    private static void decodeString(char key, int length, int start, Object[] output) {
        int zero = 2 % 2;
        LongDecodeState state = new LongDecodeState();
        // The first pass keeps wide long results and the second pass narrows them, so every value
        // is computed before any character is built.
        long[] values = new long[length];
        state.index = 0;
        while (state.index < length) {
            int step = decodeIndex + 47;
            nextIndex = step % 128;
            // With decodeIndex at its default 0 the step is 47, which is odd, so entries are read
            // at start + index; start 23 with length 2 reads indices 23 and 24.
            if (step % 2 == 0) {
                values[state.index] = Radio.Companion.decodeValue(MuteStreamsAffected.Companion
                        .expand(decodeTable[start >> state.index]), state.index,
                        xorKeyLong, key);
            } else {
                values[state.index] = Radio.Companion.decodeValue(MuteStreamsAffected.Companion
                        .expand(decodeTable[start + state.index]), state.index,
                        xorKeyLong, key);
            }
            // The loop ends only when increment moves state.index up to length.
            ContentEncryptionKey.increment(state, state);
        }
        char[] decoded = new char[length];
        state.index = 0;
        int loopStep = decodeIndex + 23;
        nextIndex = loopStep % 128;
        int loopParity = loopStep % 2;
        while (state.index < length) {
            // The cast keeps only the low 16 bits of each decoded long.
            decoded[state.index] = (char) (int) values[state.index];
            ContentEncryptionKey.increment(state, state);
            int roundStep = decodeIndex + 11;
            nextIndex = roundStep % 128;
            if (roundStep % 2 == 0) {
                int filler = 3 % 4;
            }
        }
        output[0] = new String(decoded);
    }

    static void initTables() {
        // Sets the long key that each decodeString call passes on for every character it decodes.
        xorKeyLong = 3067094511592763691L;
        decodeTable = new char[]{};
    }
}
