/*
 * Checks that an exception thrown by a task on the SDK event bus is kept and then uploaded when
 * the error-notifier action fires. The test starts the SDK and waits for an installation-id
 * callback as a sign that it is running. It then puts a failing task on the bus. Next it fires the
 * upload action repeatedly until a request carrying the stack trace reaches the local backend.
 * Finally it checks the endpoint, the payload type, the module, and the sending thread.
 */
package com.nornera.android.common.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoCommonReceiver;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.listener.InLocoListener;
import com.nornera.android.common.listener.Result;
import com.nornera.android.core.private_.CoreServerUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteExceptionLoggerTest
{
    private BackendServer backend;

    @Before
    public void setUp() throws Exception
    {
        // The config file is created empty and never written.
        backend = new BackendServer(File.createTempFile("config", ".json"));
        // The string returned by start(0) is stored under CoreServerUrls.SERVER_URL_PROPERTY.
        System.setProperty(CoreServerUrls.SERVER_URL_PROPERTY, backend.start(0));
    }

    @After
    public void tearDown()
    {
        backend.stop();
    }

    @Test
    public void uncaughtSdkErrorIsStoredAndUploadedWhenTheUploadFires() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        InLoco.init(context, new InLocoOptions.Builder().appId("errors-test").build());
        final AtomicBoolean started = new AtomicBoolean();
        InLoco.getInstallationId(context, new InLocoListener<String>()
        {
            public void onResult(Result<String> result) { started.set(true); }
        });
        // Waits up to 150 rounds of 100 ms for the callback; the test goes on even if the callback
        // never arrives.
        for (int i = 0; i < 150 && !started.get(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        // A failing task on the SDK's bus: the bus turns it into an UncaughtExceptionEvent.
        SdkComponentAccessor.getEventBus().execute("failing", CommonModules.SDK_MODULE, new Runnable()
        {
            @Override
            public void run()
            {
                throw new IllegalStateException("uncaught-boom");
            }
        });

        // Stored until the error upload action fires.
        JSONObject log = null;
        BackendServer.Received upload = null;
        // Each of up to 60 rounds fires the upload action, runs pending main-looper work, waits
        // 250 ms, and then rescans everything the backend has received.
        for (int i = 0; i < 60 && log == null; i++)
        {
            new InLocoCommonReceiver().onReceive(context, new Intent(NetworkRequests.errorNotifierRequestKey));
            ShadowLooper.idleMainLooper();
            Thread.sleep(250);
            for (BackendServer.Received request : backend.getReceived())
            {
                // Only bodies that mention the message are parsed; any other body yields an empty
                // array, so unrelated payloads are not read as JSON.
                JSONArray logs = request.body.contains("uncaught-boom") ? new JSONObject(request.body).getJSONArray("events") : new JSONArray();
                for (int j = 0; j < logs.length(); j++)
                {
                    // Matches on the exception class and message together; if several requests
                    // match, the last one scanned wins.
                    if (logs.getJSONObject(j).getString("stacktrace").contains("IllegalStateException: uncaught-boom"))
                    {
                        log = logs.getJSONObject(j);
                        upload = request;
                    }
                }
            }
        }

        assertNotNull("no error upload: " + backend.getReceived(), log);
        assertEquals(CoreServerUrls.getErrorNotifierEndpoint().toString(), upload.path);
        assertEquals("sdk_error_log", new JSONObject(upload.body).getString("type"));
        assertEquals(CommonModules.SDK_MODULE.getName(), log.getString("module"));
        // The log names the thread that ran the failing task, and that thread's name starts with
        // "EventStreamThread".
        assertTrue(log.getString("sender_name").startsWith("EventStreamThread"));
    }
}
