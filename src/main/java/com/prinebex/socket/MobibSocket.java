/*
 * Validates a ticket by relaying data between an NFC card (IsoDep) and a remote server over a TLS
 * socket. Either connect overload stores the calling activity as the callback, marks validation as
 * in progress and starts a background task that runs validate. validate reads the card's SELECT
 * response and sends a START JSON message. It then loops: each server reply ends with the
 * delimiter, COMMANDS replies are handed to CommandsMessageProcessor whose output becomes the next
 * message, and END or ERROR fills in the result and stops. The single shared instance keeps the
 * card and callback in fields, so one validation should finish before the next connect.
 */
package com.prinebex.socket;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.util.Log;

import com.prinebex.card_reader.Apdus;
import com.prinebex.socket.model.ValidateTicketDetails;
import com.prinebex.socket.model.ValidateTicketResult;
import com.prinebex.socket.utils.DataUtils;
import com.prinebex.utils.NFCSharedPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class MobibSocket {
    /**
     * Used when the HOST_SETTING system property is unset; the error logs below always name this
     * host, even when another host is configured.
     */
    public static final String HOST_NAME = "rcps.prod.mobib.be";     // for production connection
    /**
     * Marks the end of each message in both directions: it is appended to every outgoing JSON and
     * searched for in incoming text before parsing.
     */
    public static final String DELIMITER = "--EOM--";

    /**
     * Used when PORT_SETTING is absent or not a valid integer, as Integer.getInteger falls back to
     * this default.
     */
    public static final int PORT = 9443;

    /** Settings (system properties) that point the socket at another server; HOST_NAME and PORT stay the defaults. */
    public static final String HOST_SETTING = "prinebex.socketHost";
    public static final String PORT_SETTING = "prinebex.socketPort";

    /**
     * Created on the first getInstance call; its fields carry state from connect into the
     * background validate.
     */
    private static MobibSocket mobibSocket;
    private IsoDep isoDep;
    private ValidateTicketResponseService validateTicketResponseService;
    private NFCSharedPreference nfcSharedPreference;

    public static MobibSocket getInstance() {
        if (mobibSocket == null) {
            mobibSocket = new MobibSocket();
        }
        return mobibSocket;
    }

    /**
     * Variant for a caller that already holds an IsoDep. The activity is cast to
     * ValidateTicketResponseService, so it must implement that interface or a ClassCastException
     * is thrown.
     */
    public void connect(Activity activity, ValidateTicketDetails details, IsoDep isoDep) {
        nfcSharedPreference = NFCSharedPreference.getInstance(activity);
        nfcSharedPreference.saveValidationProgress(true);
        validateTicketResponseService = (ValidateTicketResponseService) activity;
        this.isoDep = isoDep;
        new MyTask(details).execute();
    }

    /**
     * Variant that takes the tag from the intent's EXTRA_TAG. With a null intent no task runs, and
     * the callback at once gets result 0 and a fixed failure message.
     */
    public void connect(Activity activity, ValidateTicketDetails details, Intent data) {
        nfcSharedPreference = NFCSharedPreference.getInstance(activity);
        nfcSharedPreference.saveValidationProgress(true);
        validateTicketResponseService = (ValidateTicketResponseService) activity;
        if(data != null) {
            Tag tag = data.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // IsoDep.get returns null for a tag without ISO-DEP support; validate then fails
            // inside its try block and reports result 0.
            isoDep = IsoDep.get(tag);
            new MyTask(details).execute();
        } else {
            ValidateTicketResult validateTicketResult = new ValidateTicketResult();
            validateTicketResult.setResult(0);
            validateTicketResponseService.hideProgressBar(validateTicketResult, "Failed to validate ticket");
        }
    }

    /**
     * Details arrive through the constructor, so the execute arguments are not used. The returned
     * string is constant, so the outcome reaches the caller only through the callback inside
     * validate.
     */
    private class MyTask extends AsyncTask<ValidateTicketDetails, Void, String> {
        private ValidateTicketDetails validateTicketDetails;

        private MyTask(ValidateTicketDetails details) {
            this.validateTicketDetails = details;
        }

        @Override
        protected String doInBackground(ValidateTicketDetails... params) {
            try {
                validate(validateTicketDetails);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "true";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * The result starts at 0 and becomes 1 only on an END message, so any exception caught below
     * leaves it at 0. The callback methods are called from this background thread.
     */
    private void validate(ValidateTicketDetails details) throws IOException {
        ValidateTicketResult validateTicketResult = new ValidateTicketResult();
        validateTicketResult.setResult(0);
        SSLSocket sslsocket = null;
        PrintWriter out = null;
        BufferedReader in = null;
        StringBuilder validateTicketRequest = new StringBuilder();
        try {
            // A card link that is already open is reused rather than reconnected.
            if (!isoDep.isConnected())
                isoDep.connect();
            String host = System.getProperty(HOST_SETTING, HOST_NAME);
            sslsocket =
                    (SSLSocket) SSLSocketFactory.getDefault()
                            .createSocket(host, Integer.getInteger(PORT_SETTING, PORT));
            // The handshake runs first so that a session exists; the platform's default verifier
            // then checks the certificate against the host name. A mismatch throws an
            // SSLPeerUnverifiedException, which lands in the IOException handler.
            sslsocket.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslsocket.getSession()))
                throw new SSLPeerUnverifiedException("Host name mismatch: " + host);

            // Auto-flush is on, so each println sends the message immediately.
            out = new PrintWriter(sslsocket.getOutputStream(), true);
            in = new BufferedReader(
                    new InputStreamReader(sslsocket.getInputStream()));
            int step = 40;
            // The response goes to the server base64-encoded and into the log text as both hex and
            // base64.
            byte[] select = isoDep.transceive(Apdus.SELECT_APDU);          //selection of card APDU
            String byteArrayOfCardMessage = DataUtils.base64Encoder(select);

            setValidateTicketRequest(validateTicketRequest,"Card Select Response HEX", DataUtils.bytesToHex(select));
            setValidateTicketRequest(validateTicketRequest,"Card Select Response", byteArrayOfCardMessage);

            // This response is written only to the log text; it is not part of the START message.
            byte[] special = isoDep.transceive(Apdus.SPECIAL_APDU);  // card special card message.
            String specialSelect = DataUtils.base64Encoder(special);
            setValidateTicketRequest(validateTicketRequest,"Card Special Select Response HEX", DataUtils.bytesToHex(special));
            setValidateTicketRequest(validateTicketRequest,"Card Special Select Response", specialSelect);

            // The card contract id and passenger count come from details, while the network,
            // provider and location are fixed. Values are concatenated unescaped, so a quote
            // inside them breaks the JSON parse below.
            String json = "{\"type\":\"START\","
                    + "\"data\":{"
                    + "\"start\":{"
                    + "\"useCaseCode\":\"VALIDATE_ONE_JUMP\","
                    + "\"checkInRequest\":"
                    + "{"
                    + "\"selectApplicationResponse\":\"" + byteArrayOfCardMessage
                    + "\","
                    + "\"netWorkId\":1,"
                    + "\"serviceProvider\":1,"
                    + "\"locationId\":0,"
                    + "\"checkIns\":["
                    + "{"
                    + "\"cardContractId\":\""
                    + details.getCardUniqueId()
                    + "\","
                    + "\"numberofPassengers\":" + details.getCount()
                    + "}"
                    + "]"
                    + "}"
                    + "}"
                    + "}"
                    + "}";
            boolean exchangeInProgress = true;
            // Each round sends json, reads one reply, and on COMMANDS replaces json with the next
            // message to send.
            while (exchangeInProgress) {
                validateTicketResponseService.updateProgressValue(step);
                json += DELIMITER;
                // Parsing the message for the log copy means a malformed outgoing message throws
                // before anything is sent.
                setValidateTicketRequest(validateTicketRequest , "#SENT TO SERVER#", new JSONObject(json.replace(DELIMITER, "")).toString(4)+DELIMITER);
                Log.d("DEBUG LOG", json);
                out.println(json);

                // Reads in chunks of up to 10240 chars until the delimiter arrives. Keeping
                // only the text before the first delimiter drops anything after it.
                int length = 10 * 1024;
                char[] message = new char[length];
                StringBuilder received = new StringBuilder();
                int count;
                // Stops once the delimiter has arrived or the stream ends. If the server closes
                // without sending anything, the text is empty and the JSON parse below throws,
                // ending the exchange with result 0.
                while (received.indexOf(DELIMITER) < 0 && (count = in.read(message)) != -1) {
                    received.append(message, 0, count);
                }
                // Newlines are removed before splitting, so "{...}--EOM--\n" becomes
                // "{...}--EOM--".
                String responseFromServer = received.toString().replace("\n", "");
                //because of strange chars at the end of message from stream
                responseFromServer = responseFromServer.split(DELIMITER)[0] + DELIMITER;
                Log.d("DEBUG LOG", responseFromServer);

                setValidateTicketRequest(validateTicketRequest , "#RECEIVED FROM SERVER#", new JSONObject(responseFromServer.replace(DELIMITER, "")).toString(4)+DELIMITER);

                JSONObject jsonObject = new JSONObject(responseFromServer.replace(DELIMITER, ""));
                String messageType = jsonObject.getString("type");

                // The type is matched case-insensitively.
                switch (messageType.toUpperCase()) {
                    case "COMMANDS":
                        System.out.println("In Commands");
                        // The processor exchanges commands with the card through isoDep and
                        // returns the next message to send.
                        CommandsMessageProcessor commandsMessageProcessor = new CommandsMessageProcessor(jsonObject, isoDep);
                        json = commandsMessageProcessor.process();
                        break;
                    case "END":
                        System.out.println("In Success");
                        setValidateTicketRequest(validateTicketRequest , "#RECEIVED FROM SERVER#", jsonObject.getJSONObject("data").toString(4));
                        // Only the first check-in result is read, matching the single check-in
                        // sent in START.
                        JSONObject checkInResult = (JSONObject)jsonObject.getJSONObject("data").getJSONObject("end").getJSONObject("checkInResponse").getJSONArray("checkInResults").get(0);

                        int consumedValue = checkInResult.getInt("consumedValue");
                        int numberOfPerson = checkInResult.getInt("numberofPassengers");
                        validateTicketResult.setResult(1);
                        validateTicketResult.setConsumedValue(consumedValue);
                        validateTicketResult.setNoOfPerson(numberOfPerson);
                        validateTicketResult.setContractName(details.getContractName());
                        exchangeInProgress = false;
                        break;
                    case "ERROR":
                        System.out.println("In ERROR");
                        // The server's error text becomes the result's message, and the result
                        // stays 0.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject error = data.getJSONObject("error");
                        String errorMessage = error.getString("errorMessage");
                        validateTicketResult.setErrorMessage(errorMessage);
                        validateTicketResult.setContractName(details.getContractName());
                        exchangeInProgress = false;
                        break;
                    // An unknown type ends the loop with result 0 and no error message.
                    default:
                        System.out.println("In default");
                        exchangeInProgress = false;
                        break;
                }

                // The reported progress runs 40, 60, 80, then 100 (80 is not above 80), then 99
                // for every later round.
                if (step > 80)
                    step = 99;
                else
                    step += 20;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.e("Socket Exception", "Don't know about host " + HOST_NAME);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Socket Exception", "Couldn't get I/O for the connection to " + HOST_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Socket Exception", String.valueOf(e.getMessage()));
        } finally {
            // Streams, socket and card link are closed whether or not the exchange succeeded;
            // closing the card is why the next run must connect it again.
            if (in != null)
                in.close();
            if (out != null)
                out.close();
            if (sslsocket != null) {
                sslsocket.close();
                Log.d("Close Socket connection", "Connection Closed");
            }
            if (isoDep != null) {
                isoDep.close();
            }
        }
        // The flag is cleared only after cleanup; the caller then gets the result and the log text
        // built up by setValidateTicketRequest.
        nfcSharedPreference.saveValidationProgress(false);
        validateTicketResponseService.hideProgressBar(validateTicketResult, validateTicketRequest.toString());
    }

    /**
     * Appends a blank line, the label and the value, so key "A" with value "B" adds "\n\nA\nB".
     */
    private void setValidateTicketRequest(StringBuilder request, String Key , String value){
        request.append("\n\n");
        request.append(Key);
        request.append("\n");
        request.append(value);
    }
}
