/*
 * A payload-free request; the private constructor leaves create as the only way to build one.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Subscription;

/**
 * Asks for the cells around.
 */
public class CellInfoRequest extends SourceRequest
{
    private CellInfoRequest(Subscription reply)
    {
        super(reply);
    }

    public static CellInfoRequest create(Subscription reply)
    {
        return new CellInfoRequest(reply);
    }
}
