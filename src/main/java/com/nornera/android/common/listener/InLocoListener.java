/*
 * Generic callback interface whose single method receives a Result wrapping a value of type T.
 */
package com.nornera.android.common.listener;

public interface InLocoListener<T>
{
	void onResult( Result<T> result );
}
