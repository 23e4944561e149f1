package com.prinebex.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.prinebex.card_reader.IsoDepRead;
import com.prinebex.card_reader.RowCard;
import com.prinebex.model.request.CardRequest;
import com.prinebex.networking.APIClient;
import com.prinebex.networking.CardResponseService;
import com.prinebex.networking.CardScanService;
import com.prinebex.utils.Converter;
import com.prinebex.utils.NFCSharedPreference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @Description NfcServiceImpl is an implementation of NfcService interface,
 * Nfc flow control class uses NfcService, for extracting and validating the card details.
 * This class is responsible for communication between IsoDep and Web service.
 */
public class NfcServiceImpl implements NfcService {

    /**
     * Must be mutable so the system can add the tag extras to the intent. Android 12 and later
     * require the mutability flag to be stated.
     */
    public static final int FLAGS = PendingIntent.FLAG_MUTABLE;
    private static NfcServiceImpl nfcServiceImpl;
    private CardResponseService cardResponseService;
    public static final int REQUEST_CODE = 0x0001;
    private NfcAdapter nfcAdapter;
    private IsoDepRead isoDepRead;

    /**
     * Lazily creates one shared instance, so the adapter and reader outlive any single activity.
     */
    public static NfcServiceImpl getInstance() {
        if (nfcServiceImpl == null)
            nfcServiceImpl = new NfcServiceImpl();
        return nfcServiceImpl;
    }

    @Override
    public void scanNFCCard(final Activity activity) {
        // Throws ClassCastException unless the activity implements CardResponseService. Results
        // always go to the activity passed most recently.
        cardResponseService = (CardResponseService) activity;
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        IntentFilter tagFilter = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        IntentFilter ndefFilter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter techFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        IntentFilter[] intentFilters = new IntentFilter[]{tagFilter, ndefFilter, techFilter};
        // SINGLE_TOP delivers the tag intent to the running activity through onNewIntent instead
        // of starting a new copy.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, REQUEST_CODE,
                new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), FLAGS);
        enableForegroundDispatch(activity, pendingIntent, intentFilters);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disableForegroundDispatch(Activity activity) {
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(activity);
    }

    private void enableForegroundDispatch(Activity activity, PendingIntent pendingIntent, IntentFilter[] intentFilters) {
        // The adapter is null on devices without NFC, and then no dispatch is set up.
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, intentFilters, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disableNfcAdapter() {
        // Only drops the reference. Foreground dispatch and the device's NFC state are left as
        // they are.
        if (nfcAdapter != null)
            nfcAdapter = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void extractCardDetails(Intent intent, Activity activity) {
        String action = intent.getAction();
        // Any other action is ignored, and the caller gets no callback.
        if (checkForActionDiscovered(action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            synchronized (this) {
                isoDepRead = new IsoDepRead(tag);
            }
            RowCard cardDetails;
            try {
                cardDetails = isoDepRead.read();
                Log.d("MOBIB_DEUG", "Successfully read");
                Log.d("MOBIB_DEUG", Converter.bytesToHex(cardDetails.getmCardSelectApduResponse()));
            } catch (Exception e) {
                e.printStackTrace();
                cardResponseService.cardDetails(null, 2034);
                return;
            }
            CardRequest cardRequest = new CardRequest();
            cardRequest.setCard_data(cardDetails.getCardRequestData());
            getCardDetails(cardRequest, activity);
        }
    }

    private boolean checkForActionDiscovered(String action) {
        return NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action);
    }

    private void getCardDetails(final CardRequest cardRequest, final Activity activity) {
        Retrofit retrofit = APIClient.getRetrofitInstance();
        final CardScanService cardScanService = retrofit.create(CardScanService.class);
        Call<JsonObject> cardCall = cardScanService.getCardDetails(cardRequest);
        cardCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // When the status is not successful, body() is null and Gson turns it into the
                // string "null". The caller should check the code.
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String str = null;
                if (response != null) {
                    str = gson.toJson(response.body());
                }
                // On Android, Retrofit runs this callback on the main thread, which is why the
                // Toast below can be shown here.
                cardResponseService.cardDetails(str, response.code());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // 2034 is outside the HTTP status range, so the caller can tell it apart from a
                // server reply.
                cardResponseService.cardDetails(null, 2034);
                Toast.makeText(activity, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void closeConnection(final Activity activity) {
        //Close the IsoDep connection after a 9 second delay
        final IsoDepRead reader = isoDepRead;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the thread is interrupted during the wait, the connection is left open.
                    Thread.sleep(9000);
                    //This method is run after 9 seconds if not closed by any other flow.
                    synchronized (NfcServiceImpl.this) {
                        if (!NFCSharedPreference.getInstance(activity).getIsValidationInProgress() && reader != null) {
                            reader.close();
                            if (isoDepRead == reader)
                                isoDepRead = null;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public IsoDepRead getIsoDepRead() {
        return isoDepRead;
    }

    public synchronized void close(){
        // Does nothing when there is no reader or the reader has no IsoDep.
        if (isoDepRead != null && isoDepRead.getIsoDep() != null) {
            isoDepRead.close();
            isoDepRead = null;
        }
    }
}
