package com.nornera.android.core.private_;

/**
 * Holds a block of bytes that StringConstants builds.
 */
public class EncodedBlock
{
    private final byte[] bytes;

    public EncodedBlock(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
