// Stand-in for the card-reader SDK (me.pagar.mposandroid): no pinpad here. It answers its listeners
// at once from its input, as if a Visa test card were inserted into the pinpad.
package me.pagar.mposandroid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Every call reaches the listeners synchronously before it returns, and no Bluetooth link is ever
 * opened, whereas the real SDK talks to a pinpad and calls back later. downloadEMVTablesToDevice
 * ignores its URL and user agent and fetches nothing. payAmount reads one fixed card number every
 * time. displayText writes to standard output instead of the pinpad screen.
 */
public class Mpos {
    private static final String CARD_NUMBER = "4111111111111111";
    private static final String CARD_BRAND = "visa";
    private static final int ERROR_NO_APPLICATION = 1;
    private static final int ERROR_NO_TRANSACTION = 2;

    private final BluetoothDevice device;
    private final String encryptionKey;
    private final List<MposListener> listeners = new ArrayList<>();
    private boolean tablesLoaded;
    private MposPaymentResult pending;

    public Mpos(BluetoothDevice device, String encryptionKey, Context context) {
        this.device = device;
        this.encryptionKey = encryptionKey;
    }

    public void addListener(MposListener listener) {
        listeners.add(listener);
    }

    public void openConnection(boolean onlyBLE) {
        for (MposListener l : listeners) {
            if (device == null) l.bluetoothErrored(BluetoothAdapter.STATE_DISCONNECTED);
            else l.bluetoothConnected();
        }
    }

    public void closeConnection() {
        for (MposListener l : listeners) l.bluetoothDisconnected();
    }

    public void initialize() {
        for (MposListener l : listeners) l.receiveInitialization();
    }

    public void downloadEMVTablesToDevice(boolean force, String userAgent, String url) {
        boolean updated = force || !tablesLoaded;
        tablesLoaded = true;
        for (MposListener l : listeners) l.receiveTableUpdated(updated);
    }

    /** The card's brand must be among the applications; the first one of that brand is used. */
    public void payAmount(int amount, List<EmvApplication> applications, int slotNumber, boolean isOnline) {
        for (MposListener l : listeners) l.receiveNotification("Amount " + amount + ": insert card");
        EmvApplication application = null;
        if (applications != null)
            for (EmvApplication a : applications)
                if (application == null && CARD_BRAND.equals(a.cardBrand)) application = a;
        if (application == null) {
            for (MposListener l : listeners) l.receiveErrorWithData(ERROR_NO_APPLICATION, CARD_BRAND);
            return;
        }
        pending = new MposPaymentResult();
        pending.cardFirstDigits = CARD_NUMBER.substring(0, 6);
        pending.cardLastDigits = CARD_NUMBER.substring(12);
        pending.cardBrand = application.cardBrand;
        pending.paymentMethod = application.paymentMethod;
        pending.localTransactionId = UUID.randomUUID().toString();
        pending.isOnline = isOnline;
        pending.shouldFinishTransaction = isOnline;
        String cardHash = Integer.toHexString((encryptionKey + CARD_NUMBER + amount).hashCode());
        for (MposListener l : listeners) l.receiveCardHash(cardHash, pending);
    }

    public void finishTransaction(boolean isAuthorized, int responseCode, String authCode) {
        boolean none = pending == null;
        pending = null;
        for (MposListener l : listeners) {
            if (none) l.receiveError(ERROR_NO_TRANSACTION);
            else l.receiveFinishTransaction();
        }
    }

    public void displayText(String text) {
        System.out.println("pinpad display: " + text);
        for (MposListener l : listeners) l.receiveOperationCompleted();
    }

    /** Closing during a payment cancels it. */
    public void close(String text) {
        boolean cancelled = pending != null;
        pending = null;
        for (MposListener l : listeners) {
            if (cancelled) l.receiveOperationCancelled();
            l.receiveClose();
        }
    }

    public String getModelName() {
        return device.getName();
    }
}
