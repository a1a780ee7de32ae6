/*
 * Drives the package's two native modules end to end the way a script would, under Robolectric.
 * The package builds both modules from one React context. The Bluetooth module finds and pairs a
 * simulated pinpad, and the mpos module then connects to that same address, takes a payment and
 * closes. Simulated system events reach the modules as broadcasts that `system` delivers and
 * flushes, each sent right after the module call it answers. Output is only printed; nothing is
 * asserted.
 */
package me.pagar.mposnative;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** React Native's part, as JavaScript would drive the package: mvn -q test -Dtest=RNMposNativeExample */
@RunWith(RobolectricTestRunner.class)
public class RNMposNativeExample {
    @Test
    public void run() throws Exception {
        // Granted before any module is built, so every later Bluetooth call runs with connect and
        // scan permission on the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Map<String, NativeModule> modules = new HashMap<>();
        // Modules are indexed by getName, so the two lookups below depend on the names the package
        // gives them. A name that is not there gives null, and the first call through it throws
        // NullPointerException.
        for (NativeModule module : new RNMposNativePackage().createNativeModules(reactContext))
            modules.put(module.getName(), module);
        RNBluetoothNativeModule bluetooth = (RNBluetoothNativeModule) modules.get("RNBluetoothNative");
        RNMposNativeModule mpos = (RNMposNativeModule) modules.get("RNMposNative");

        WritableMap options = Arguments.createMap();
        options.putBoolean("allowNullNames", false);
        WritableMap address = Arguments.createMap();
        address.putString("address", "00:11:22:33:44:55");
        System.out.println("> RNBluetoothNative.SetOptions, StartDiscovery; the pinpad is found");
        bluetooth.SetOptions(options);
        bluetooth.StartDiscovery();
        // The same address goes to PairWith and CreateMpos, so all three steps concern this one
        // device.
        BluetoothDevice pinpad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(pinpad).setName("D150");
        system(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, pinpad));
        System.out.println("> RNBluetoothNative.PairWith({address}); the device bonds");
        bluetooth.PairWith(address);
        // The device's bond state and the adapter's bonded set are both changed before the
        // broadcast, so anything reading either one already sees BOND_BONDED.
        shadowOf(pinpad).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(pinpad));
        system(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, pinpad)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        System.out.println("> RNBluetoothNative.PairedDevices()");
        // A fresh Promise that is never waited on; its outcome only shows in the printed output.
        bluetooth.PairedDevices(new Promise());

        System.out.println("> RNMposNative.CreateMpos({address}, key), setUpListeners, OpenConnection, Initialize");
        mpos.CreateMpos(address, "ek_test");
        mpos.setUpListeners();
        // Called in the order the printed line gives. The module tests expect this same create,
        // listeners, open, initialize sequence to emit onBluetoothConnected and then
        // onReceiveInitialization.
        mpos.OpenConnection(false);
        mpos.Initialize();
        WritableMap application = Arguments.createMap();
        application.putInt("paymentMethod", 2);
        application.putString("cardBrand", "visa");
        WritableArray applications = Arguments.createArray();
        applications.pushMap(application);
        System.out.println("> RNMposNative.PayAmount(1500, [{paymentMethod: 2, cardBrand: 'visa'}], 1, true)");
        mpos.PayAmount(1500, applications, 1, true);
        System.out.println("> RNMposNative.FinishTransaction(true, 0, '123456'), GetModelName(), Close, CloseConnection");
        mpos.FinishTransaction(true, 0, "123456");
        mpos.GetModelName(new Promise());
        mpos.Close("BYE");
        mpos.CloseConnection();
        System.out.println("> host destroyed");
        // Runs onHostDestroy on every lifecycle listener registered with the context, after the
        // connection has already been closed.
        reactContext.onHostDestroy();
    }

    /**
     * Sends a broadcast as the system would, then runs the main looper until it is idle. Under
     * Robolectric, posted receivers only run when the looper is idled, so without this step the
     * modules would not see the event before the next call.
     */
    private static void system(Intent broadcast) {
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
