/*
 * Builds the job scheduler, the publisher helper and a device view together from one context, then
 * hands out those same instances through its getters. The device view does not cache: it asks the
 * package manager on every call.
 */
package com.nornera.android.core.private_;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nornera.android.core.util.PublisherUtil;

/**
 * Components of the core layer shared by the SDK modules, made once from the app context.
 */
public class CoreComponents {

    private final JobScheduler jobScheduler;
    private final CoreDevice coreDevice;
    private final PublisherUtil publisherUtil;

    private CoreComponents(Builder builder) {
        // setContext must have been called before build, since the builder's context is
        // dereferenced here; the application context is kept so no activity is held.
        final Context context = builder.context.getApplicationContext();
        this.jobScheduler = new JobScheduler(context);
        this.publisherUtil = new PublisherUtil(context);
        this.coreDevice = new CoreDevice() {
            @Override
            public String[] getRequestedPermissions() {
                try {
                    // GET_PERMISSIONS is what fills requestedPermissions; a null list (no
                    // permissions declared) and a failed package lookup both become an empty
                    // array.
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                    return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
                } catch (PackageManager.NameNotFoundException e) {
                    return new String[0];
                }
            }
        };
    }

    public JobScheduler getJobScheduler() {
        return jobScheduler;
    }

    public CoreDevice getCoreDevice() {
        return coreDevice;
    }

    public PublisherUtil getPublisherUtil() {
        return publisherUtil;
    }

    public static class Builder {

        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public CoreComponents build() {
            return new CoreComponents(this);
        }
    }
}
