package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.PrivacyConsentChangedEvent;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.location.core.LocationConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A location component living on the EventBus. Every Subscriber or EventDispatcher made with
 * its callbacks is delivered on the component's own stream (keyed by its class name), and
 * execute runs work on that stream too, so the component's handlers run one at a time.
 * Lifecycle: start initializes, stop releases; the other hooks do nothing unless overridden.
 */
public abstract class EventComponent
{

    protected final EventBus eventBus;

    final String streamKey;

    /**
     * Where the answer to each open request goes, keyed by request id. Filled as a Request
     * reaches one of this component's callbacks, emptied by respond and cleanUp.
     */
    private final Map<String, Subscription> pendingReplies = new ConcurrentHashMap<String, Subscription>();

    /**
     * While started, each change of the privacy consent reaches onStarted, so a component waiting
     * for consent starts once it is given.
     */
    private final Subscriber<PrivacyConsentChangedEvent> consentSubscriber;

    public EventComponent( EventBus eventBus )
    {
        this.eventBus = eventBus;
        this.streamKey = getClass().getName();
        this.consentSubscriber = new Subscriber<PrivacyConsentChangedEvent>( new EventCallback<PrivacyConsentChangedEvent>( this )
        {
            @Override
            public void onEvent( PrivacyConsentChangedEvent event )
            {
                onStarted();
            }
        } );
    }

    public void initialize()
    {
    }

    public void start()
    {
        initialize();
        eventBus.subscribe( PrivacyConsentChangedEvent.class, consentSubscriber );
    }

    public void stop()
    {
        eventBus.unsubscribe( PrivacyConsentChangedEvent.class, consentSubscriber );
        release();
    }

    public void refresh()
    {
        onUpdate();
    }

    public void onConfigUpdated()
    {
    }

    public void onUpdate()
    {
    }

    public void onStarted()
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    public void release()
    {
        cleanUp();
    }

    /**
     * Forgets the open requests; their answers are no longer awaited.
     */
    protected void cleanUp()
    {
        pendingReplies.clear();
    }

    protected void publish( Event event )
    {
        eventBus.post( event );
    }

    /**
     * Delivers to the given subscriptions as well as to every subscriber of the event's class.
     */
    protected void publish( Event event, Collection<? extends Subscription> subscriptions )
    {
        eventBus.postEventTo( event, subscriptions );
    }

    /**
     * Answers the given requests: the event goes to the reply subscription of each (once), and to
     * every subscriber of its class.
     */
    protected void respond( Event event, List<String> requestIds )
    {
        List<Subscription> replies = new ArrayList<Subscription>();
        for ( String requestId : requestIds )
        {
            Subscription reply = requestId != null ? pendingReplies.remove( requestId ) : null;
            if ( reply != null )
            {
                replies.add( reply );
            }
        }
        publish( event, replies );
    }

    protected void execute( Runnable runnable )
    {
        eventBus.execute( streamKey, LocationConstants.MODULE, runnable );
    }

    /**
     * The stream key for timers; their callbacks hand the work to execute.
     */
    protected String timerCallbackName()
    {
        return streamKey + ".timer";
    }

    void onRequest( Request request )
    {
        if ( request.getRequestId() != null && request.getReplySubscription() != null )
        {
            pendingReplies.put( request.getRequestId(), request.getReplySubscription() );
        }
    }

    /**
     * An event asking a component for an answer, which respond sends to its reply subscription.
     */
    public interface Request
    {
        String getRequestId();

        Subscription getReplySubscription();
    }

}
