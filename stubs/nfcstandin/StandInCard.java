/*
 * Stand-in for a transport card held to the phone (a device, which cannot be had here): an
 * ISO 7816-4 card whose applications are selected by name and whose records, made by whoever
 * builds the card, are read by READ RECORD. It answers SELECT by name (00 A4 04 00) with an FCI
 * holding the application name and the card's serial number (tag C7), READ RECORD (00 B2, P1 the
 * record, P2 = SFI << 3 | 4) of the selected application with the record, each followed by 9000,
 * and anything else with an ISO status word. A card taken from the field answers nothing: its
 * transceive throws TagLostException, as IsoDep does.
 */
package nfcstandin;

import android.nfc.TagLostException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StandInCard {
    private final byte[] serial;
    /** Per application name (hex), the records by (SFI << 8 | record number). */
    private final Map<String, Map<Integer, byte[]>> applications = new HashMap<>();
    private Map<Integer, byte[]> selected;
    private boolean inField = true;

    public StandInCard(byte[] serial) {
        this.serial = serial.clone();
    }

    public byte[] getSerial() {
        return serial.clone();
    }

    public void putRecord(byte[] aid, int sfi, int record, byte[] data) {
        applications.computeIfAbsent(hex(aid), k -> new HashMap<>()).put(sfi << 8 | record, data.clone());
    }

    public void leaveField() {
        inField = false;
    }

    public synchronized byte[] transceive(byte[] apdu) throws TagLostException {
        if (!inField) throw new TagLostException("Tag was lost.");
        if (apdu.length < 5) return status(0x6700);
        if (apdu[0] != 0) return status(0x6E00);
        if (apdu[1] == (byte) 0xA4) return select(apdu);
        if (apdu[1] == (byte) 0xB2) return readRecord(apdu);
        return status(0x6D00);
    }

    private byte[] select(byte[] apdu) {
        int length = apdu[4] & 0xFF;
        if (apdu[2] != 0x04 || apdu.length < 5 + length) return status(0x6A86);
        byte[] aid = Arrays.copyOfRange(apdu, 5, 5 + length);
        Map<Integer, byte[]> application = applications.get(hex(aid));
        if (application == null) return status(0x6A82);
        selected = application;
        byte[] serialNumber = tlv(new byte[]{(byte) 0xC7}, serial);
        byte[] proprietary = tlv(new byte[]{(byte) 0xA5}, tlv(new byte[]{(byte) 0xBF, 0x0C}, serialNumber));
        byte[] fci = tlv(new byte[]{0x6F}, concat(tlv(new byte[]{(byte) 0x84}, aid), proprietary));
        return concat(fci, status(0x9000));
    }

    private byte[] readRecord(byte[] apdu) {
        if (selected == null) return status(0x6985);
        int p2 = apdu[3] & 0xFF;
        if ((p2 & 0x07) != 0x04) return status(0x6A86);
        int sfi = p2 >> 3;
        byte[] record = selected.get(sfi << 8 | (apdu[2] & 0xFF));
        if (record != null) return concat(record, status(0x9000));
        for (int key : selected.keySet()) {
            if (key >> 8 == sfi) return status(0x6A83);
        }
        return status(0x6A82);
    }

    private static byte[] tlv(byte[] tag, byte[] value) {
        return concat(concat(tag, new byte[]{(byte) value.length}), value);
    }

    private static byte[] status(int word) {
        return new byte[]{(byte) (word >> 8), (byte) word};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02X", b));
        return text.toString();
    }
}
