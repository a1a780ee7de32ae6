package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * The answer of a source or of a context request that gives no result: the source's code, and
 * whether it came from a timer (timeout) or from the source itself (error).
 */
public class Failure implements Event
{
    private final int code;
    private final boolean timeout;

    private Failure(int code, boolean timeout)
    {
        this.code = code;
        this.timeout = timeout;
    }

    public static Failure error(int code)
    {
        return new Failure(code, false);
    }

    public static Failure timeout(int code)
    {
        return new Failure(code, true);
    }

    public int getCode()
    {
        return code;
    }

    @Override
    public String toString()
    {
        return "Failure{code=" + code + ", timeout=" + timeout + '}';
    }
}
