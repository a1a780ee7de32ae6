/*
 * Request whose fields are final, built through Builder. The request id is fixed in the Builder's
 * constructor, the other values come from optional setters, and build copies them all into the
 * request. toBuilder returns a Builder holding the same values, so a caller can derive a changed
 * copy, such as one with a retry flag turned on, without touching the original. Unset flags are
 * false, the context is an empty EventContext, and the reply subscription stays null unless set.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.Subscription;

/**
 * Asks ContextMonitor for a context: the sources already in the given context are kept, the others
 * are filled in. The retry flags ask for a new Wi-Fi scan, location or geofence reading instead of
 * waiting for one. The answer goes to the reply subscription.
 */
public class ContextRequest implements Event, EventComponent.Request
{
    /**
     * toBuilder passes it through unchanged, so derived requests keep the same id.
     */
    private final String requestId;
    private final Subscription replySubscription;
    private final EventContext context;
    private final boolean retryWifiScan;
    private final boolean retryLocation;
    private final boolean retryGeofences;

    private ContextRequest(Builder builder)
    {
        this.requestId = builder.requestId;
        this.replySubscription = builder.replySubscription;
        this.context = builder.context;
        this.retryWifiScan = builder.retryWifiScan;
        this.retryLocation = builder.retryLocation;
        this.retryGeofences = builder.retryGeofences;
    }

    public String getRequestId()
    {
        return requestId;
    }

    public Subscription getReplySubscription()
    {
        return replySubscription;
    }

    public EventContext getContext()
    {
        return context;
    }

    public boolean shouldRetryWifiScan()
    {
        return retryWifiScan;
    }

    public boolean shouldRetryLocation()
    {
        return retryLocation;
    }

    public boolean shouldRetryGeofences()
    {
        return retryGeofences;
    }

    /**
     * The context and subscription objects are shared with the new builder, not copied.
     */
    public Builder toBuilder()
    {
        return new Builder(requestId).setReplySubscription(replySubscription).setContext(context)
                .setRetryWifiScan(retryWifiScan)
                .setRetryLocation(retryLocation)
                .setRetryGeofences(retryGeofences);
    }

    public static class Builder
    {
        private final String requestId;
        private Subscription replySubscription;
        /**
         * Each Builder creates its own empty context, so this is non-null unless setContext is
         * given null.
         */
        private EventContext context = new EventContext.Builder().build();
        private boolean retryWifiScan;
        private boolean retryLocation;
        private boolean retryGeofences;

        /**
         * The id is the only value the builder needs before build; it is stored as given, null
         * included.
         */
        public Builder(String requestId)
        {
            this.requestId = requestId;
        }

        public Builder setReplySubscription(Subscription replySubscription)
        {
            this.replySubscription = replySubscription;
            return this;
        }

        public Builder setContext(EventContext context)
        {
            this.context = context;
            return this;
        }

        public Builder setRetryWifiScan(boolean retryWifiScan)
        {
            this.retryWifiScan = retryWifiScan;
            return this;
        }

        public Builder setRetryLocation(boolean retryLocation)
        {
            this.retryLocation = retryLocation;
            return this;
        }

        public Builder setRetryGeofences(boolean retryGeofences)
        {
            this.retryGeofences = retryGeofences;
            return this;
        }

        public ContextRequest build()
        {
            // Reads the builder's fields at this moment, so building again after more setter calls
            // gives a separate request and leaves the first unchanged.
            return new ContextRequest(this);
        }
    }
}
