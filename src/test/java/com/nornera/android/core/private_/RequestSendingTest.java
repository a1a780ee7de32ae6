/*
 * Sends requests through NetworkClient to a local JDK HttpServer, checking sending, retry, and
 * queue order. The handler records each request as "path body" and can block on a gate latch. It
 * answers with the next queued status, or 200 when the queue is empty. The listener collects every
 * performed attempt. The tests cover a retry after 503, an immediate failure on 400, and retries
 * stopping after a run of 500s. A last test shows a REALTIME request leaving the queue before an
 * earlier BULK one.
 */
package com.nornera.android.core.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestSendingTest {

    private HttpServer server;
    /**
     * Each entry is the request path, a space, then the body decoded as UTF-8.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Consumed one status per request in arrival order.
     */
    private final Queue<Integer> statuses = new ConcurrentLinkedQueue<>();
    private final List<NetworkRequest> performed = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread sets it and the server threads read it; null means the
     * handler does not wait.
     */
    private volatile CountDownLatch gate;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/test/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            received.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            // Reads the field once, so the null check and the wait use the same latch.
            CountDownLatch wait = gate;
            if (wait != null) {
                try {
                    wait.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            Integer status = statuses.poll();
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            // An empty status queue answers 200.
            exchange.sendResponseHeaders(status != null ? status : 200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        // Points the server-URL property at this server; the recorded paths show that endpoints
        // are appended to this URL.
        System.setProperty(CoreServerUrls.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so later tests do not pick up this port.
        System.clearProperty(CoreServerUrls.SERVER_URL_PROPERTY);
    }

    /**
     * Each call builds a new client with its own RequestQueue; its listener adds each performed
     * attempt to performed.
     */
    private NetworkClient client() {
        Context context = RuntimeEnvironment.getApplication();
        return new NetworkClient.Builder()
                .setContext(context)
                .setRequestQueue(new RequestQueue())
                .setListener((ctx, request) -> performed.add(request))
                .setUserRequestParams(new DefaultRequestPolicy(true, context))
                .build();
    }

    /**
     * Captures either outcome and releases the latch; await() fails the test if neither arrives
     * within 10 s.
     */
    private static class Result implements RequestCallback<byte[]> {
        final CountDownLatch done = new CountDownLatch(1);
        byte[] response;
        RequestError error;

        @Override
        public void onSuccess(byte[] response) {
            this.response = response;
            done.countDown();
        }

        @Override
        public void onError(RequestError error) {
            this.error = error;
            done.countDown();
        }

        Result await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * Puts a single event into a request through a session tracker built with 100 and holding
     * app_id "app-1"; the sent JSON below carries app_id "app-1", request_type 100 and an "events"
     * array.
     */
    private static ProcessedRequest body(StoredRequest request) throws Exception {
        DefaultSessionTracker tracker = new DefaultSessionTracker(100);
        Map<String, Serializable> session = new HashMap<>();
        session.put("app_id", "app-1");
        tracker.update(session);
        return tracker.process(Collections.<EventPayload>singletonList(request));
    }

    @Test
    public void storedRequestIsSentAndRetriedAfterServerError() throws Exception {
        // The first attempt gets 503 and the retry gets the default 200.
        statuses.add(503);
        StoredRequest request = new RequestFactory().create(1000L, Collections.singletonMap("k", "v"), "custom_event", 0);

        Result result = new Result();
        client().send(body(request), new Endpoint("/test/events"), result, SendPriority.BULK);

        assertNull(result.await().error);
        assertEquals("ok", new String(result.response, StandardCharsets.UTF_8));
        assertEquals(2, received.size());
        // The retry resends exactly the same path and body.
        assertEquals(received.get(0), received.get(1));
        assertTrue(received.get(1).startsWith("/test/events "));
        JSONObject sent = new JSONObject(received.get(1).substring("/test/events ".length()));
        assertEquals("app-1", sent.getString("app_id"));
        assertEquals(100, sent.getInt("request_type"));
        JSONObject event = sent.getJSONArray("events").getJSONObject(0);
        assertEquals(request.getId(), event.getString("id"));
        assertEquals("custom_event", event.getString("name"));
        assertEquals("v", event.getJSONObject("params").getString("k"));
        // Each attempt is reported.
        assertEquals(503, performed.get(0).getStatusCode());
        assertEquals(200, RequestMapper.toMap(performed.get(1)).get("status_code"));
    }

    @Test
    public void clientErrorFailsAtOnceAndServerErrorsStopAfterPolicyRetries() throws Exception {
        statuses.add(400);
        Result rejected = new Result();
        client().send(body(new RequestFactory().create(1L, new HashMap<String, Object>(), "a", 0)), new Endpoint("/test/events"), rejected, SendPriority.REALTIME);
        RequestError error = rejected.await().error;
        // A 400 yields a plain RequestError, not a subclass, after one attempt.
        assertEquals(RequestError.class, error.getClass());
        assertEquals(1, received.size());

        received.clear();
        // Four 500s are queued for the second case; the attempt count checked below is 1 +
        // DefaultRequestPolicy.MAX_RETRIES.
        statuses.addAll(Arrays.asList(500, 500, 500, 500));
        Result failed = new Result();
        client().send(body(new RequestFactory().create(1L, new HashMap<String, Object>(), "a", 0)), new Endpoint("/test/events"), failed, SendPriority.BULK);
        assertTrue(failed.await().error instanceof RetryableRequestError);
        assertEquals(1 + DefaultRequestPolicy.MAX_RETRIES, received.size());
    }

    @Test
    public void realtimeRequestsLeaveTheQueueBeforeBulkOnes() throws Exception {
        // The gate holds the first request inside the handler, so the next two sends wait in the
        // client queue.
        gate = new CountDownLatch(1);
        NetworkClient client = client();
        Result first = new Result();
        Result bulk = new Result();
        Result realtime = new Result();
        client.send(new ProcessedRequest("first".getBytes()), new Endpoint("/test/a"), first, SendPriority.BULK);
        // Waits until the first request has reached the server before queuing the other two.
        while (received.isEmpty()) {
            Thread.sleep(10);
        }
        client.send(new ProcessedRequest("bulk".getBytes()), new Endpoint("/test/a"), bulk, SendPriority.BULK);
        client.send(new ProcessedRequest("realtime".getBytes()), new Endpoint("/test/a"), realtime, SendPriority.REALTIME);
        gate.countDown();
        first.await();
        bulk.await();
        realtime.await();
        // The REALTIME request was sent after the BULK one but reached the server first.
        assertEquals(Arrays.asList("/test/a first", "/test/a realtime", "/test/a bulk"), received);
    }
}
