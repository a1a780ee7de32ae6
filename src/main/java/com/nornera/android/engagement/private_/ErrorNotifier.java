/*
 * An interface with no methods; ErrorNotifierFactory's builder returns instances of it.
 */
package com.nornera.android.engagement.private_;

public interface ErrorNotifier
{
}
