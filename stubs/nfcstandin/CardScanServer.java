/*
 * Stand-in for the card service that NfcServiceImpl posts a card's records to (POST cards), which
 * cannot be reached from here: a small JVM HTTP server on this machine. It reads the posted
 * "card_data" (hex APDU responses, each ending with its status word) and answers with what the
 * records hold: the card's serial number from the select response (tag C7), each contract whose
 * record was read and is not blank with its counter (3 bytes per contract in the counter record),
 * and the number of events on the card. A card whose select failed gets 422, a body that is no
 * card 400.
 *
 * In-process: new CardScanServer().start(), then -Dprinebex.baseUrl=http://127.0.0.1:PORT/
 */
package nfcstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CardScanServer {
    private final HttpServer server;

    public CardScanServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cards", this::cards);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void cards(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new IllegalArgumentException("POST only");
            JsonObject card = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("card_data");
            byte[] select = bytes(card.get("card_apdu_response").getAsString());
            if (!ok(select)) {
                code = 422;
                answer = new JsonObject();
                answer.addProperty("error", "card application not selected");
            } else {
                answer = read(card, select);
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = new JsonObject();
            answer.addProperty("error", "no card data: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject read(JsonObject card, byte[] select) {
        JsonObject answer = new JsonObject();
        byte[] serial = find(select, 0, select.length - 2, 0xC7);
        answer.addProperty("serial_number", serial == null ? null : hex(serial, serial.length));
        byte[] counters = bytes(card.get("counter_response").getAsString());
        JsonArray contracts = new JsonArray();
        JsonArray records = card.getAsJsonArray("contract_responses");
        for (int i = 0; i < records.size(); i++) {
            byte[] record = bytes(records.get(i).getAsString());
            if (!ok(record) || blank(record)) continue;
            JsonObject contract = new JsonObject();
            contract.addProperty("contract", i + 1);
            contract.addProperty("record", hex(record, record.length - 2));
            if (ok(counters) && counters.length - 2 >= 3 * (i + 1)) {
                contract.addProperty("counter", counter(counters, 3 * i));
            }
            contracts.add(contract);
        }
        answer.add("contracts", contracts);
        int events = 0;
        for (JsonElement event : card.getAsJsonArray("event_responses")) {
            byte[] record = bytes(event.getAsString());
            if (ok(record) && !blank(record)) events++;
        }
        answer.addProperty("events", events);
        return answer;
    }

    /** The value of the first TLV with this tag in data[from, to), looking inside constructed ones. */
    static byte[] find(byte[] data, int from, int to, int wanted) {
        int i = from;
        while (i < to) {
            int tag = data[i++] & 0xFF;
            boolean constructed = (tag & 0x20) != 0;
            if ((tag & 0x1F) == 0x1F && i < to) tag = tag << 8 | (data[i++] & 0xFF);
            if (i >= to) return null;
            int length = data[i++] & 0xFF;
            if (i + length > to) return null;
            if (tag == wanted) return java.util.Arrays.copyOfRange(data, i, i + length);
            if (constructed) {
                byte[] inner = find(data, i, i + length, wanted);
                if (inner != null) return inner;
            }
            i += length;
        }
        return null;
    }

    static int counter(byte[] data, int offset) {
        return (data[offset] & 0xFF) << 16 | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF);
    }

    static boolean ok(byte[] response) {
        return response.length >= 2 && response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0;
    }

    static boolean blank(byte[] response) {
        for (int i = 0; i < response.length - 2; i++) {
            if (response[i] != 0) return false;
        }
        return true;
    }

    static byte[] bytes(String hex) {
        if (hex.isEmpty()) return new byte[0];
        byte[] value = new BigInteger("1" + hex, 16).toByteArray();
        return java.util.Arrays.copyOfRange(value, 1, value.length);
    }

    static String hex(byte[] bytes, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(String.format("%02X", bytes[i]));
        return text.toString();
    }
}
