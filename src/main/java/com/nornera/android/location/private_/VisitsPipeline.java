package com.nornera.android.location.private_;

import android.util.SparseArray;

import com.nornera.android.core.util.QueueUtils;
import com.nornera.android.core.util.SparseArrayUtils;
import com.nornera.android.location.models.SerializableAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Keeps visits grouped by status.
 * <p/>
 * Every visit is tracked in a status map and in a bounded priority queue. When the queue grows over the maximum size,
 * the visits at its head are evicted and removed from their status lists.
 * <p/>
 * The listener is notified when a visit moves from status 1 or 2 to status 3.
 */
public class VisitsPipeline
{

    /**
     * Current status of each tracked visit, keyed by VisitIdGenerator.from(visit), so every lookup
     * must rebuild the key the same way.
     */
    Map<VisitIdGenerator, Integer> statusMap;
    /**
     * Ordered by VisitComparator. When it holds more than maxSize visits, the head is polled and
     * dropped from every structure.
     */
    PriorityQueue<Visit> eventQueue;

    /**
     * Visits per status. A list is created on first access by pendingEventsFor and is only
     * discarded by clear.
     */
    SparseArray<List<Visit>> pendingEvents;

    private PipelineListener listener;

    /**
     * Checked only in enqueue, so moving visits between statuses never triggers eviction.
     */
    int maxSize;

    public VisitsPipeline(int maxSize)
    {
        this.maxSize = maxSize;
        statusMap = new HashMap<>();
        pendingEvents = new SparseArray<>();
        // The initial capacity of 10 only sizes the heap. The queue grows past it, and the bound
        // is maxSize.
        eventQueue = new PriorityQueue<>(10, new VisitComparator());
    }

    public interface PipelineListener
    {
        /**
         * Called when a visit has been moved from status 1 or 2 to status 3
         *
         * @param visit visit that has been moved
         */
        void onNotifiable(Visit visit);
    }

    /**
     * A null listener is allowed. isNotifiable then returns false, so no notifications are sent.
     */
    public void setListener(PipelineListener listener)
    {
        this.listener = listener;
    }

    /**
     * Adds a visit to a certain status list
     *
     * @param visit  an event to be added
     */
    public void addEvent(int status, Visit visit)
    {
        VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);
        Integer oldStatus = statusMap.get(idGenerator);

        // An already tracked visit is moved from its current status instead of being added twice.
        // In that case the queue is not touched.
        if (oldStatus != null)
        {
            moveEvent(visit, oldStatus, status);
        }
        else
        {
            statusMap.put(idGenerator, status);
            pendingEventsFor(status).add(visit);

            // Enqueued after the map and list updates, so an eviction here can find the visit's
            // status and clean its list, even for the visit just added.
            enqueue(Collections.singletonList(visit));
        }
    }

    /**
     * Removes a visit from a certain status list
     *
     * @param visit  an event to be removed
     */
    public void removeEvent(int status, Visit visit)
    {
        VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);
        // The caller must pass the visit's current status. The map entry is removed either way,
        // but only that status list is searched.
        statusMap.remove(idGenerator);

        // remove the visit from the certain status list
        removeFromStatus(visit, pendingEventsFor(status));

        removeFromQueue(visit);
    }

    /**
     * Does not look up an existing status. A visit already tracked is added again to this list and
     * the queue, and its map entry is overwritten.
     */
    public void addEvents(int status, List<Visit> visits)
    {
        pendingEventsFor(status).addAll(visits);

        for (Visit visit : visits)
        {
            VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);
            statusMap.put(idGenerator, status);
        }

        // Lists and map are filled before enqueue, so any visits evicted by this batch are also
        // removed from their status lists.
        enqueue(visits);
    }

    public void removeEvents(int status, List<Visit> visits)
    {
        // removeAll matches by equals only, while removeEvent also falls back to an id lookup.
        pendingEventsFor(status).removeAll(visits);

        for (Visit visit : visits)
        {
            VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);
            statusMap.remove(idGenerator);

            removeFromQueue(visit);
        }
    }

    public void clearStatus(int status)
    {
        List<Visit> visits = pendingEventsFor(status);
        for (Visit visit : visits)
        {
            statusMap.remove(VisitIdGenerator.from(visit));
            removeFromQueue(visit);
        }
        // Cleared after the loop, since clearing during iteration would throw
        // ConcurrentModificationException. The empty list stays in pendingEvents.
        visits.clear();
    }

    public List<Visit> pendingEventsFor(int status)
    {
        // Never returns null. A missing status gets an empty list that is stored, so callers
        // change the stored list directly.
        List<Visit> eventList = pendingEvents.get(status);
        if (eventList == null)
        {
            eventList = new ArrayList<>();
            pendingEvents.put(status, eventList);
        }
        return eventList;
    }

    /**
     * Moves all the visits of the initial status to the destination status
     *
     * @param oldStatus the initial status
     * @param newStatus the destination status
     */
    public void moveStatus(int oldStatus, int newStatus)
    {
        List<Visit> fromArray = pendingEventsFor(oldStatus);
        List<Visit> toList = pendingEventsFor(newStatus);
        // Copied before the loop and cleared after it. The queue is not changed, so a visit keeps
        // its position across moves.
        toList.addAll(fromArray);

        for (Visit visit : fromArray)
        {
            VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);
            statusMap.put(idGenerator, newStatus);

            // Notifies once per visit, only for a move from 1 or 2 into 3, and only when a
            // listener is set.
            if (isNotifiable(oldStatus, newStatus)) listener.onNotifiable(visit);
        }
        fromArray.clear();
    }

    public void moveEvents(List<Visit> visits, int oldStatus, int newStatus)
    {
        List<Visit> fromArray = pendingEventsFor(oldStatus);
        List<Visit> toList = pendingEventsFor(newStatus);
        toList.addAll(visits);
        // Visits missing from the old list are still added to the new list and mapped to the new
        // status.
        fromArray.removeAll(visits);

        for (Visit visit : visits)
        {
            VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);
            statusMap.put(idGenerator, newStatus);

            if (isNotifiable(oldStatus, newStatus)) listener.onNotifiable(visit);
        }
    }

    /**
     * Sets the context on all the visits of status 1 and moves them to status 2,
     * or to status 3 when the context has no location details.
     *
     * @return the amount of moved events
     */
    public int flush(EventContext context)
    {
        List<Visit> initialList = pendingEventsFor(1);

        // Taken before moveStatus empties status 1.
        int size = initialList.size();
        for (Visit visit : initialList)
        {
            // The context is set before the move, so a listener notified on the move to 3 already
            // sees it.
            visit.setEventContext(context);
        }

        // updateAddress only changes visits whose context has location details, so visits without
        // them skip status 2 and go straight to 3.
        if (context.getLocationDetails() == null)
        {
            moveStatus(1, 3);
        }
        else
        {
            moveStatus(1, 2);
        }
        return size;
    }

    /**
     * This method adds a new address to the event of status 2, and moves it to status 3.
     *
     * @param visit the visit to update
     * @param address the address to set
     */
    public void updateAddress(Visit visit, SerializableAddress address)
    {
        // First replace the visit
        EventContext eventContext = visit.getEventContext();
        // The visit is always moved from 2 to 3. Only the address update depends on the context,
        // its location details and the address being non-null.
        if (eventContext != null)
        {
            LocationDetails details = eventContext.getLocationDetails();
            if (details != null && address != null)
            {
                // The builders create new objects, so the visit receives a rebuilt context rather
                // than having the old one changed.
                details = details.toBuilder().setAddress(address).build();
                eventContext = eventContext.toBuilder().setLocationDetails(details).build();
                visit.setEventContext(eventContext);
            }
        }

        // Now move the status
        moveEvent(visit, 2, 3);
    }

    /**
     * Removes all the active localization events of status 1 and 2
     *
     * @return the amount of removed events
     */
    public int removeActiveLocalizations()
    {
        List<Visit> waitList = pendingEventsFor(1);
        List<Visit> uploadList = pendingEventsFor(2);

        // Matches are collected first, because removing from the lists while iterating them would
        // throw ConcurrentModificationException.
        List<Visit> removeList = new ArrayList<>();
        for (Visit visit : waitList)
        {
            if ("active_localization".equals(visit.getSdkEventType()))
            {
                removeList.add(visit);
            }
        }

        for (Visit visit : uploadList)
        {
            if ("active_localization".equals(visit.getSdkEventType()))
            {
                removeList.add(visit);
            }
        }

        // The combined list is passed for both statuses. The first call already clears the map and
        // queue, and the second only removes entries from list 2.
        if (!removeList.isEmpty())
        {
            // Remove the events from the lists
            removeEvents(1, removeList);
            removeEvents(2, removeList);
        }

        return removeList.size();
    }

    public int getMinStatus()
    {
        // Returns 0 when nothing is tracked. Otherwise it returns the lowest status in the map,
        // e.g. visits in 2 and 3 give 2.
        if (statusMap.isEmpty()) return 0;
        else return Collections.min(statusMap.values());
    }

    public void clear()
    {
        statusMap.clear();
        pendingEvents.clear();
        eventQueue.clear();
    }

    /**
     * PRIVATE METHODS
     */

    private void moveEvent(Visit visit, int oldStatus, int newStatus)
    {
        // The map is updated and the listener runs while the visit is still in the old list. The
        // queue is not touched.
        VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);
        statusMap.put(idGenerator, newStatus);

        List<Visit> initialList = pendingEventsFor(oldStatus);
        List<Visit> finalList = pendingEventsFor(newStatus);

        if (isNotifiable(oldStatus, newStatus))
        {
            listener.onNotifiable(visit);
        }

        removeFromStatus(visit, initialList);

        finalList.add(visit);
    }

    private void removeFromStatus(Visit visit, List<Visit> list)
    {
        // Tries equals first, then the id, so another instance of the same visit is still removed.
        // With no id match, stored stays null and nothing is removed.
        if (!list.remove(visit))
        {
            // Not found by equals, look it up by its id
            VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);

            Visit stored = null;
            for (Visit v : list)
            {
                VisitIdGenerator generator = VisitIdGenerator.from(v);
                if (idGenerator.equals(generator))
                {
                    stored = v;
                    break;
                }
            }

            // lastly, remove it from the list
            list.remove(stored);
        }
    }

    /**
     * Same lookup as removeFromStatus. PriorityQueue.remove(null) returns false, so an unmatched
     * visit changes nothing.
     */
    private void removeFromQueue(Visit visit)
    {
        // First try to remove it from the queue by equals
        if (!eventQueue.remove(visit))
        {
            // Not found by equals, look it up by its id
            VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);

            Visit stored = null;
            for (Visit v : eventQueue)
            {
                VisitIdGenerator generator = VisitIdGenerator.from(v);
                if (idGenerator.equals(generator))
                {
                    stored = v;
                    break;
                }
            }

            eventQueue.remove(stored);
        }
    }

    private void enqueue(List<Visit> events)
    {
        // PriorityQueue rejects null elements with NullPointerException. Eviction runs after the
        // whole batch is added, so it can drop visits from the batch itself.
        eventQueue.addAll(events);

        // check to see if any events need to be evicted
        if (eventQueue.size() > maxSize)
        {
            evictOverflow();
        }
    }

    /**
     * Removes the events at the head of the queue until it is within the limit
     */
    private void evictOverflow()
    {
        // Polls the head until the size is within maxSize. E.g. maxSize 3 with 5 queued visits
        // polls the 2 that VisitComparator orders first.
        while (eventQueue.size() > maxSize)
        {
            Visit visit = eventQueue.poll();

            if (visit != null)
            {
                // To make sure it will be removed from the map
                VisitIdGenerator idGenerator = VisitIdGenerator.from(visit);
                // The map's status selects the list to clean. A visit with no map entry is only
                // dropped from the queue.
                Integer status = statusMap.remove(idGenerator);

                if (status != null)
                {
                    removeFromStatus(visit, pendingEventsFor(status));
                }
            }
        }
    }

    private boolean isNotifiable(int oldStatus, int newStatus)
    {
        // Only the moves 1→3 and 2→3 notify. A move from 1 to 2 does not.
        return listener != null && (oldStatus == 2 || oldStatus == 1) && newStatus == 3;
    }

    /**
     * Compares map, per-status lists and queue contents. The listener and maxSize are not
     * compared.
     */
    @Override public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VisitsPipeline eventHistory = (VisitsPipeline) o;

        if (statusMap != null ? !statusMap.equals(eventHistory.statusMap) : eventHistory.statusMap != null)
            return false;

        return SparseArrayUtils.areEqual(pendingEvents, eventHistory.pendingEvents) && QueueUtils.areEqual(eventQueue, eventHistory.eventQueue);
    }

    @Override public int hashCode()
    {
        // Uses only the status map, which equals also compares, because the queue and sparse array
        // do not hash by content. The listener and maxSize are left out.
        return statusMap != null ? statusMap.hashCode() : 0;
    }

    @Override public String toString()
    {
        //noinspection StringBufferReplaceableByString
        return "VisitsPipeline" +
                "{eventsPriorityQueue=" + eventQueue +
                ", statusMap=" + statusMap +
                ", pendingEvents=" + pendingEvents +
                '}';
    }
}
