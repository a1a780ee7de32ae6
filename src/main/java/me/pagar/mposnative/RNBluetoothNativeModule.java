/*
 * Exposes Bluetooth to React Native JavaScript as the "RNBluetoothNative" module: checking and
 * enabling the adapter, discovering devices, pairing, listing bonded devices and probing an RFCOMM
 * connection. Discovery and pairing report asynchronously through two broadcast receivers that
 * emit onDeviceReceive and onPairResult events. PairWith looks only at devices collected during
 * discovery, so StartDiscovery must run first, and SetOptions must precede discovery results
 * because the receiver reads options. Dispose, called from JavaScript or on host destroy, stops
 * the executor, discovery and both receivers. The address last passed to createBond is kept in
 * shared preferences for LastPairedDevice.
 */
package me.pagar.mposnative;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RNBluetoothNativeModule extends ReactContextBaseJavaModule {

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth. The promise methods then
     * reject with the resulting exception, and Dispose checks for null.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Filled by mReceiver during discovery, replaced with an empty list by Dispose, and searched
     * by PairWith.
     */
    private List<BluetoothDevice> discoveredDevices = new ArrayList<>();
    private ReadableMap options;
    /**
     * Field initializers run after super(context), so the application context is already available
     * here. Mode 0 is Context.MODE_PRIVATE.
     */
    private SharedPreferences sharedPreferences = this.getReactApplicationContext().getSharedPreferences("mposBluetooth", 0);
    private final ReactApplicationContext reactContext;
    private ExecutorService executor = null;

    /**
     * Creates the executor lazily and again after Dispose has shut it down. Its single thread runs
     * tasks one at a time in submission order.
     */
    private ExecutorService getExecutorService() {
        if (executor == null || executor.isShutdown())
            executor = Executors.newFixedThreadPool(1);
        return executor;
    }

    private LifecycleEventListener lifecycleListener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
        }

        @Override
        public void onHostPause() {
        }

        @Override
        public void onHostDestroy() {
            // Tears down discovery, receivers and the executor when the React host is destroyed.
            Dispose();
        }
    };

    RNBluetoothNativeModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
        this.reactContext.addLifecycleEventListener(lifecycleListener);
    }

    @Override
    public String getName() {
        return "RNBluetoothNative";
    }

    @ReactMethod
    public void IsTurnedOn(Promise promise) {
        try {
            promise.resolve(bluetoothAdapter.isEnabled());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void TurnOn(Promise promise) {
        try {
            // Resolves with enable()'s result, which reports whether turning on began, not that
            // the adapter is already on.
            promise.resolve(bluetoothAdapter.enable());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void SetOptions(ReadableMap options) {
        Log.d("RNBluetoothNativeModule", "SetOptions: " + options);
        // Kept for mReceiver, which reads "allowNullNames" from it for every found device.
        this.options = options;
    }

    @ReactMethod
    public void StartDiscovery() {
        Log.d("RNBluetoothNativeModule", "StartDiscovery");
        bluetoothAdapter.startDiscovery();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Results arrive through mReceiver as ACTION_FOUND broadcasts while discovery runs.
        getReactApplicationContext().registerReceiver(mReceiver, filter);
    }

    @ReactMethod
    public void Dispose() {
        Log.d("RNBluetoothNativeModule", "StopDiscovery");
        if (executor != null) executor.shutdownNow();
        discoveredDevices = new ArrayList<>();
        if (bluetoothAdapter != null) bluetoothAdapter.cancelDiscovery();
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
        // Swallowing it lets Dispose run whether or not discovery or pairing ever started.
        try {
            getReactApplicationContext().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
        }
        try {
            getReactApplicationContext().unregisterReceiver(mPairReceiver);
        } catch (IllegalArgumentException e) {
        }
        // After this, a later host destroy no longer calls Dispose, so a second teardown is
        // avoided.
        reactContext.removeLifecycleEventListener(lifecycleListener);
    }

    @ReactMethod
    public void PairedDevices(Promise promise) {
        try {
            WritableArray devices = Arguments.createArray();
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                WritableMap deviceMap = Arguments.createMap();
                deviceMap.putString("name", device.getName());
                deviceMap.putString("address", device.getAddress());
                deviceMap.putBoolean("bonded", device.getBondState() == BluetoothDevice.BOND_BONDED);

                devices.pushMap(deviceMap);
            }
            promise.resolve(devices);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void LastPairedDevice(Promise promise) {
        try {
            // An empty default means no address was stored, and the promise resolves null.
            String address = sharedPreferences.getString("lastPairedDevice", "");
            if (null == address || address.isEmpty())
                promise.resolve(null);
            else {
                // Searches only the current bonded devices, so a stored device that has since been
                // unpaired resolves null.
                BluetoothDevice device = findByAddress(address, new ArrayList<>(bluetoothAdapter.getBondedDevices()));
                if (null == device) promise.resolve(null);
                else {
                    WritableMap deviceMap = Arguments.createMap();
                    deviceMap.putString("name", device.getName());
                    deviceMap.putString("address", device.getAddress());
                    deviceMap.putBoolean("bonded", device.getBondState() == BluetoothDevice.BOND_BONDED);
                    promise.resolve(deviceMap);
                }
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void PairWith(ReadableMap deviceInfo) {
        // An address not seen during discovery does nothing and emits no event.
        BluetoothDevice device = findByAddress(deviceInfo.getString("address"), discoveredDevices);
        if (null != device) {
            boolean alreadyPaired = (device.getBondState() == BluetoothDevice.BOND_BONDED);
            // An already bonded device gets an immediate BOND_BONDED onPairResult, with no
            // receiver registered and no address saved.
            if (alreadyPaired)
                sendPairEvent(BluetoothDevice.BOND_BONDED, device.getAddress());
            else {
                // The receiver is registered before createBond so no bond-state broadcast is
                // missed. The address is saved as soon as bonding is requested, before its outcome
                // is known.
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                getReactApplicationContext().registerReceiver(mPairReceiver, filter);
                device.createBond();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("lastPairedDevice", device.getAddress());
                editor.apply();
            }
        }
    }

    @ReactMethod
    public void isDevicePaired(String address, Promise promise) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                // findByAddress returns null when the address is absent, so this flag is true when
                // the device is not bonded, and the promise then resolves false.
                boolean isDeviceBonded = findByAddress(address, bondedDevices) == null;
                if (isDeviceBonded) promise.resolve(false);
                else promise.resolve(true);
            }
        });
    }

    @ReactMethod
    public void TryToConnectToDevice(String address, Promise promise) {
        // Fixed service UUID used to open the RFCOMM socket.
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        BluetoothSocket tmp = null;
        boolean connected = false;
        try {
            tmp = device.createInsecureRfcommSocketToServiceRecord(uuid);
            // connect blocks until it succeeds or throws. An IOException leaves connected false,
            // and the socket is closed either way, so the call only probes whether a connection
            // can be made.
            tmp.connect();
            connected = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != tmp) {
                try {
                    tmp.close();
                } catch (IOException e) {
                }
            }
        }
        promise.resolve(connected);
    }

    private BluetoothDevice findByAddress(String address, Iterable<BluetoothDevice> devices) {
        // Compares addresses by exact string equality, so case must match.
        for (BluetoothDevice knownDevice : devices) if (knownDevice.getAddress().equals(address))
            return knownDevice;
        return null;
    }

    private void sendDeviceEvent(WritableMap deviceInfo) {
        Log.d("RNBluetoothNativeModule", "onDeviceReceive: " + deviceInfo);
        sendEvent(reactContext, "onDeviceReceive", deviceInfo);
    }

    private void sendPairEvent(int bondState, String address) {
        WritableMap eventParams = Arguments.createMap();
        eventParams.putInt("result", bondState);
        eventParams.putString("deviceAddress", address);
        Log.d("RNBluetoothNativeModule", "onPairResult: " + eventParams);
        sendEvent(reactContext, "onPairResult", eventParams);
    }

    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // Emits the named event to JavaScript listeners through the RCTDeviceEventEmitter.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Log.d("OnDeviceReceive", "Device Received!");
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Read on every found device, so SetOptions must have run before discovery
                // produces results.
                final boolean allowNullNames = options.getBoolean("allowNullNames");

                // Devices without a name are dropped unless allowNullNames is true.
                if (!allowNullNames && device.getName() == null) return;

                Log.d("DeviceInfo", device.getAddress());
                // Log.d rejects a null message, and the name may be null here
                Log.d("DeviceInfo", String.valueOf(device.getName()));

                WritableMap deviceInfo = Arguments.createMap();
                deviceInfo.putString("name", device.getName());
                deviceInfo.putString("address", device.getAddress());
                deviceInfo.putBoolean("bonded", (device.getBondState() == BluetoothDevice.BOND_BONDED));

                // contains relies on BluetoothDevice equality, so repeated broadcasts for one
                // device keep a single list entry, while an event is still sent each time.
                if (!discoveredDevices.contains(device)) discoveredDevices.add(device);

                sendDeviceEvent(deviceInfo);
            }
        }
    };

    private final BroadcastReceiver mPairReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // ERROR is the value used if the broadcast lacks a bond state.
                final int result = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                sendPairEvent(result, device.getAddress());
                Log.d("RNBluetoothNativeModule", String.format("result: %d, address: %s", result, device.getAddress()));
                // Every state change, including BOND_BONDING, is forwarded to JavaScript. The
                // receiver stays registered during bonding so the final BONDED or NONE state still
                // arrives, then unregisters itself.
                if (result != BluetoothDevice.BOND_BONDING)
                    getReactApplicationContext().unregisterReceiver(this);
            }
        }
    };

}
