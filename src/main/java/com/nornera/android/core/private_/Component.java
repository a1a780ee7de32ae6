package com.nornera.android.core.private_;

/**
 * A set of SDK components that can be kept in the ComponentRegistry.
 */
public interface Component {
}
