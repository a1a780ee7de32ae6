/*
 * Immutable value holding an int code and three booleans (opted in, required, remote), with
 * equality and hashing over all four.
 */
package com.nornera.android.common.private_;

public class PrivacyFlags
{

    private int code;
    private boolean optedIn;
    private boolean required;
    private boolean remote;

    public PrivacyFlags(int code, boolean optedIn, boolean required, boolean remote)
    {
        this.code = code;
        this.optedIn = optedIn;
        this.required = required;
        this.remote = remote;
    }

    public int getCode()
    {
        return code;
    }

    public boolean isRemote()
    {
        return remote;
    }

    public boolean isRequired()
    {
        return required;
    }

    public boolean isOptedIn()
    {
        return optedIn;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrivacyFlags that = (PrivacyFlags) o;

        if (code != that.code) return false;
        if (optedIn != that.optedIn) return false;
        if (required != that.required) return false;
        return remote == that.remote;
    }

    @Override
    public int hashCode()
    {
        // Folds the fields in order with multiplier 31, booleans as 1 or 0. For code 5, optedIn
        // true, required false and remote true: 5*31+1=156, then 156*31+0=4836, then
        // 4836*31+1=149917.
        int result = code;
        result = 31 * result + (optedIn ? 1 : 0);
        result = 31 * result + (required ? 1 : 0);
        result = 31 * result + (remote ? 1 : 0);
        return result;
    }
}
