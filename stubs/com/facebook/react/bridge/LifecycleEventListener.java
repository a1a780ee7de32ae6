// Stand-in for React Native's bridge (the host program): told when the host activity resumes, pauses, ends.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
