/*
 * Exercises the util helpers under Robolectric: Validator's argument and thread checks, JsonUtils'
 * conversion between maps and JSONObject, StreamThread with DelayedTask for ordered and delayed
 * work, and QueueUtils' comparison of priority queues. The tests share no state. Only the stream
 * test uses another thread, and its delayed work is released by moving Robolectric's clock.
 */
package com.nornera.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilTest
{
    @Test
    public void validatorRefusesNullAndNonPositiveValuesAndMainThreadWork()
    {
        Validator.notNull("x", "name");
        try
        {
            // The message must name the argument that was null.
            Validator.notNull(null, "eventName");
            fail();
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(e.getMessage().contains("eventName"));
        }
        try
        {
            // Zero counts as not positive.
            Validator.isPositive(0, "Timestamp");
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
        assertTrue(Validator.isNullOrEmpty(""));
        assertTrue(Validator.isNullOrEmpty(new ArrayList<String>()));
        assertFalse(Validator.isNullOrEmpty(Arrays.asList("a")));
        // Under Robolectric the test runs on the main looper thread, so notMainThread must throw
        // here.
        assertTrue(Validator.isMainThread());
        try
        {
            Validator.notMainThread("Get UserRequestParams");
            fail();
        }
        catch (IllegalStateException expected)
        {
        }
    }

    @Test
    public void jsonRoundTripKeepsNestedMapsAndLists() throws Exception
    {
        HashMap<String, Serializable> address = new HashMap<>();
        address.put("city", "Recife");
        HashMap<String, Serializable> map = new HashMap<>();
        map.put("user_id", "u1");
        map.put("count", 3);
        map.put("address", address);
        map.put("tags", new ArrayList<>(Arrays.asList("a", "b")));
        // Equality of maps checks that a key mapped to null is present, so the round trip must
        // keep "none" as a key rather than drop it.
        map.put("none", null);

        JSONObject json = JsonUtils.toJson(map);
        assertEquals("Recife", json.getJSONObject("address").getString("city"));
        assertEquals(2, json.getJSONArray("tags").length());

        // Reparses the text form, so the conversion back starts from serialized JSON and not from
        // the same object.
        Map<String, Serializable> back = JsonUtils.toMap(new JSONObject(json.toString()));
        assertEquals(map, back);
    }

    @Test
    public void streamRunsPostedWorkInOrderAndDelayedTaskCanBeCancelled() throws Exception
    {
        // The name "test" reappears in every recorded entry, proving the posts ran on the stream's
        // thread.
        StreamThread stream = new StreamThread("test", null);
        final List<String> ran = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Work posted before start waits for the looper and keeps its place.
        for (final String step : new String[]{"a", "b", "c"})
        {
            // Starts after two posts, so work posted both before and after start is covered.
            if (step.equals("c"))
            {
                stream.start();
            }
            stream.post(() -> ran.add(step + ":" + Thread.currentThread().getName()));
        }
        // The cast selects the TimeoutCallback constructor.
        DelayedTask cancelled = new DelayedTask(stream, (TimeoutCallback) () -> ran.add("cancelled"));
        cancelled.schedule(50);
        // Cancelled before its delay passes, so "cancelled" must never appear in the list.
        cancelled.cancel();
        // Scheduling again replaces the pending run, so the task runs once.
        DelayedTask last = new DelayedTask(stream, (Task) () -> { ran.add("last"); done.countDown(); });
        last.schedule(10);
        last.schedule(100);
        // Delays run on Robolectric's clock.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));

        // Waits in real time for the stream thread to run the delayed task.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // This exact list proves the posts kept their order and the rescheduled task ran once,
        // after them.
        assertEquals(Arrays.asList("a:test", "b:test", "c:test", "last"), ran);
        stream.quit();
    }

    @Test
    public void priorityQueuesWithSameElementsAreEqualWhateverTheInsertOrder()
    {
        // One queue is built from unsorted input and the other by adding in order, so their
        // backing arrays can hold the same elements in different orders.
        java.util.PriorityQueue<Integer> first = new java.util.PriorityQueue<>(Arrays.asList(5, 1, 4, 2, 3));
        java.util.PriorityQueue<Integer> second = new java.util.PriorityQueue<>();
        for (int i = 1; i <= 5; i++)
        {
            second.add(i);
        }
        assertTrue(QueueUtils.areEqual(first, second));
        // Polling removes 1 and adding 6 keeps the size at five but changes the contents.
        second.poll();
        second.add(6);
        assertFalse(QueueUtils.areEqual(first, second));
    }
}
