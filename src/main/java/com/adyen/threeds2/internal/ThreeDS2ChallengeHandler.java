/*
 * Runs a single card-holder challenge exchange for the 3DS2 SDK as a process-wide singleton. start
 * builds a ThreeDS2ChallengeClient, stores the status listener, creates a message counter and a
 * timeout Timer, then sends the first ChallengeMessageRequest. Replies come back through the
 * Callback methods: onResponse checks and sorts each MessageResponse, and onFailure turns
 * exceptions into outgoing error messages and listener events. submitChallengeInput sends each
 * later user entry, built from the fields of the first request. Most steps go through dispatch,
 * which picks a static operation from the sum of two integer arguments. The listener is reached
 * only while started is true, and reset wipes all state and drops the singleton.
 */
package com.adyen.threeds2.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.core.util.Consumer;

import atd.decoder.DecoderState;

import com.adyen.threeds2.CompletionEvent;
import com.adyen.threeds2.ProtocolErrorEvent;
import com.adyen.threeds2.RuntimeErrorEvent;
import com.adyen.threeds2.internal.api.Callback;
import com.adyen.threeds2.internal.api.Request;
import com.adyen.threeds2.internal.api.challenge.ThreeDS2ChallengeClient;
import com.adyen.threeds2.internal.api.challenge.input.CancelledChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.ChallengeInput;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.ErrorMessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorTypeKt;
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.api.challenge.model.type.TransactionStatusType;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AndroidId;
import com.adyen.threeds2.internal.error.RuntimeError;
import com.adyen.threeds2.internal.event.CompletionEventImpl;
import com.adyen.threeds2.internal.event.ErrorMessageImpl;
import com.adyen.threeds2.internal.event.ProtocolErrorEventImpl;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.result.AdditionalDetailsUtilsKt;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;
import com.adyen.threeds2.internal.util.DestroyableString;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements Callback so that the ThreeDS2ChallengeClient created in startClient can report each
 * reply or failure back into this object. All per-challenge state lives in instance fields that
 * reset clears together.
 */
public final class ThreeDS2ChallengeHandler implements Callback {
    // Counters advanced by the obfuscated control flow of the string decoder.
    private static int decodeIndexA;
    private static int decodeIndexB = 1;
    // Counters advanced by the obfuscated control flow of the handler.
    private static int guardA = 1;
    /**
     * The shared handler that getInstance returns. reset sets it back to null, so a later
     * getInstance call creates a new, unstarted handler, and that handler's entry points return
     * early through isStopped.
     */
    private static ThreeDS2ChallengeHandler instance;
    private static int keyA;
    /**
     * Byte table filled by initTables and read only by decodeString. Its indices come from
     * arithmetic on the offset argument with offsetKey and keyIndex.
     */
    private static byte[] encodedBytes;
    private static int keyIndex;
    /**
     * Alternate table that decodeString reads only when it finds no byte data to work from.
     */
    private static short[] encodedShorts;
    private static int offsetKey;
    private static int guardB;
    /**
     * Set to true at the end of startClient and back to false in reset. listener() and isStopped
     * both read it, so once it is false every notification and every submission stops.
     */
    private boolean started;
    /**
     * Transport that sends requests to the ACS URL and reports back through onResponse or
     * onFailure. reset clears it and sets it to null, and submitRequest skips sending while it is
     * null.
     */
    private ThreeDS2ChallengeClient client;
    /**
     * One-shot Timer armed in startClient. Its ChallengeTimeoutTask triggers onTimeout after the
     * configured minutes unless reset cancels the timer first.
     */
    private Timer timer;
    /**
     * The first request given to start. Every later ChallengeMessageRequest takes its transaction
     * identifiers, app URL and message version from it, and error events take its version.
     * submitRequest never clears it when a newer request replaces it.
     */
    private ChallengeMessageRequest challengeRequest;
    /**
     * Receives the processing, challenge, completion, timeout, cancellation and error callbacks.
     * It is always read through listener(), which hides it while the handler is stopped.
     */
    private ChallengeStatusListener listener;
    /**
     * The request most recently sent. Incoming replies are checked against its message version and
     * counter, and error events take its transaction identifiers.
     */
    private MessageRequest messageRequest;
    /**
     * Source of the SDK-to-ACS counter. Each submitted request takes the current value and then
     * advances it, so within one challenge the first request carries 0, the next carries 1, and so
     * on.
     */
    private AtomicInteger sdkCounter;
    /**
     * The latest reply from the ACS. It is cleared and replaced on each new response, and
     * submitChallengeInput sends nothing while it is null.
     */
    private MessageResponse lastResponse;

    static {
        // The tables must be filled here, before any decodeString call can read them.
        initTables();
        int guard = guardA + 87;
        guardB = guard % 128;
        int parity = guard % 2;
    }

    // Routes to one of the static operations below, chosen by the key/salt pair.
    public static Object dispatch(Object[] args, int key, int salt, int noise) {
        int notSalt = ~salt;
        int notNoise = ~noise;
        // The bitwise terms cancel out, so selector works out to key plus salt whatever noise is.
        // For example, 109125418 + -109125417 gives 1 (the inline branch below) and 842072329 +
        // -842072327 gives 2 (checkCancelledInput). 2104486015 + -2104486012 gives 3
        // (notifyCancelled), -1371680094 + 1371680098 gives 4 (checkSystemConnectionFailure) and
        // 2124446560 + -2124446555 gives 5 (acceptIfPresent). Any other sum, such as -1960211223 +
        // 1960211223 = 0, reaches notifyErrorResponse.
        int selector = key * 989 + salt * -987 + (~(notSalt | notNoise | key) | ~(key | salt | noise)) * 988
                + (key | notSalt) * -988
                + (~(key | notNoise | salt) | (~(noise | notSalt) | ~(~key | notSalt))) * 988;
        Object result;
        // Each operation unpacks its own args array. For selector 1, handled inline, the array
        // must be {handler, response}.
        if (selector != 1) {
            result = selector != 2
                    ? selector != 3 ? selector != 4 ? selector != 5 ? notifyErrorResponse(args) : acceptIfPresent(args)
                    : checkSystemConnectionFailure(args) : notifyCancelled(args) : checkCancelledInput(args);
        } else {
            ThreeDS2ChallengeHandler handler = (ThreeDS2ChallengeHandler) args[0];
            MessageResponse response = (MessageResponse) args[1];
            int zero = 2 % 2;
            // A reply that arrives before start or after reset is dropped without notifying
            // anyone.
            if (!handler.isStopped()) {
                if (response != null) {
                    // The earlier reply is cleared before it is replaced, so its contents do not
                    // linger. The new reply becomes lastResponse before it is sorted, and that is
                    // what later lets submitChallengeInput send user input.
                    MessageResponse previousResponse = handler.lastResponse;
                    if (previousResponse != null) {
                        previousResponse.clear();
                        int guard = guardA + 69;
                        guardB = guard % 128;
                        int parity = guard % 2;
                    }
                    handler.lastResponse = response;
                    // Only challenge replies and error replies are expected here. Any other
                    // message type is reported as a MESSAGE_RECEIVED_INVALID protocol error
                    // against the current request.
                    switch (response.getMessageType()) {
                        case CHALLENGE_RESPONSE:
                            handler.handleResponse((ChallengeMessageResponse) response);
                            break;
                        case ERROR:
                            handler.handleErrorResponse((ErrorMessageResponse) response);
                            break;
                        default:
                            {
                                // Selector 5 runs the lambda only when messageRequest is non-null,
                                // so with no request in flight an unexpected type goes unreported.
                                dispatch(new Object[]{handler.messageRequest,
                                        (Consumer<MessageRequest>) request -> handler.onInvalidMessageType(request)},
                                        2124446560, -2124446555, (int) System.currentTimeMillis());
                                break;
                            }
                    }
                } else {
                    // A null reply means the ACS sent no usable body. onEmptyMessage decides
                    // whether that ends the exchange or counts as an error.
                    dispatch(new Object[]{handler.messageRequest,
                            (Consumer<MessageRequest>) request -> handler.onEmptyMessage(request)}, 2124446560,
                            -2124446555, (int) System.currentTimeMillis());
                    int guard = guardA + 101;
                    guardB = guard % 128;
                    int parity = guard % 2;
                }
            }
            result = null;
        }
        return result;
    }

    @Override
    public final void onResponse(Object response) {
        int zero = 2 % 2;
        int guard = guardA + 93;
        guardB = guard % 128;
        int parity = guard % 2;
        onResponse((MessageResponse) response);
        if (parity != 0) {
            throw null;
        }
    }

    /**
     * Lazily creates the handler under the class lock. Every caller, including the timer task
     * running on the main thread, gets the same object until reset sets instance to null.
     */
    public static synchronized ThreeDS2ChallengeHandler getInstance() {
        int zero = 2 % 2;
        int guard = guardB + 57;
        guardA = guard % 128;
        if (guard % 2 != 0) {
            if (instance == null) {
                instance = new ThreeDS2ChallengeHandler();
            }
            ThreeDS2ChallengeHandler current = instance;
            int exitGuard = guardA + 37;
            guardB = exitGuard % 128;
            int exitParity = exitGuard % 2;
            return current;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private ThreeDS2ChallengeHandler() {
    }

    /**
     * Sends the reply to selector 1 of dispatch (109125418 + -109125417 = 1) together with this
     * handler, where it is checked and routed.
     */
    public final void onResponse(MessageResponse messageResponse) {
        int zero = 2 % 2;
        int guard = guardA + 59;
        guardB = guard % 128;
        int parity = guard % 2;
        dispatch(new Object[]{this, messageResponse}, 109125418, -109125417, System.identityHashCode(this));
        int exitGuard = guardB + 35;
        guardA = exitGuard % 128;
        if (exitGuard % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String localizedMessage) {
        int zero = 2 % 2;
        int guard = guardA + 31;
        guardB = guard % 128;
        int parity = guard % 2;
        if (isStopped()) {
            int exitGuard = guardA + 89;
            guardB = exitGuard % 128;
            int exitParity = exitGuard % 2;
            return;
        }
        // A failure that is not a ThreeDS2ChallengeException becomes an UNKNOWN runtime error. Its
        // text joins the given localized message, a decoded string and the throwable's own
        // localized message, in that order.
        if (!(throwable instanceof ThreeDS2ChallengeException)) {
            StringBuilder builder = new StringBuilder().append(localizedMessage);
            // These platform calls on fixed inputs produce the fixed parameters that decodeString
            // needs for this string.
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int lengthSeed = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) - 60;
            byte xorByte = (byte) TextUtils.getTrimmedLength("");
            int offset = -1778408478 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            int seed = -268640168 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            short delta = (short) (-127 - Color.red(0));
            Object[] out = new Object[1];
            decodeString(lengthSeed, xorByte, offset, seed, delta, out);
            String text = builder.append(((String) out[0]).intern()).append(throwable.getLocalizedMessage()).toString();
            notifyRuntimeError(RuntimeError.UNKNOWN.toUnknownRuntimeErrorEvent(text));
            return;
        }
        Object[] errorArgs = new Object[1];
        ThreeDS2ChallengeException exception = (ThreeDS2ChallengeException) throwable;
        // The protocol error type decides two things: whether an error message goes back to the
        // ACS, and which kind of event the listener receives.
        ErrorType protocolErrorType = exception.getProtocolErrorType();
        errorArgs[0] = protocolErrorType;
        String message = exception.getMessage();
        // Selector 4 tests for SYSTEM_CONNECTION_FAILURE. An error message is sent only when the
        // connection did not fail and the failure is not the invalid-format case matched by
        // isInvalidFormatMessage.
        if (!(Boolean) dispatch(errorArgs, -1371680094, 1371680098, (int) System.currentTimeMillis())
                && !isInvalidFormatMessage(exception)) {
            // The error request is derived from the current request, so when messageRequest is
            // null acceptIfPresent skips the lambda and nothing is sent.
            dispatch(new Object[]{messageRequest, (Consumer<MessageRequest>) request -> {
                int none = 2 % 2;
                int step = guardB + 83;
                guardA = step % 128;
                int stepParity = step % 2;
                submitRequest(ErrorTypeKt.toErrorMessageRequest(protocolErrorType, request, message));
                int after = guardA + 89;
                guardB = after % 128;
                int afterParity = after % 2;
            }}, 2124446560, -2124446555, (int) System.currentTimeMillis());
        }
        // TRANSACTION_TIMED_OUT and SYSTEM_CONNECTION_FAILURE fall through to a runtime error.
        // Every other type becomes a protocol error and returns early.
        if (!isTimedOut(protocolErrorType)) {
            int checkGuard = guardB + 33;
            guardA = checkGuard % 128;
            if (checkGuard % 2 == 0) {
                ((Boolean) dispatch(new Object[]{protocolErrorType}, -1371680094, 1371680098,
                        (int) System.currentTimeMillis())).booleanValue();
                ((Object) null).hashCode();
                throw null;
            }
            if (!(Boolean) dispatch(new Object[]{protocolErrorType}, -1371680094, 1371680098,
                    (int) System.currentTimeMillis())) {
                // The protocol error event carries the current request's transaction identifiers,
                // the exception's result code and message field, and the message version of the
                // first challenge request.
                dispatch(new Object[]{messageRequest, (Consumer<MessageRequest>) request -> {
                    int none = 2 % 2;
                    int step = guardA + 41;
                    guardB = step % 128;
                    if (step % 2 != 0) {
                        notifyProtocolError(ErrorTypeKt.toProtocolErrorEvent(protocolErrorType,
                                request.getTransactionIdentifiers(), message, exception.getResultCode(),
                                exception.getMessageField(), challengeRequest.getMessageVersion().getValue()));
                        ((Object) null).hashCode();
                        throw null;
                    }
                    notifyProtocolError(ErrorTypeKt.toProtocolErrorEvent(protocolErrorType,
                            request.getTransactionIdentifiers(), message, exception.getResultCode(),
                            exception.getMessageField(), challengeRequest.getMessageVersion().getValue()));
                }}, 2124446560, -2124446555, (int) System.currentTimeMillis());
                return;
            }
        }
        // Reached only for the timed-out and connection-failure types. This call reads
        // messageRequest and challengeRequest directly rather than through acceptIfPresent, so it
        // relies on start having set both.
        notifyRuntimeError(ErrorTypeKt.toRuntimeErrorEvent(protocolErrorType,
                messageRequest.getTransactionIdentifiers(), message, exception.getResultCode(),
                challengeRequest.getMessageVersion().getValue()));
        int exitGuard = guardA + 87;
        guardB = exitGuard % 128;
        int exitParity = exitGuard % 2;
    }

    /**
     * Returns true only when the exception's type is DATA_ELEMENT_INVALID_FORMAT and its message
     * contains a decoded marker string. For any other type it returns false without decoding
     * anything.
     */
    private static boolean isInvalidFormatMessage(ThreeDS2ChallengeException e) {
        int zero = 2 % 2;
        int guard = guardB + 33;
        guardA = guard % 128;
        if (guard % 2 == 0) {
            e.getProtocolErrorType().equals(ErrorType.DATA_ELEMENT_INVALID_FORMAT);
            ((Object) null).hashCode();
            throw null;
        }
        if (e.getProtocolErrorType().equals(ErrorType.DATA_ELEMENT_INVALID_FORMAT)) {
            String message = e.getMessage();
            int lengthSeed = -60 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            byte xorByte = (byte) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
            int offset = -1778408477 - ExpandableListView.getPackedPositionType(0L);
            float length = PointF.length(0.0F, 0.0F);
            int seed = -268640105 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            short delta = (short) (106 - View.MeasureSpec.getMode(0));
            Object[] out = new Object[1];
            decodeString(lengthSeed, xorByte, offset, seed, delta, out);
            if (message.contains(((String) out[0]).intern())) {
                return true;
            }
        }
        int exitGuard = guardB + 41;
        guardA = exitGuard % 128;
        int exitParity = exitGuard % 2;
        return false;
    }

    /**
     * Sends the user's answer to the current challenge as a new ChallengeMessageRequest. It does
     * nothing when the handler is stopped or when no reply has arrived yet, because
     * acceptIfPresent skips a null lastResponse.
     */
    public final void submitChallengeInput(ChallengeInput challengeInput, String value) {
        int zero = 2 % 2;
        int guard = guardB + 71;
        guardA = guard % 128;
        if (guard % 2 == 0) {
            isStopped();
            ((Object) null).hashCode();
            throw null;
        }
        if (isStopped()) {
            return;
        }
        // lastResponse only decides whether the request is sent at all; the lambda never reads the
        // response it receives.
        dispatch(new Object[]{this.lastResponse, (Consumer<MessageResponse>) response -> {
            ChallengeMessageRequest request;
            // Identifiers, app URL and message version come from the first request. A null app URL
            // stays null, and a null value is passed as null rather than wrapped in a
            // DestroyableString.
            request = new ChallengeMessageRequest(challengeRequest.getTransactionIdentifiers().copy(),
                    challengeRequest.getThreeDSRequestorAppURL() != null
                    ? challengeRequest.getThreeDSRequestorAppURL().getValue() : null,
                    challengeRequest.getMessageVersion().getValue(), challengeInput,
                    value != null ? new DestroyableString(value) : null);
            // submitRequest stamps the counter, makes this the current request and hands it to the
            // client.
            submitRequest(request);
        }}, 2124446560, -2124446555, (int) System.currentTimeMillis());
        int exitGuard = guardB + 97;
        guardA = exitGuard % 128;
        if (exitGuard % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Decodes an obfuscated string constant into out[0].
    private static void decodeString(int lengthSeed, byte xorByte, int offset, int seed, short delta, Object[] out) {
        int zero = 2 % 2;
        DecoderState state = new DecoderState();
        StringBuilder builder = new StringBuilder();
        // The string length comes from mixing lengthSeed with keyIndex. Only a result of -1 can
        // lead to the table-derived length below.
        int size = AndroidId.Companion.mixKey(lengthSeed, keyIndex);
        int fromTable;
        if (size == -1) {
            int guard = decodeIndexB + 35;
            decodeIndexA = guard % 128;
            if (guard % 2 == 0) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
        } else {
            fromTable = 0;
        }
        if (fromTable != 0) {
            int guard = decodeIndexB + 67;
            decodeIndexA = guard % 128;
            byte[] data;
            copy: {
                if (guard % 2 != 0) {
                    data = encodedBytes;
                    int crash = 56 / 0;
                    if (data == null) {
                        break copy;
                    }
                } else {
                    data = encodedBytes;
                    if (data == null) {
                        break copy;
                    }
                }
                int length = data.length;
                byte[] transformed = new byte[length];
                int index = 0;
                while (index < length) {
                    int loopGuard = decodeIndexB + 45;
                    decodeIndexA = loopGuard % 128;
                    if (loopGuard % 2 != 0) {
                        transformed[index] = Request.Builder.transformByte(data[index]);
                        index >>= 1;
                        continue;
                    }
                    transformed[index] = Request.Builder.transformByte(data[index]);
                    index++;
                }
                data = transformed;
            }
            if (data != null) {
                size = (byte) ((byte) (int) (encodedBytes[AndroidId.Companion.mixKey(offset, offsetKey)]
                        ^ 0x22a72a72832e1589L) + (int) (keyIndex ^ 0x22a72a72832e1589L));
            } else {
                size = (short) ((short) (int) (encodedShorts[(int) (offsetKey ^ 0x22a72a72832e1589L) + offset]
                        ^ 0x22a72a72832e1589L) + (int) (keyIndex ^ 0x22a72a72832e1589L));
            }
        }
        // A length of zero or less skips the loop entirely, and out[0] then receives an empty
        // string.
        if (size > 0) {
            int position = offset + size - 2 + (int) (offsetKey ^ 0x22a72a72832e1589L);
            int extra;
            if (fromTable != 0) {
                int guard = decodeIndexA + 115;
                decodeIndexB = guard % 128;
                int parity = guard % 2;
                extra = 1;
            } else {
                extra = 0;
            }
            // Decoding walks backward through the table from this start position. state.position
            // drops by one for each character after the first.
            state.position = position + extra;
            ((StringBuilder) JsonWebKey.initDecoder(state, seed, keyA, builder)).append(state.current);
            state.previous = state.current;
            byte[] data = encodedBytes;
            if (data != null) {
                int length = data.length;
                byte[] decoded = new byte[length];
                for (int index = 0; index < length; index++) {
                    int loopGuard = decodeIndexB + 121;
                    decodeIndexA = loopGuard % 128;
                    int loopParity = loopGuard % 2;
                    decoded[index] = (byte) (int) (data[index] ^ 0x22a72a72832e1589L);
                }
                data = decoded;
            }
            int useBytes = data != null ? 1 : 0;
            state.count = 1;
            // Each later character equals the previous character plus the table entry shifted by
            // delta and XORed with xorByte, so each character depends on the one before it. The
            // count starts at 1 because the first character is already in the builder; a size of
            // 3, for example, adds two more characters.
            while (state.count < size) {
                int loopGuard = decodeIndexA + 7;
                decodeIndexB = loopGuard % 128;
                if (loopGuard % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                if (useBytes != 0) {
                    byte value = (byte) (int) (encodedBytes[state.position--] ^ 0x22a72a72832e1589L);
                    state.current = (char) (state.previous + ((byte) (value + delta) ^ xorByte));
                } else {
                    short value = (short) (int) (encodedShorts[state.position--] ^ 0x22a72a72832e1589L);
                    state.current = (char) (state.previous + ((short) (value + delta) ^ xorByte));
                }
                builder.append(state.current);
                state.previous = state.current;
                state.count++;
            }
        }
        // The decoded text is returned through out, because the method itself returns void.
        out[0] = builder.toString();
    }

    /**
     * Begins a challenge. The client, listener, counter and timer must exist before the first
     * request goes out, and the request is then sent at once.
     */
    final void start(String acsUrl, CryptoContext cryptoContext, ChallengeMessageRequest challengeMessageRequest,
            int timeoutMinutes, ChallengeStatusListener challengeStatusListener) {
        int zero = 2 % 2;
        int guard = guardA + 91;
        guardB = guard % 128;
        int parity = guard % 2;
        // startClient sets started to true, so it has to run first. If the order were reversed,
        // submitRequest would see a stopped handler and drop the first request.
        startClient(acsUrl, cryptoContext, timeoutMinutes, challengeStatusListener);
        // The first request is stored before it is submitted. That way, when a newer request later
        // replaces it, submitRequest recognises it and never clears it.
        this.challengeRequest = challengeMessageRequest;
        submitRequest(challengeMessageRequest);
        int exitGuard = guardA + 19;
        guardB = exitGuard % 128;
        if (exitGuard % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Called on the main thread by ChallengeTimeoutTask. It sends a TRANSACTION_TIMED_OUT error
     * message to the ACS for the current request, then reports the timeout to the listener.
     */
    final void onTimeout() {
        int zero = 2 % 2;
        int guard = guardB + 45;
        guardA = guard % 128;
        int parity = guard % 2;
        if (isStopped()) {
            return;
        }
        dispatch(new Object[]{messageRequest, (Consumer<MessageRequest>) request -> {
            int none = 2 % 2;
            int step = guardB + 21;
            guardA = step % 128;
            int stepParity = step % 2;
            ErrorType type = ErrorType.TRANSACTION_TIMED_OUT;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int lengthSeed = -59 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            byte xorByte = (byte) TextUtils.getTrimmedLength("");
            int offset = -1778408330 + MotionEvent.axisFromString("");
            int seed = -268640093 - View.MeasureSpec.getMode(0);
            short delta = (short) (ExpandableListView.getPackedPositionType(0L) + 1);
            Object[] out = new Object[1];
            decodeString(lengthSeed, xorByte, offset, seed, delta, out);
            // The error request is built from the current request, so its identifiers match the
            // exchange that timed out. A decoded string supplies its description.
            submitRequest(ErrorTypeKt.toErrorMessageRequest(type, request, ((String) out[0]).intern()));
            int after = guardB + 103;
            guardA = after % 128;
            if (after % 2 == 0) {
                int crash = 55 / 0;
            }
        }}, 2124446560, -2124446555, (int) System.currentTimeMillis());
        // The listener hears timedout even when no request was current and no error message was
        // sent.
        notifyTimedOut();
        int exitGuard = guardB + 49;
        guardA = exitGuard % 128;
        if (exitGuard % 2 == 0) {
            int crash = 42 / 0;
        }
    }

    /**
     * Tears down all per-challenge state. A second call, or a call made before start, returns at
     * once because started is already false.
     */
    final synchronized void reset() {
        int zero = 2 % 2;
        if (isStopped()) {
            return;
        }
        ThreeDS2ChallengeClient currentClient = client;
        if (currentClient != null) {
            // The client is cleared and set to null, so submitRequest skips any send attempted
            // afterwards.
            currentClient.clear();
            client = null;
        }
        sdkCounter = null;
        Timer currentTimer = timer;
        if (currentTimer != null) {
            int guard = guardB + 101;
            guardA = guard % 128;
            int parity = guard % 2;
            // Cancelling the timer keeps a ChallengeTimeoutTask that has not yet run from firing
            // onTimeout after the challenge has ended.
            currentTimer.cancel();
            timer = null;
        }
        MessageRequest currentRequest = this.messageRequest;
        if (currentRequest != null) {
            currentRequest.clear();
            this.messageRequest = null;
            int none = 2 % 2;
        }
        MessageResponse currentResponse = this.lastResponse;
        if (currentResponse != null) {
            currentResponse.clear();
            this.lastResponse = null;
            int guard = guardB + 49;
            guardA = guard % 128;
            int parity = guard % 2;
            int none = 2 % 2;
        }
        if (listener != null) {
            listener = null;
        }
        MessageRequest currentChallengeRequest = this.challengeRequest;
        if (currentChallengeRequest != null) {
            currentChallengeRequest.clear();
            this.challengeRequest = null;
        }
        // Setting started to false makes listener() return null and isStopped return true, which
        // silences any late callback.
        started = false;
        // Without the singleton, the next getInstance builds a fresh, unstarted handler for the
        // next challenge.
        instance = null;
        int exitGuard = guardA + 113;
        guardB = exitGuard % 128;
        int exitParity = exitGuard % 2;
    }

    /**
     * Selector 5 passes args[0] to the consumer only when it is non-null and otherwise does
     * nothing. The consumer is raw-typed, so each caller must pair a value with a lambda of the
     * matching type.
     */
    private static Object acceptIfPresent(Object[] args) {
        Object value = args[0];
        Consumer consumer = (Consumer) args[1];
        int zero = 2 % 2;
        int guard = guardB + 39;
        guardA = guard % 128;
        if (guard % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (value != null) {
            consumer.accept(value);
        }
        int exitGuard = guardA + 77;
        guardB = exitGuard % 128;
        int exitParity = exitGuard % 2;
        return null;
    }

    /**
     * Synchronized together with reset, so setup and teardown cannot interleave on the same
     * handler.
     */
    private synchronized void startClient(String acsUrl, CryptoContext cryptoContext, int timeoutMinutes,
            ChallengeStatusListener challengeStatusListener) {
        int zero = 2 % 2;
        client = new ThreeDS2ChallengeClient(acsUrl, cryptoContext, this);
        this.listener = challengeStatusListener;
        // A fresh counter for each challenge, starting at 0.
        sdkCounter = new AtomicInteger();
        (timer = new Timer()).schedule(new ChallengeTimeoutTask(), TimeUnit.MINUTES.toMillis(timeoutMinutes));
        started = true;
        int guard = guardB + 61;
        guardA = guard % 128;
        int parity = guard % 2;
    }

    /**
     * Selector 3 reports cancellation to the listener. handleResponse reaches it when a completed
     * reply answers a request whose input was a CancelledChallengeInput.
     */
    private static Object notifyCancelled(Object[] args) {
        ThreeDS2ChallengeHandler handler = (ThreeDS2ChallengeHandler) args[0];
        int zero = 2 % 2;
        if (handler.isStopped()) {
            int guard = guardA + 43;
            guardB = guard % 128;
            if (guard % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }
        ChallengeStatusListener statusListener = handler.listener();
        if (statusListener != null) {
            int guard = guardB + 33;
            guardA = guard % 128;
            if (guard % 2 == 0) {
                statusListener.cancelled();
                ((Object) null).hashCode();
                throw null;
            }
            statusListener.cancelled();
        }
        return null;
    }

    private void submitRequest(MessageRequest request) {
        int zero = 2 % 2;
        if (isStopped()) {
            return;
        }
        // Only challenge requests tell the listener that processing has begun; error message
        // requests do not.
        if (request instanceof ChallengeMessageRequest) {
            int guard = guardB + 101;
            guardA = guard % 128;
            if (guard % 2 == 0) {
                notifyProcessing();
                throw null;
            }
            notifyProcessing();
        }
        // Stamps the request with the next counter value. After reset sdkCounter is null, and
        // acceptIfPresent then skips the stamp.
        dispatch(new Object[]{sdkCounter, (Consumer<AtomicInteger>) counter -> {
            int none = 2 % 2;
            int step = guardA + 115;
            guardB = step % 128;
            int stepParity = step % 2;
            request.setSdkCounterStoA(counter.getAndIncrement());
            if (stepParity != 0) {
                int crash = 60 / 0;
            }
        }}, 2124446560, -2124446555, (int) System.currentTimeMillis());
        MessageRequest previousRequest = this.messageRequest;
        if (previousRequest != null) {
            int guard = guardB + 63;
            guardA = guard % 128;
            if (guard % 2 == 0) {
                throw null;
            }
            // The request being replaced is cleared unless it is the first challenge request,
            // which later requests and error events still read.
            if (challengeRequest != previousRequest) {
                previousRequest.clear();
                int clearGuard = guardA + 89;
                guardB = clearGuard % 128;
                int clearParity = clearGuard % 2;
            }
        }
        // The request becomes current before it is sent, so a reply that comes back quickly is
        // checked against this request.
        this.messageRequest = request;
        // Sending happens only while a client exists; once reset has set it to null the request is
        // not sent.
        dispatch(new Object[]{client, (Consumer<ThreeDS2ChallengeClient>) currentClient -> {
            int none = 2 % 2;
            int step = guardA + 125;
            guardB = step % 128;
            int stepParity = step % 2;
            currentClient.submit(request);
            int after = guardA + 121;
            guardB = after % 128;
            if (after % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        }}, 2124446560, -2124446555, (int) System.currentTimeMillis());
        int exitGuard = guardB + 13;
        guardA = exitGuard % 128;
        if (exitGuard % 2 == 0) {
            int crash = 70 / 0;
        }
    }

    /**
     * Reports an unexpected reply type as a MESSAGE_RECEIVED_INVALID protocol error with result
     * code INVALID_MESSAGE_TYPE and no message field. A decoded string supplies the description.
     */
    private void onInvalidMessageType(MessageRequest request) {
        int zero = 2 % 2;
        int guard = guardB + 117;
        guardA = guard % 128;
        int parity = guard % 2;
        ErrorType type = ErrorType.MESSAGE_RECEIVED_INVALID;
        TransactionIdentifiers transactionIdentifiers = request.getTransactionIdentifiers();
        int lengthSeed = -60 - KeyEvent.getDeadChar(0, 0);
        byte xorByte = (byte) (TextUtils.indexOf("", '0', 0) + 1);
        int offset = -1778408382 - TextUtils.getOffsetBefore("", 0);
        int seed = -268640105 - (KeyEvent.getMaxKeyCode() >> 16);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        short delta = (short) (84 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
        Object[] out = new Object[1];
        decodeString(lengthSeed, xorByte, offset, seed, delta, out);
        notifyProtocolError(ErrorTypeKt.toProtocolErrorEvent(type, transactionIdentifiers, ((String) out[0]).intern(),
                ResultCode.INVALID_MESSAGE_TYPE, MessageField.NONE, challengeRequest.getMessageVersion().getValue()));
        int exitGuard = guardB + 85;
        guardA = exitGuard % 128;
        if (exitGuard % 2 == 0) {
            throw null;
        }
    }

    private void onEmptyMessage(MessageRequest request) {
        int zero = 2 % 2;
        int guard = guardB + 75;
        guardA = guard % 128;
        if (guard % 2 == 0) {
            MessageType.ERROR.equals(request.getMessageType());
            throw null;
        }
        // When the request just sent was an ERROR message, an empty reply is treated as completion
        // with transaction status Y, using the request's SDK transaction ID.
        if (MessageType.ERROR.equals(request.getMessageType())) {
            notifyCompleted(new CompletionEventImpl(request.getTransactionIdentifiers().getSdkTransactionId(),
                    TransactionStatusType.Y.getValue()));
            return;
        }
        // Otherwise the empty reply becomes a MESSAGE_RECEIVED_INVALID protocol error with result
        // code EMPTY_MESSAGE, described by a decoded string.
        ErrorType type = ErrorType.MESSAGE_RECEIVED_INVALID;
        TransactionIdentifiers transactionIdentifiers = request.getTransactionIdentifiers();
        int lengthSeed = -60 - (android.os.Process.myPid() >> 22);
        byte xorByte = (byte) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int offset = Drawable.resolveOpacity(0, 0) - 1778408423;
        int seed = -268640104 + TextUtils.lastIndexOf("", '0', 0, 0);
        short delta = (short) (-112 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        Object[] out = new Object[1];
        decodeString(lengthSeed, xorByte, offset, seed, delta, out);
        notifyProtocolError(ErrorTypeKt.toProtocolErrorEvent(type, transactionIdentifiers, ((String) out[0]).intern(),
                ResultCode.EMPTY_MESSAGE, MessageField.NONE, challengeRequest.getMessageVersion().getValue()));
        int exitGuard = guardA + 123;
        guardB = exitGuard % 128;
        if (exitGuard % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Checks a challenge reply against the current request in a fixed order: matching version
     * first, then matching counter, then completion versus a new challenge screen. The first check
     * that fails ends processing.
     */
    private void handleResponse(ChallengeMessageResponse challengeMessageResponse) {
        int zero = 2 % 2;
        int guard = guardA + 15;
        guardB = guard % 128;
        if (guard % 2 != 0) {
            dispatch(new Object[]{messageRequest, (Consumer<MessageRequest>) request -> {
                int none = 2 % 2;
                int step = guardB + 85;
                guardA = step % 128;
                int stepParity = step % 2;
                if (!request.getMessageVersion().getValue().equals(challengeMessageResponse.getMessageVersion())) {
                    notifyRuntimeError(RuntimeError.MESSAGE_VERSIONS_MISMATCH.toRuntimeErrorEvent());
                    return;
                }
                if (request.getSdkCounterStoA() != challengeMessageResponse.getAcsCounterAtoS()) {
                    notifyRuntimeError(RuntimeError.MESSAGE_INDICES_MISMATCH.toRuntimeErrorEvent());
                    return;
                }
                if (challengeMessageResponse.isChallengeCompleted()) {
                    int check = guardB + 41;
                    guardA = check % 128;
                    int checkParity = check % 2;
                    if ((Boolean) dispatch(new Object[]{this}, 842072329, -842072327,
                            System.identityHashCode(this))) {
                        dispatch(new Object[]{this}, 2104486015, -2104486012, System.identityHashCode(this));
                        return;
                    }
                    notifyCompleted(new CompletionEventImpl(
                            challengeMessageResponse.getTransactionIdentifiers().getSdkTransactionId(),
                            challengeMessageResponse.getTransStatus()));
                    return;
                }
                notifyChallenge(challengeMessageResponse.getChallenge());
            }}, 2124446560, -2124446555, (int) System.currentTimeMillis());
            ((Object) null).hashCode();
            throw null;
        }
        dispatch(new Object[]{messageRequest, (Consumer<MessageRequest>) request -> {
            int none = 2 % 2;
            int step = guardB + 85;
            guardA = step % 128;
            int stepParity = step % 2;
            // A reply whose message version differs from the one in the current request ends with
            // a MESSAGE_VERSIONS_MISMATCH runtime error.
            if (!request.getMessageVersion().getValue().equals(challengeMessageResponse.getMessageVersion())) {
                notifyRuntimeError(RuntimeError.MESSAGE_VERSIONS_MISMATCH.toRuntimeErrorEvent());
                return;
            }
            // The ACS counter must echo the SDK counter that was sent; for example, a request
            // stamped 2 needs acsCounterAtoS equal to 2, or the listener gets
            // MESSAGE_INDICES_MISMATCH.
            if (request.getSdkCounterStoA() != challengeMessageResponse.getAcsCounterAtoS()) {
                notifyRuntimeError(RuntimeError.MESSAGE_INDICES_MISMATCH.toRuntimeErrorEvent());
                return;
            }
            if (challengeMessageResponse.isChallengeCompleted()) {
                int check = guardB + 41;
                guardA = check % 128;
                int checkParity = check % 2;
                // Selector 2 asks whether the current request carried a CancelledChallengeInput.
                // If it did, selector 3 reports cancelled instead of completed.
                if ((Boolean) dispatch(new Object[]{this}, 842072329, -842072327,
                        System.identityHashCode(this))) {
                    dispatch(new Object[]{this}, 2104486015, -2104486012, System.identityHashCode(this));
                    return;
                }
                // A normal completion reports the reply's SDK transaction ID and transaction
                // status.
                notifyCompleted(new CompletionEventImpl(
                        challengeMessageResponse.getTransactionIdentifiers().getSdkTransactionId(),
                        challengeMessageResponse.getTransStatus()));
                return;
            }
            // An unfinished challenge passes the next challenge screen from the reply to the
            // listener.
            notifyChallenge(challengeMessageResponse.getChallenge());
        }}, 2124446560, -2124446555, (int) System.currentTimeMillis());
    }

    /**
     * Forwards an ACS error reply to notifyErrorResponse (selector -1960211223 + 1960211223 = 0),
     * but only while a current request exists.
     */
    private void handleErrorResponse(ErrorMessageResponse errorMessageResponse) {
        int zero = 2 % 2;
        int guard = guardA + 107;
        guardB = guard % 128;
        int parity = guard % 2;
        dispatch(new Object[]{messageRequest,
                (Consumer<MessageRequest>) request -> dispatch(new Object[]{this, errorMessageResponse, request},
                -1960211223, 1960211223, System.identityHashCode(this))}, 2124446560, -2124446555,
                (int) System.currentTimeMillis());
        int exitGuard = guardB + 37;
        guardA = exitGuard % 128;
        if (exitGuard % 2 == 0) {
            int crash = 56 / 0;
        }
    }

    /**
     * Builds a protocol error event from the current request's SDK transaction ID and the reply's
     * error code, description and detail. The additional details are Base64-encoded from the
     * result code mapped from the error code, plus the reply's identifiers and version.
     */
    private static Object notifyErrorResponse(Object[] args) {
        ThreeDS2ChallengeHandler handler = (ThreeDS2ChallengeHandler) args[0];
        ErrorMessageResponse response = (ErrorMessageResponse) args[1];
        MessageRequest request = (MessageRequest) args[2];
        int zero = 2 % 2;
        handler.notifyProtocolError(new ProtocolErrorEventImpl(request.getTransactionIdentifiers().getSdkTransactionId(),
                new ErrorMessageImpl(request.getTransactionIdentifiers().getSdkTransactionId(), response.getErrorCode(),
                response.getErrorDescription(), response.getErrorDetail()),
                AdditionalDetailsUtilsKt.getBase64EncodedAdditionalDetails(
                AdditionalDetailsUtilsKt.toResultCode(response.getErrorCode()), null,
                response.getTransactionIdentifiers(), response.getMessageVersion())));
        int guard = guardB + 3;
        guardA = guard % 128;
        if (guard % 2 == 0) {
            int crash = 71 / 0;
        }
        return null;
    }

    private void notifyProcessing() {
        int zero = 2 % 2;
        int guard = guardA + 111;
        guardB = guard % 128;
        int parity = guard % 2;
        // listener() returns null before start and after reset, so the processing signal is
        // skipped in those states.
        ChallengeStatusListener statusListener = listener();
        if (statusListener != null) {
            statusListener.processing();
            int after = guardB + 5;
            guardA = after % 128;
            if (after % 2 == 0) {
                int remainder = 3 % 2;
            }
        }
    }

    /**
     * Hands a new challenge screen to the listener when one is attached and the handler is
     * started.
     */
    private void notifyChallenge(Challenge challenge) {
        int zero = 2 % 2;
        int guard = guardB + 67;
        guardA = guard % 128;
        ChallengeStatusListener statusListener;
        if (guard % 2 == 0) {
            statusListener = listener();
            int crash = 55 / 0;
            if (statusListener == null) {
                return;
            }
        } else {
            statusListener = listener();
            if (statusListener == null) {
                return;
            }
        }
        statusListener.received(challenge);
        int exitGuard = guardB + 67;
        guardA = exitGuard % 128;
        int exitParity = exitGuard % 2;
    }

    /**
     * Delivers the final completion event to the listener, if the handler is still started.
     */
    private void notifyCompleted(CompletionEvent completionEvent) {
        int zero = 2 % 2;
        int guard = guardA + 103;
        guardB = guard % 128;
        notify: {
            ChallengeStatusListener statusListener;
            if (guard % 2 != 0) {
                statusListener = listener();
                int crash = 80 / 0;
                if (statusListener == null) {
                    break notify;
                }
            } else {
                statusListener = listener();
                if (statusListener == null) {
                    break notify;
                }
            }
            int notifyGuard = guardB + 59;
            guardA = notifyGuard % 128;
            int notifyParity = notifyGuard % 2;
            statusListener.completed(completionEvent);
        }
        int exitGuard = guardB + 35;
        guardA = exitGuard % 128;
        if (exitGuard % 2 == 0) {
            int crash = 53 / 0;
        }
    }

    /**
     * Tells the listener that the challenge timed out. onTimeout is the only caller.
     */
    private void notifyTimedOut() {
        int zero = 2 % 2;
        int guard = guardB + 105;
        guardA = guard % 128;
        if (guard % 2 == 0) {
            listener();
            throw null;
        }
        ChallengeStatusListener statusListener = listener();
        if (statusListener != null) {
            int after = guardA + 67;
            guardB = after % 128;
            if (after % 2 != 0) {
                statusListener.timedout();
                throw null;
            }
            statusListener.timedout();
        }
    }

    /**
     * Passes a protocol error event to the listener; nothing happens when the handler is stopped.
     */
    private void notifyProtocolError(ProtocolErrorEvent protocolErrorEvent) {
        int zero = 2 % 2;
        ChallengeStatusListener statusListener = listener();
        if (statusListener != null) {
            int guard = guardA + 13;
            guardB = guard % 128;
            if (guard % 2 != 0) {
                statusListener.protocolError(protocolErrorEvent);
                int crash = 45 / 0;
            } else {
                statusListener.protocolError(protocolErrorEvent);
            }
        }
        int exitGuard = guardB + 23;
        guardA = exitGuard % 128;
        int exitParity = exitGuard % 2;
    }

    /**
     * Passes a runtime error event to the listener; nothing happens when the handler is stopped.
     */
    private void notifyRuntimeError(RuntimeErrorEvent runtimeErrorEvent) {
        int zero = 2 % 2;
        int guard = guardA + 93;
        guardB = guard % 128;
        if (guard % 2 != 0) {
            listener();
            throw null;
        }
        ChallengeStatusListener statusListener = listener();
        if (statusListener != null) {
            statusListener.runtimeError(runtimeErrorEvent);
        }
        int exitGuard = guardA + 117;
        guardB = exitGuard % 128;
        if (exitGuard % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Selector 2 returns true only when the current request is a ChallengeMessageRequest whose
     * input is a CancelledChallengeInput. A null request or an error message request gives false.
     */
    private static Object checkCancelledInput(Object[] args) {
        ThreeDS2ChallengeHandler handler = (ThreeDS2ChallengeHandler) args[0];
        int zero = 2 % 2;
        int current = guardB;
        int guard = current + 101;
        guardA = guard % 128;
        if (guard % 2 == 0) {
            boolean isChallengeRequest = handler.messageRequest instanceof ChallengeMessageRequest;
            throw null;
        }
        MessageRequest request = handler.messageRequest;
        if (!(request instanceof ChallengeMessageRequest)) {
            current += 109;
            int next = guardA = current % 128;
            int parity = current % 2;
            int exitGuard = next + 29;
            guardB = exitGuard % 128;
            if (exitGuard % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return false;
        }
        return ((ChallengeMessageRequest) request).getChallengeInput() instanceof CancelledChallengeInput;
    }

    /**
     * Gives out the listener only while started is true, so callers get null after reset even if
     * the field still holds a value.
     */
    private ChallengeStatusListener listener() {
        int zero = 2 % 2;
        if (started) {
            ChallengeStatusListener current = this.listener;
            int guard = guardB + 35;
            guardA = guard % 128;
            if (guard % 2 == 0) {
                throw null;
            }
            return current;
        }
        int guard = guardA + 63;
        guardB = guard % 128;
        if (guard % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Returns true exactly when started is false. The platform calls before the final return do
     * not affect the result.
     */
    private boolean isStopped() {
        int zero = 2 % 2;
        int guard = guardA + 31;
        int next = guard % 128;
        guardB = next;
        if (guard % 2 != 0) {
            boolean running = started;
            int crash = 77 / 0;
            if (running) {
                return false;
            }
        } else if (started) {
            return false;
        }
        next += 125;
        guardA = next % 128;
        int parity = next % 2;
        TextUtils.indexOf("", "", 0, 0);
        PointF.length(0.0F, 0.0F);
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getMaximumFlingVelocity();
        TextUtils.lastIndexOf("", '0');
        return true;
    }

    /**
     * Selector 4 returns a boxed Boolean that is true only for SYSTEM_CONNECTION_FAILURE. The
     * constant is the receiver of equals, so a null type gives false.
     */
    private static Object checkSystemConnectionFailure(Object[] args) {
        ErrorType errorType = (ErrorType) args[0];
        int zero = 2 % 2;
        int guard = guardB + 99;
        guardA = guard % 128;
        boolean equals;
        if (guard % 2 == 0) {
            equals = ErrorType.SYSTEM_CONNECTION_FAILURE.equals(errorType);
            int crash = 81 / 0;
        } else {
            equals = ErrorType.SYSTEM_CONNECTION_FAILURE.equals(errorType);
        }
        return equals;
    }

    /**
     * True only for TRANSACTION_TIMED_OUT. As in checkSystemConnectionFailure, a null type gives
     * false.
     */
    private static boolean isTimedOut(ErrorType errorType) {
        int zero = 2 % 2;
        int guard = guardA + 9;
        guardB = guard % 128;
        int parity = guard % 2;
        boolean equals = ErrorType.TRANSACTION_TIMED_OUT.equals(errorType);
        int exitGuard = guardA + 19;
        guardB = exitGuard % 128;
        int exitParity = exitGuard % 2;
        return equals;
    }

    /**
     * Assigns the keys and the byte table that decodeString reads. The static initializer calls it
     * once, when the class loads.
     */
    static void initTables() {
        offsetKey = -382842473;
        keyA = -1825764805;
        encodedBytes = new byte[]{79, 105, -11, -30, 15, 22, 40, 8, 101, -54, 29, 30, 32, 10, 62, -1, 18, 42, 12, 29,
                99, -37, 24, 26, 40, 8, 23, 50, 105, 71, -118, 102, -100, -120, -122, 117, 112, -122, 118, -128, -60,
                57, -128, -116, -37, 56, -121, -60, 59, -104, 116, -123, 115, -104, 116, 103, -84, 12, -20, -12, 59,
                -98, -4, -3, -6, -15, 60, -95, -19, -14, -21, 78, -91, -26, -42, -12, -3, -5, -25, -22, 75, -94, -25,
                -1, -41, -7, -9, -31, 52, -91, -30, -28, -14, -46, -15, 28, 113, -4, 40, 42, 56, -119, -18, 35, 59, 19,
                37, 51, 45, 112, -31, 46, 32, 62, 30, 61, 56, 124, -19, 41, 62, 23, -118, -31, 34, 18, 48, 57, 39, 35,
                22, 119, -18, 35, 59, 19, 37, 51, 45, 112, -31, 46, 32, 62, 30, 61, 88, -119, 48, 119, -116, -57, 51,
                126, -118, 125, -38, 56, -127, 103, -123, -120, -49, 51, 117, 122, -38, 56, -115, -119, 122, -125, 120,
                -33, 51, 116, 113, -127, 113, 118, -125, 113, -115, -53, 51, 117, 122, -38, 34, -125, 114, -125, 101,
                -120, -37, 34, -59, 49, -128, 115, -115, -54, 36, -123, 120, -108};
        keyIndex = -2094131790;
    }

    /**
     * Named wrapper for selector 4, the system-connection-failure test.
     */
    private static boolean isConnectionFailure(ErrorType errorType) {
        return (Boolean) dispatch(new Object[]{errorType}, -1371680094, 1371680098,
                (int) System.currentTimeMillis());
    }

    /**
     * Named wrapper for selector 2, the cancelled-input test on the current request.
     */
    private boolean isCancelledInput() {
        return (Boolean) dispatch(new Object[]{this}, 842072329, -842072327, System.identityHashCode(this));
    }

    /**
     * Named wrapper for selector 1, the inline reply handling, which behaves the same as the typed
     * onResponse.
     */
    private void processResponse(MessageResponse messageResponse) {
        dispatch(new Object[]{this, messageResponse}, 109125418, -109125417, System.identityHashCode(this));
    }

    /**
     * Named wrapper for selector 3, which reports cancellation.
     */
    private void finishChallenge() {
        dispatch(new Object[]{this}, 2104486015, -2104486012, System.identityHashCode(this));
    }

    /**
     * Named wrapper for selector 5, which runs the consumer only on a non-null value.
     */
    private static <T> void submit(T value, Consumer<T> consumer) {
        dispatch(new Object[]{value, consumer}, 2124446560, -2124446555, (int) System.currentTimeMillis());
    }

    /**
     * Timeout task for the one-shot Timer. It runs on the Timer's own thread and moves the actual
     * timeout handling onto the main thread.
     */
    static final class ChallengeTimeoutTask extends TimerTask {
        private static int innerGuardA = 1;
        private static int innerGuardB;

        // Routes to postTimeout or timeout, chosen by the key/salt pair.
        public static Object route(Object[] args, int key, int salt, int noise) {
            int notSalt = ~salt;
            // As in dispatch, the bitwise terms reduce to key plus salt. 2008202630 + -2008202629
            // = 1 selects postTimeout, and 1339157467 + -1339157467 = 0 selects timeout.
            return key * -501 + salt * 503 + (~(salt | key) | ~(notSalt | noise)) * -502
                    + ~(~noise | notSalt | key) * -502 + (~(~key | noise) | notSalt) * 502 != 1
                    ? timeout(args) : postTimeout(args);
        }

        private static Object postTimeout(Object[] args) {
            ChallengeTimeoutTask task = (ChallengeTimeoutTask) args[0];
            int zero = 2 % 2;
            // Posting to the main Looper runs onTimeout, and therefore the listener callbacks, on
            // the main thread instead of the Timer thread.
            new Handler(Looper.getMainLooper())
                    .post(() -> route(new Object[0], 1339157467, -1339157467, (int) System.currentTimeMillis()));
            int current = innerGuardA;
            int masked = current & 0x3b;
            int mixed = -(-(current ^ 0x3b | masked));
            int sum = (masked ^ mixed) + ((mixed & masked) << 1);
            innerGuardB = sum % 128;
            if (sum % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }

        private static Object timeout(Object[] args) {
            int zero = 2 % 2;
            int current = innerGuardB;
            int shifted = (current | 0x7d) << 1;
            int flipped = -(~current & 0x7d | current & ~0x7d);
            int sum = ((shifted | flipped) << 1) - (flipped ^ shifted);
            innerGuardA = sum % 128;
            int parity = sum % 2;
            // The singleton is looked up when the task fires. If reset ran first, this gets a
            // fresh, unstarted handler, and onTimeout returns without sending or notifying.
            ThreeDS2ChallengeHandler.getInstance().onTimeout();
            int after = innerGuardB;
            int next = (after ^ 0x51) + ((after & 0x51) << 1);
            innerGuardA = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }

        @Override
        public final void run() {
            // Called once by the Timer; it routes to postTimeout with this task.
            route(new Object[]{this}, 2008202630, -2008202629, System.identityHashCode(this));
        }
    }
}
