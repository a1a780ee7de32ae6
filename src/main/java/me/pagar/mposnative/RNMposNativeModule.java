/*
 * Bridges a JavaScript app to a card-reader payment device over Bluetooth through the Mpos
 * library. CreateMpos must run first, since it builds the single shared mpos instance that every
 * other bridge method calls into; until then mpos is null. setUpListeners attaches one
 * MposListener whose callbacks each re-emit a device event to JavaScript through sendEvent.
 * Connection changes, table updates, card hashes and errors therefore reach JavaScript as named
 * events rather than as return values. Only DisplayText and GetModelName answer through a Promise;
 * the other methods return nothing to JavaScript.
 */
package me.pagar.mposnative;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.pagar.mposandroid.EmvApplication;
import me.pagar.mposandroid.Mpos;
import me.pagar.mposandroid.MposListener;
import me.pagar.mposandroid.MposPaymentResult;

public class RNMposNativeModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Stays null until CreateMpos assigns it, and each later CreateMpos call replaces it with a
     * new instance.
     */
    private Mpos mpos = null;

    public RNMposNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks this module up under this exact name in NativeModules.
        return "RNMposNative";
    }

    @ReactMethod
    public void CreateMpos(ReadableMap mposDevice, String mposEncryptionKey) throws IOException {
        // Only devices already bonded (paired) with the phone are searched; the set is copied into
        // a list for findByAddress.
        List<BluetoothDevice> bluetoothDevices = new ArrayList<>(bluetoothAdapter.getBondedDevices());
        // The map must carry an "address" key; if no bonded device matches, findByAddress yields
        // null and that null is what the Mpos constructor receives.
        BluetoothDevice bluetoothDevice = findByAddress(mposDevice.getString("address"), bluetoothDevices);
        mpos = new Mpos(bluetoothDevice, mposEncryptionKey, getReactApplicationContext());
    }

    @ReactMethod
    public void Initialize() {
        mpos.initialize();
    }

    @ReactMethod
    public void DownloadEmvTablesToDevice(Boolean force, ReadableMap propertyURI) throws Exception {
        try {
            // The property map supplies the "userAgent" and "url" strings, which are passed
            // through unchanged to the library.
            mpos.downloadEMVTablesToDevice(force, propertyURI.getString("userAgent"), propertyURI.getString("url"));
        } catch (Exception e) {
            // Rethrows with only the message text prefixed, so the thrown exception does not keep
            // the original exception type or its stack trace.
            throw new Exception("Error in table update: " + e.getMessage());
        }
    }

    @ReactMethod
    public void PayAmount(Integer amount, ReadableArray readableEmvApplications, Integer slotNumber, Boolean isOnline) throws Exception {
        // Conversion runs before payAmount, so a malformed application entry throws here and the
        // payment never starts; a null or empty array reaches payAmount as null.
        List<EmvApplication> emvApplications = toEmvApplicationsList(readableEmvApplications);
        mpos.payAmount(amount, emvApplications, slotNumber, isOnline);
    }

    @ReactMethod
    public void Close(String data) {
        mpos.close(data);
    }

    @ReactMethod
    public void CloseConnection() {
        mpos.closeConnection();
    }

    @ReactMethod
    public void FinishTransaction(Boolean isAuthorized, Integer responseCode, String authCode) {
        mpos.finishTransaction(isAuthorized, responseCode, authCode);
    }

    @ReactMethod
    public void OpenConnection(Boolean openOnlyBLE) {
        mpos.openConnection(openOnlyBLE);
    }

    @ReactMethod
    public void DisplayText(String data, Promise promise) {
        try {
            mpos.displayText(data);
            // Resolves with null once displayText returns, or rejects with the thrown exception,
            // so JavaScript can await the text being sent.
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void GetModelName(Promise promise) {
        try {
            promise.resolve(mpos.getModelName());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void setUpListeners() {
        // Needs CreateMpos to have run, and must be called before the operations whose events
        // JavaScript wants, since events are only forwarded once this listener is attached.
        mpos.addListener(new MposListener() {
            @Override
            public void bluetoothConnected() {
                sendEvent(getReactApplicationContext(), "onBluetoothConnected", null);
            }

            @Override
            public void bluetoothDisconnected() {
                sendEvent(getReactApplicationContext(), "onBluetoothDisconnected", null);
            }

            @Override
            public void bluetoothErrored(int state) {
                // The integer state is sent as the raw event payload, not wrapped in a map;
                // receiveError and receiveTableUpdated do the same with their values.
                sendEvent(getReactApplicationContext(), "onBluetoothErrored", state);
            }

            @Override
            public void receiveInitialization() {
                sendEvent(getReactApplicationContext(), "onReceiveInitialization", null);
            }

            @Override
            public void receiveNotification(String message) {
                sendEvent(getReactApplicationContext(), "onReceiveNotification", message);
            }

            @Override
            public void receiveTableUpdated(boolean updated) {
                sendEvent(getReactApplicationContext(), "onReceiveTableUpdated", updated);
            }

            @Override
            public void receiveFinishTransaction() {
                sendEvent(getReactApplicationContext(), "onReceiveFinishTransaction", null);
            }

            @Override
            public void receiveClose() {
                sendEvent(getReactApplicationContext(), "onReceiveClose", null);
            }

            @Override
            public void receiveCardHash(String displayString, MposPaymentResult result) {
                // Packs the converted payment result and the card hash into one map, so JavaScript
                // receives an object with "result" and "cardHash" keys.
                WritableMap params = Arguments.createMap();
                params.putMap("result", toResultJs(result));
                params.putString("cardHash", displayString);

                sendEvent(getReactApplicationContext(), "onReceiveCardHash", params);
            }

            @Override
            public void receiveError(int error) {
                sendEvent(getReactApplicationContext(), "onReceiveError", error);
            }

            @Override
            public void receiveErrorWithData(int error, String data) {
                // Both values travel in one map, under "data" and "error", because an event
                // carries a single payload.
                WritableMap params = Arguments.createMap();
                params.putString("data", data);
                params.putInt("error", error);

                sendEvent(getReactApplicationContext(), "onReceiveErrorWithData", params);
            }

            @Override
            public void receiveOperationCancelled() {
                sendEvent(getReactApplicationContext(), "onReceiveOperationCancelled", null);
            }

            @Override
            public void receiveOperationCompleted() {
                sendEvent(getReactApplicationContext(), "onReceiveOperationCompleted", null);
            }
        });
    }

    /**
     * Copies the seven result fields into a JavaScript map under the same names; paymentMethod
     * goes as an int and the two flags as booleans.
     */
    private static WritableMap toResultJs(MposPaymentResult result) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("cardFirstDigits", result.cardFirstDigits);
        writableMap.putString("cardLastDigits", result.cardLastDigits);
        writableMap.putString("cardBrand", result.cardBrand);
        writableMap.putString("localTransactionId", result.localTransactionId);
        writableMap.putInt("paymentMethod", result.paymentMethod);
        writableMap.putBoolean("isOnline", result.isOnline);
        writableMap.putBoolean("shouldFinishTransaction", result.shouldFinishTransaction);
        return writableMap;
    }

    private static List<EmvApplication> toEmvApplicationsList(ReadableArray readableEmvApplications) throws Exception {
        List<EmvApplication> emvApplications = new ArrayList<EmvApplication>();
        // Returns null, not an empty list, when the array is null or has no elements; otherwise it
        // builds one EmvApplication per element, and any element rejected by toEmvApplication
        // aborts the whole conversion.
        if (readableEmvApplications != null && readableEmvApplications.size() > 0) {
            // Walks from the first index up, so the list keeps the JavaScript order. For input
            // [A, B, C], the list is [A, B, C].
            for (int i = 0; i < readableEmvApplications.size(); i++) {
                ReadableMap emvApplication = readableEmvApplications.getMap(i);
                emvApplications.add(toEmvApplication(emvApplication));
            }
            return emvApplications;
        } else {
            return null;
        }
    }

    private static EmvApplication toEmvApplication(ReadableMap emvApplication) throws Exception {
        // Both keys are required; a map holding only one of them is rejected with the same generic
        // exception as a map holding neither.
        if (emvApplication.hasKey("paymentMethod") && emvApplication.hasKey("cardBrand")) {
            int paymentMethod = emvApplication.getInt("paymentMethod");
            String cardBrand = emvApplication.getString("cardBrand");
            return new EmvApplication(paymentMethod, cardBrand);
        } else
            throw new Exception("Invalid EmvApplication");
    }

    private static BluetoothDevice findByAddress(String address, List<BluetoothDevice> bluetoothDevices) {
        for (BluetoothDevice device : bluetoothDevices) {
            // The first device whose address equals the given one is returned; String.equals is
            // case-sensitive, so "aa:bb" does not match "AA:BB".
            if (device.getAddress().equals(address)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Emits through the device event emitter, so JavaScript receives the event by subscribing to
     * eventName; params may be null, a boxed int or boolean, a string or a WritableMap, as the
     * listener callbacks pass.
     */
    private void sendEvent(ReactContext reactContext, String eventName, Object params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
