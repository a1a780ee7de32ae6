/*
 * Declares an empty class with no fields or methods.
 */
package com.nornera.android.engagement.private_;

public class PushErrorHandler
{
}
