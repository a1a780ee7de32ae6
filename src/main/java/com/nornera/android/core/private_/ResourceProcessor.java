package com.nornera.android.core.private_;

/**
 * Handed to the resources cache, which processes loaded resources with it.
 */
public class ResourceProcessor {
}
