/*
 * Unit tests of the mpos module under Robolectric, checking the events it emits into the context's
 * recorded event list and the promises it settles. setUp bonds one simulated pinpad to the default
 * adapter and builds a fresh context and module before each test, so each test starts with an
 * empty event list. One test runs a full session and asserts the exact event sequence and the card
 * hash payload. The other checks that incomplete EMV applications are refused before any event,
 * and that an address not among the bonded devices fails to connect.
 */
package me.pagar.mposnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class RNMposNativeModuleTest {
    /**
     * The bonded pinpad's address. The second test uses a different address to get the unbonded
     * case.
     */
    private static final String PINPAD = "00:11:22:33:44:55";
    private ReactApplicationContext reactContext;
    private RNMposNativeModule mpos;

    @Before
    public void setUp() {
        // Only BLUETOOTH_CONNECT is granted, since these tests never run discovery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice pinpad = ShadowBluetoothDevice.newInstance(PINPAD);
        shadowOf(pinpad).setName("D150");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(pinpad));
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Keeps the module named RNMposNative. If no module has that name, mpos stays null and
        // each test fails on its first call.
        for (NativeModule module : new RNMposNativePackage().createNativeModules(reactContext))
            if (module.getName().equals("RNMposNative")) mpos = (RNMposNativeModule) module;
    }

    @Test
    public void everyMethodEmitsItsListenerEvents() throws Exception {
        mpos.CreateMpos(map("address", PINPAD), "ek_test");
        mpos.setUpListeners();
        mpos.OpenConnection(false);
        mpos.Initialize();
        mpos.DownloadEmvTablesToDevice(false, map("userAgent", "test", "url", "http://localhost/tables"));
        // Three applications are listed. The card hash result checked below is expected to report
        // the second one (method 2, visa).
        mpos.PayAmount(1500, applications(application(1, "mastercard"), application(2, "visa"), application(3, "visa")), 1, true);
        mpos.FinishTransaction(true, 0, "123456");
        // The repeated finish matches the expected list, where onReceiveFinishTransaction is
        // followed by onReceiveError.
        mpos.FinishTransaction(true, 0, "123456");
        Promise display = new Promise();
        mpos.DisplayText("APPROVED", display);
        Promise model = new Promise();
        mpos.GetModelName(model);
        mpos.PayAmount(900, applications(application(2, "visa")), 1, false);
        mpos.Close("BYE");
        mpos.CloseConnection();

        // List equality compares position by position, so an extra, missing or reordered event
        // fails. Index 2 is the table update and index 4 is the first card hash, both read below.
        assertEquals(Arrays.asList("onBluetoothConnected", "onReceiveInitialization", "onReceiveTableUpdated",
                "onReceiveNotification", "onReceiveCardHash", "onReceiveFinishTransaction", "onReceiveError",
                "onReceiveOperationCompleted", "onReceiveNotification", "onReceiveCardHash",
                "onReceiveOperationCancelled", "onReceiveClose", "onBluetoothDisconnected"), eventNames());
        // The table-update event carries the boolean true as its data.
        assertEquals(true, reactContext.events.get(2).getValue());
        Map<?, ?> cardHash = (Map<?, ?>) reactContext.events.get(4).getValue();
        assertNotNull(cardHash.get("cardHash"));
        Map<?, ?> result = (Map<?, ?>) cardHash.get("result");
        assertEquals("visa", result.get("cardBrand"));
        assertEquals(2, result.get("paymentMethod"));
        assertEquals("411111", result.get("cardFirstDigits"));
        assertEquals("1111", result.get("cardLastDigits"));
        assertEquals(true, result.get("isOnline"));
        assertEquals(true, result.get("shouldFinishTransaction"));
        assertNotNull(result.get("localTransactionId"));
        // Only checks that DisplayText settled its promise. isDone is also true after a rejection,
        // so the outcome itself is not checked.
        assertTrue(display.result.isDone());
        // getNow(null) gives null if the promise is still pending, so this also fails when
        // GetModelName does not resolve before returning. D150 is the name given to the bonded
        // device in setUp.
        assertEquals("D150", model.result.getNow(null));
    }

    @Test
    public void refusesIncompleteApplicationsAndFindsOnlyBondedDevices() throws Exception {
        mpos.CreateMpos(map("address", PINPAD), "ek_test");
        mpos.setUpListeners();
        WritableMap noBrand = Arguments.createMap();
        noBrand.putInt("paymentMethod", 2);
        // One entry lacks paymentMethod and the other lacks cardBrand. Each follows a valid entry,
        // so the check has to cover every element and not just the first.
        for (WritableMap incomplete : Arrays.asList(map("cardBrand", "visa"), noBrand)) {
            try {
                mpos.PayAmount(1500, applications(application(1, "visa"), incomplete), 1, true);
                // Reached only if PayAmount returns normally. fail throws AssertionError, an Error
                // rather than an Exception, so the catch below does not swallow it.
                fail();
            } catch (Exception e) {
                assertEquals("Invalid EmvApplication", e.getMessage());
            }
        }
        // Nothing is emitted by a refused payment, and no connection was opened here, so the list
        // must stay empty.
        assertTrue(reactContext.events.isEmpty());

        // The same module is given a new session for an address that setUp did not bond.
        mpos.CreateMpos(map("address", "AA:BB:CC:DD:EE:FF"), "ek_test");
        mpos.setUpListeners();
        mpos.OpenConnection(false);
        // The list was empty before this point, so exactly one event is expected:
        // onBluetoothErrored, with no onBluetoothConnected.
        assertEquals(Collections.singletonList("onBluetoothErrored"), eventNames());
        Promise model = new Promise();
        mpos.GetModelName(model);
        // With the connection failed, the model name promise is expected to be rejected rather
        // than resolved.
        assertTrue(model.result.isCompletedExceptionally());
    }

    /**
     * Drops each event's data and keeps the names in emission order.
     */
    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Object> event : reactContext.events) names.add(event.getKey());
        return names;
    }

    /**
     * Reads the arguments as key, value, key, value, all strings. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key. For example, map("address", PINPAD) gives
     * {address=00:11:22:33:44:55}.
     */
    static WritableMap map(String... keysAndValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) map.putString(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /**
     * Adds paymentMethod afterwards as an int, because map only puts strings. For example,
     * application(2, "visa") gives {cardBrand=visa, paymentMethod=2}.
     */
    static WritableMap application(int paymentMethod, String cardBrand) {
        WritableMap application = map("cardBrand", cardBrand);
        application.putInt("paymentMethod", paymentMethod);
        return application;
    }

    /**
     * Entries are pushed in argument order, which is the order PayAmount receives them.
     */
    static WritableArray applications(WritableMap... entries) {
        WritableArray array = Arguments.createArray();
        for (WritableMap entry : entries) array.pushMap(entry);
        return array;
    }
}
