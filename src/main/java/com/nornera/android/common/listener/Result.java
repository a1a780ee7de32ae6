package com.nornera.android.common.listener;

/**
 * Outcome handed to an InLocoListener: whether the call succeeded and its value.
 */
public class Result<T>
{
	private final boolean success;

	private final T result;

	public Result( boolean success, T result )
	{
		this.success = success;
		this.result = result;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public T getResult()
	{
		return result;
	}
}
