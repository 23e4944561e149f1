package com.prinebex.card_reader;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * A class to read and transceive to card from NFC.
 */
public class IsoDepRead {
	private Tag tag;
	private IsoDep isoDep;

	public IsoDepRead(Tag tag){
		this.tag = tag;
	}

	/**
	 * excecute transceiver to card from NFC.
	 * @return RowCard : The data from card with byte format
	 * @throws Exception
	 */
	public RowCard read() throws Exception {
		// IsoDep.get returns null for a tag without ISO-DEP, so such a tag fails here with a
		// NullPointerException.
		isoDep = IsoDep.get(tag);

		// Drops a link left open so connect() starts a new session.
		if(isoDep.isConnected()) {
			isoDep.close();
		}

		// If any transceive throws, the exception leaves read() with the link still open; call
		// close() to release it.
		isoDep.connect();

		RowCard rowCard = new RowCard();
		rowCard.setmCardSelectApduResponse(isoDep.transceive(Apdus.SELECT_APDU));
		rowCard.setmCardHolderResponse(isoDep.transceive(Apdus.HOLDER_APDU));
		// Order matters: the holder record is read under the first selection, and everything after
		// this under the second. This response is not kept.
		isoDep.transceive(Apdus.SPECIAL_APDU);

		byte[][] contractResponses = new byte[Apdus.CONTRACT_APDU.length][0];
		for (int i=0;i<Apdus.CONTRACT_APDU.length;i++){
			contractResponses[i] = isoDep.transceive(Apdus.CONTRACT_APDU[i]);
		}
		rowCard.setmContractResponses(contractResponses);
		rowCard.setmCountersResponse(isoDep.transceive(Apdus.COUNTER_APDU));

		byte[][] eventResponses = new byte[Apdus.EVENT_APDU.length][0];
		// Reads entries i and i+4 in turn but stores each at its own index, so the array keeps
		// EVENT_APDU order.
		for (int i=0;i<4;i++){
			eventResponses[i] = isoDep.transceive(Apdus.EVENT_APDU[i]);
			eventResponses[i+4] = isoDep.transceive(Apdus.EVENT_APDU[i+4]);
		}
		rowCard.setmEventResponses(eventResponses);

		byte[][] contractExtensionResponses = new byte[Apdus.CONTRACT_EXTENSION_APDU.length][0];
		for (int i=0;i<Apdus.CONTRACT_EXTENSION_APDU.length;i++){
			contractExtensionResponses[i] = isoDep.transceive(Apdus.CONTRACT_EXTENSION_APDU[i]);
		}
		rowCard.setmContractExtensionResponses(contractExtensionResponses);
		rowCard.setmBestContractListResponse(isoDep.transceive(Apdus.BEST_CONTRACT_APDU));

		return rowCard;
	}

	/**
	 * close connection aT card from NFC.
	 */
	public void close(){
		// isoDep is set only by read(), so calling close() before read() throws a
		// NullPointerException.
		try {
			isoDep.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e){
			e.printStackTrace();
		}
	}

	/**
	 * get isoDep from card..
	 * @return isoDep
	 */
	public IsoDep getIsoDep(){
		return isoDep;
	}
}
