// Stand-in for React Native's bridge (the host program): a native view type; this project has none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
