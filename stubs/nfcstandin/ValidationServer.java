/*
 * Stand-in for the ticket validation server that MobibSocket talks to over TLS, which cannot be
 * reached from here: a small server on this machine speaking the same exchange, each message a
 * JSON object followed by "--EOM--". On START it checks the card's select response and sends
 * COMMANDS: Base64 APDUs, relayed to the card by the phone, that read the contract record named by
 * the check-in's cardContractId and the counter record. From the card's RESPONSES it answers END
 * (one journey consumed per passenger, from the contract's counter of 3 bytes) or ERROR with the
 * reason (card or contract unknown, no such contract on the card, not enough journeys left). The
 * TLS key is the caller's.
 *
 * In-process: new ValidationServer(sslContext).start(), then
 * -Dprinebex.socketHost=127.0.0.1 -Dprinebex.socketPort=PORT
 */
package nfcstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class ValidationServer {
    public static final String DELIMITER = "--EOM--";
    private static final int CONTRACTS = 8;
    private final SSLServerSocket server;

    public ValidationServer(SSLContext tls) throws IOException {
        server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        Thread thread = new Thread(this::serve, "validation-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                out.write(validate(in, out) + DELIMITER);
                out.flush();
            } catch (IOException | RuntimeException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    /** Runs one validation and returns its last message, END or ERROR. */
    private String validate(Reader in, Writer out) throws IOException {
        JsonObject start = read(in);
        if (!"START".equals(start.get("type").getAsString())) return error("START expected");
        JsonObject request = start.getAsJsonObject("data").getAsJsonObject("start").getAsJsonObject("checkInRequest");
        if (!CardScanServer.ok(Base64.getDecoder().decode(request.get("selectApplicationResponse").getAsString()))) {
            return error("Card not recognised");
        }
        JsonObject checkIn = request.getAsJsonArray("checkIns").get(0).getAsJsonObject();
        String contractId = checkIn.get("cardContractId").getAsString();
        int passengers = checkIn.get("numberofPassengers").getAsInt();
        int contract;
        try {
            contract = Integer.parseInt(contractId);
        } catch (NumberFormatException e) {
            contract = 0;
        }
        if (contract < 1 || contract > CONTRACTS) return error("Unknown contract " + contractId);

        JsonArray commands = new JsonArray();
        commands.add(command("contract", new byte[]{0x00, (byte) 0xB2, (byte) contract, 0x4C, 0x1D}));
        commands.add(command("counter", new byte[]{0x00, (byte) 0xB2, 0x01, (byte) 0xCC, 0x24}));
        JsonObject data = new JsonObject();
        data.add("commands", commands);
        out.write(message("COMMANDS", data) + DELIMITER);
        out.flush();

        JsonObject reply = read(in);
        if (!"RESPONSES".equals(reply.get("type").getAsString())) return error("RESPONSES expected");
        Map<String, byte[]> responses = new HashMap<>();
        for (JsonElement each : reply.getAsJsonObject("data").getAsJsonArray("responses")) {
            JsonObject response = each.getAsJsonObject();
            responses.put(response.get("apduId").getAsString(), Base64.getDecoder().decode(response.get("apduResponse").getAsString()));
        }
        byte[] record = responses.get("contract");
        if (record == null || !CardScanServer.ok(record) || CardScanServer.blank(record)) {
            return error("No contract " + contractId + " on the card");
        }
        byte[] counters = responses.get("counter");
        if (counters == null || !CardScanServer.ok(counters) || counters.length - 2 < 3 * contract) {
            return error("Counter of contract " + contractId + " unreadable");
        }
        int left = CardScanServer.counter(counters, 3 * (contract - 1));
        if (left < passengers) return error("Not enough journeys left on contract " + contractId + ": " + left);

        JsonObject result = new JsonObject();
        result.addProperty("cardContractId", contractId);
        result.addProperty("consumedValue", passengers);
        result.addProperty("numberofPassengers", passengers);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject checkInResponse = new JsonObject();
        checkInResponse.add("checkInResults", results);
        JsonObject end = new JsonObject();
        end.add("checkInResponse", checkInResponse);
        return message("END", wrap("end", end));
    }

    private static JsonObject command(String id, byte[] apdu) {
        JsonObject command = new JsonObject();
        command.addProperty("apduId", id);
        command.addProperty("apduCommand", Base64.getEncoder().encodeToString(apdu));
        return command;
    }

    private static String error(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("errorMessage", text);
        return message("ERROR", wrap("error", error));
    }

    private static String message(String type, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("data", data);
        return message.toString();
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add(key, value);
        return wrapper;
    }

    private static JsonObject read(Reader in) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        int end;
        while ((end = text.indexOf(DELIMITER)) < 0) {
            int count = in.read(buffer);
            if (count < 0) throw new IOException("connection closed before " + DELIMITER);
            text.append(buffer, 0, count);
        }
        return JsonParser.parseString(text.substring(0, end).trim()).getAsJsonObject();
    }
}
