/*
 * Builds the work of one exchange with the ACS: the request is serialized, encrypted when it asks
 * for it, posted to the ACS URL, and the reply is decrypted when it comes as a JWE, parsed and
 * checked to answer the transaction of the request.
 */
package com.adyen.threeds2.internal.api.challenge;

import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.api.Headers;
import com.adyen.threeds2.internal.api.Request;
import com.adyen.threeds2.internal.api.Response;
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import org.json.JSONException;

/**
 * Holds the ACS URL and the crypto context between createCallable and release. Each callable runs
 * one exchange through static methods that touch no instance state.
 */
final class ChallengeHandler {
    private static final String CONTENT_TYPE = "Content-Type";
    /** How long connecting to the ACS, and then waiting for its reply, may each take. */
    private static final int TIMEOUT_MILLIS = 10_000;

    private String baseUrl;
    private CryptoContext cryptoContext;

    ChallengeHandler(String baseUrl, CryptoContext cryptoContext) {
        this.baseUrl = baseUrl;
        this.cryptoContext = cryptoContext;
    }

    /**
     * The callable returns the parsed reply, or null for an empty one. Every fault of the exchange
     * is thrown as a ThreeDS2ChallengeException that names its protocol error.
     */
    final Callable<MessageResponse> createCallable(MessageRequest request) {
        // Copied into locals so that the lambda captures the current values and not the fields,
        // which release may later set to null.
        String url = baseUrl;
        CryptoContext context = cryptoContext;
        return () -> exchange(url, context, request);
    }

    /**
     * Drops the URL and the crypto context; callables already made keep theirs.
     */
    final void release() {
        baseUrl = null;
        cryptoContext = null;
    }

    private static MessageResponse exchange(String url, CryptoContext context, MessageRequest request)
            throws ThreeDS2ChallengeException, JSONException {
        // The request is serialized first. When it asks for encryption, the whole JSON text is
        // replaced by the context's encrypted form, and the content type follows the same choice,
        // JSON or JOSE.
        String payload = request.serialize().toString();
        Headers.ContentType contentType = Headers.ContentType.APPLICATION_JSON;
        if (request.requiresEncryption()) {
            payload = context.encrypt(payload);
            contentType = Headers.ContentType.APPLICATION_JOSE;
        }
        Map<String, List<String>> headers = new HashMap<>();
        // Content-Type names the UTF-8 charset, which matches the encoding of the body bytes
        // below.
        headers.put(CONTENT_TYPE, Collections.singletonList(contentType.withCharset(Charsets.UTF_8).getValue()));
        Response response = post(new Request.Builder().url(url).headers(headers)
                .post(payload.getBytes(Charsets.UTF_8)).build());
        // Before any body is read, a reply that Response reports as unsuccessful fails as a
        // connection failure whose detail is the status code, e.g. "503" for code 503.
        if (!response.isSuccessful()) {
            throw new ThreeDS2ChallengeException(String.valueOf(response.getCode()), ErrorType.SYSTEM_CONNECTION_FAILURE,
                    ResultCode.CONNECTION_FAILURE);
        }
        // Trimming makes a body of only whitespace count as empty, and lets a JSON reply with
        // leading whitespace still be recognised by its opening brace.
        String reply = new String(response.getBody(), Charsets.UTF_8).trim();
        if (reply.isEmpty()) {
            return null;
        }
        // A JSON reply starts as an object; anything else is taken for a JWE.
        boolean encrypted = !reply.startsWith("{");
        if (encrypted) {
            reply = decrypt(context, reply);
        }
        MessageResponse messageResponse = MessageResponse.parse(toJsonObject(reply));
        // A reply whose message type calls for encryption but which arrived as plain JSON is
        // rejected as a decryption failure, even though it parsed.
        if (messageResponse.requiresEncryption() && !encrypted) {
            throw new ThreeDS2ChallengeException(MessageField.NONE.getIdentifier(), ErrorType.DATA_DECRYPTION_FAILURE,
                    ResultCode.DECRYPTION_FAILURE);
        }
        // Identifiers are compared only after parsing succeeded, so a malformed reply fails for
        // that reason before any transaction check.
        checkTransaction(request.getTransactionIdentifiers(), messageResponse.getTransactionIdentifiers());
        return messageResponse;
    }

    /**
     * Every identifier the reply carries must be the request's; an error reply may leave some
     * out.
     */
    private static void checkTransaction(TransactionIdentifiers sent, TransactionIdentifiers received)
            throws ThreeDS2ChallengeException {
        checkIdentifier(sent.getSdkTransactionId(), received.getSdkTransactionId(), MessageField.SDK_TRANS_ID);
        checkIdentifier(sent.getAcsTransactionId(), received.getAcsTransactionId(), MessageField.ACS_TRANS_ID);
        checkIdentifier(sent.getThreeDSServerTransactionId(), received.getThreeDSServerTransactionId(),
                MessageField.THREE_DS_SERVER_TRANS_ID);
    }

    private static void checkIdentifier(String sent, String received, MessageField field)
            throws ThreeDS2ChallengeException {
        // A null received identifier passes. A present one must equal the sent one exactly, so a
        // sent null against a received UUID fails.
        if (received != null && !Objects.equals(sent, received)) {
            throw new ThreeDS2ChallengeException(field.getIdentifier(), ErrorType.TRANSACTION_ID_NOT_RECOGNISED,
                    ResultCode.TRANSACTION_ID_MISMATCH, field);
        }
    }

    /**
     * Any runtime failure of the context becomes a decryption failure with no field, and the cause
     * is not kept.
     */
    private static String decrypt(CryptoContext context, String jwe) throws ThreeDS2ChallengeException {
        try {
            return context.decrypt(jwe);
        } catch (RuntimeException e) {
            throw new ThreeDS2ChallengeException(MessageField.NONE.getIdentifier(), ErrorType.DATA_DECRYPTION_FAILURE,
                    ResultCode.DECRYPTION_FAILURE);
        }
    }

    private static JsonObject toJsonObject(String reply) throws ThreeDS2ChallengeException {
        JsonElement element;
        try {
            // Parse errors and well-formed JSON that is not an object end in the same invalid
            // message failure; for example, "[1]" parses but is rejected below.
            element = Json.Default.parseToJsonElement(reply);
        } catch (RuntimeException e) {
            element = null;
        }
        if (!(element instanceof JsonObject)) {
            throw new ThreeDS2ChallengeException(MessageField.NONE.getIdentifier(), ErrorType.MESSAGE_RECEIVED_INVALID,
                    ResultCode.INVALID_MESSAGE_TYPE);
        }
        return (JsonObject) element;
    }

    /**
     * A timeout is thrown as TRANSACTION_TIMED_OUT, any other failure to reach the ACS as
     * SYSTEM_CONNECTION_FAILURE.
     */
    private static Response post(Request request) throws ThreeDS2ChallengeException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod().name());
            // Connecting and each blocking read are limited separately to TIMEOUT_MILLIS. Going
            // over either throws SocketTimeoutException, which is handled below.
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Each value of a multi-valued header is added as its own request property and is not
            // joined with the others.
            for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            // Output has to be enabled before getOutputStream is called, or HttpURLConnection
            // refuses to write a body.
            connection.setDoOutput(true);
            // try-with-resources closes the output stream before the response code is asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBody());
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null when the
            // server sends no body; readAll turns that into an empty array.
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream()
                    : connection.getErrorStream();
            return new Response.Builder().code(code).message(connection.getResponseMessage())
                    .headers(connection.getHeaderFields()).body(readAll(in)).build();
        } catch (SocketTimeoutException e) {
            // This catch has to come before the IOException one because SocketTimeoutException is
            // a subclass of IOException. As a result, a timeout gets ResultCode.TIMEOUT and not a
            // connection failure.
            throw new ThreeDS2ChallengeException(e.toString(), ErrorType.TRANSACTION_TIMED_OUT, ResultCode.TIMEOUT);
        } catch (IOException e) {
            // Also covers a malformed URL and failed reads, with the exception text as the detail.
            throw new ThreeDS2ChallengeException(e.toString(), ErrorType.SYSTEM_CONNECTION_FAILURE,
                    ResultCode.CONNECTION_FAILURE);
        } finally {
            if (connection != null) {
                // Runs after success and after every failure, as long as the connection was
                // opened.
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the whole stream into memory in 4096-byte chunks until read returns -1, then closes
     * it. A null stream yields a zero-length array, which exchange treats as an empty reply.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                for (int read; (read = stream.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, read);
                }
            }
        }
        return bytes.toByteArray();
    }
}
