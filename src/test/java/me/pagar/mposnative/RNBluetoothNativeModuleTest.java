/*
 * Robolectric tests of RNBluetoothNativeModule, taken from RNMposNativePackage by its name.
 * Promise-based methods run through call, which waits for their result. Discovery, pairing and
 * bond changes are driven by broadcasting Bluetooth intents and idling the main looper, and
 * emitted events are read back from the context's recorded events with lastEvent. The tests cover
 * turning the adapter on, discovery with the allowNullNames option, pairing results, paired-device
 * queries, and that Dispose and host destroy stop further events.
 */
package me.pagar.mposnative;

import static me.pagar.mposnative.RNMposNativeModuleTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class RNBluetoothNativeModuleTest {
    /**
     * The default adapter from Robolectric, whose shadow the tests use to switch it on and off and
     * to set bonded devices.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private ReactApplicationContext reactContext;
    private RNBluetoothNativeModule bluetooth;

    @Before
    public void setUp() {
        // Grants the connect and scan permissions so the module's calls pass Android's runtime
        // permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The module is picked by name from the package's modules; if none is named
        // RNBluetoothNative, bluetooth stays null.
        for (NativeModule module : new RNMposNativePackage().createNativeModules(reactContext))
            if (module.getName().equals("RNBluetoothNative")) bluetooth = (RNBluetoothNativeModule) module;
    }

    @Test
    public void discoversPairsAndConnects() throws Exception {
        // The adapter starts disabled so that TurnOn's effect shows in both IsTurnedOn and
        // isEnabled.
        shadowOf(adapter).setEnabled(false);
        assertEquals(false, call(p -> bluetooth.IsTurnedOn(p)));
        assertEquals(true, call(p -> bluetooth.TurnOn(p)));
        assertTrue(adapter.isEnabled());

        BluetoothDevice pinpad = device("00:11:22:33:44:55", "D150");
        WritableMap options = map();
        options.putBoolean("allowNullNames", false);
        bluetooth.SetOptions(options);
        // Once discovery runs, each found device is reported as an onDeviceReceive map of name,
        // address and bonded flag.
        bluetooth.StartDiscovery();
        assertTrue(adapter.isDiscovering());
        broadcast(BluetoothDevice.ACTION_FOUND, pinpad, 0);
        assertEquals("{name=D150, address=00:11:22:33:44:55, bonded=false}", lastEvent("onDeviceReceive").toString());

        bluetooth.PairWith(map("address", "00:11:22:33:44:55"));
        // Bond state and the bonded set are changed on the shadows before the broadcast, so the
        // module finds a bonded device when it handles the intent.
        shadowOf(pinpad).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(pinpad));
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, pinpad, BluetoothDevice.BOND_BONDED);
        // result 12 is the value of BluetoothDevice.BOND_BONDED.
        assertEquals("{result=12, deviceAddress=00:11:22:33:44:55}", lastEvent("onPairResult").toString());

        String bonded = "{name=D150, address=00:11:22:33:44:55, bonded=true}";
        assertEquals("[" + bonded + "]", call(p -> bluetooth.PairedDevices(p)).toString());
        // The device paired through PairWith is reported as the last paired device.
        assertEquals(bonded, call(p -> bluetooth.LastPairedDevice(p)).toString());
        assertEquals(true, call(p -> bluetooth.isDevicePaired("00:11:22:33:44:55", p)));
        assertEquals(false, call(p -> bluetooth.isDevicePaired("AA:BB:CC:DD:EE:FF", p)));
        assertEquals(true, call(p -> bluetooth.TryToConnectToDevice("00:11:22:33:44:55", p)));

        // After Dispose, a found device adds no event and discovery has stopped.
        bluetooth.Dispose();
        int events = reactContext.events.size();
        broadcast(BluetoothDevice.ACTION_FOUND, device("00:11:22:33:44:66", "D180"), 0);
        assertEquals(events, reactContext.events.size());
        assertTrue(!adapter.isDiscovering());
    }

    @Test
    public void nullNamesPairingRulesAndHostDestroy() throws Exception {
        // An unnamed device to exercise allowNullNames, and one already bonded to exercise
        // PairWith's immediate answer.
        BluetoothDevice unnamed = device("00:11:22:33:44:77", null);
        BluetoothDevice bonded = device("00:11:22:33:44:88", "D195");
        shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
        WritableMap options = map();
        options.putBoolean("allowNullNames", false);
        bluetooth.SetOptions(options);
        bluetooth.StartDiscovery();
        broadcast(BluetoothDevice.ACTION_FOUND, unnamed, 0);
        // With allowNullNames false the unnamed device produces no event at all.
        assertTrue(reactContext.events.isEmpty());
        // The same options map is changed after SetOptions, and the next broadcast is reported
        // without a second SetOptions call.
        options.putBoolean("allowNullNames", true);
        broadcast(BluetoothDevice.ACTION_FOUND, unnamed, 0);
        assertEquals("{name=null, address=00:11:22:33:44:77, bonded=false}", lastEvent("onDeviceReceive").toString());

        // Unknown addresses are ignored; a device already bonded answers at once and is not kept as last paired.
        broadcast(BluetoothDevice.ACTION_FOUND, bonded, 0);
        // Counted before the pair attempts: the unknown address adds nothing, and the bonded one
        // adds one onPairResult.
        int events = reactContext.events.size();
        bluetooth.PairWith(map("address", "AA:BB:CC:DD:EE:FF"));
        assertEquals(events, reactContext.events.size());
        bluetooth.PairWith(map("address", "00:11:22:33:44:88"));
        assertEquals("{result=12, deviceAddress=00:11:22:33:44:88}", lastEvent("onPairResult").toString());
        assertNull(call(p -> bluetooth.LastPairedDevice(p)));

        // After onHostDestroy the unnamed device is found again, yet the count stays at events +
        // 1, the one event from the bonded pairing.
        reactContext.onHostDestroy();
        broadcast(BluetoothDevice.ACTION_FOUND, unnamed, 0);
        assertEquals(events + 1, reactContext.events.size());
    }

    /**
     * Lets each test pass a lambda that hands the promise to one module method.
     */
    private interface Call {
        void run(Promise promise);
    }

    /**
     * Waits at most five seconds for the promise's value and returns it for the test to assert on.
     */
    private static Object call(Call call) throws Exception {
        Promise promise = new Promise();
        call.run(promise);
        return promise.result.get(5, TimeUnit.SECONDS);
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Sends the intent with device and bond-state extras, then idles the main looper so registered
     * receivers run before the helper returns; ACTION_FOUND callers pass 0 as the bond state.
     */
    private static void broadcast(String action, BluetoothDevice device, int bondState) {
        Intent intent = new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, bondState);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches from the end and returns the value of the most recent event with that name, or null
     * if none was emitted.
     */
    private Object lastEvent(String name) {
        List<Map.Entry<String, Object>> events = reactContext.events;
        for (int i = events.size() - 1; i >= 0; i--)
            if (events.get(i).getKey().equals(name)) return events.get(i).getValue();
        return null;
    }
}
