// Stand-in for React Native's bridge (the host program): makes maps and arrays that hold their values
// in plain Java collections (java.util.Map / List, printed as such).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Arguments {
    /**
     * Returns a map backed by a plain LinkedHashMap, whereas React Native's createMap returns a
     * WritableNativeMap that needs its native library.
     */
    public static WritableMap createMap() {
        return new JavaMap();
    }

    public static WritableArray createArray() {
        return new JavaArray();
    }

    private static class JavaMap extends LinkedHashMap<String, Object> implements WritableMap {
        public boolean hasKey(String name) { return containsKey(name); }
        public String getString(String name) { return (String) get(name); }
        public int getInt(String name) { return (Integer) get(name); }
        public boolean getBoolean(String name) { return (Boolean) get(name); }
        public void putString(String key, String value) { put(key, value); }
        public void putInt(String key, int value) { put(key, value); }
        public void putBoolean(String key, boolean value) { put(key, value); }
        public void putMap(String key, ReadableMap value) { put(key, value); }
    }

    private static class JavaArray extends ArrayList<Object> implements WritableArray {
        public ReadableMap getMap(int index) { return (ReadableMap) get(index); }
        public void pushMap(ReadableMap map) { add(map); }
    }
}
