// Stand-in for React Native's bridge (the host program): an array passed from JavaScript.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);
}
