/*
 * Holds four cipher setting strings, key, iv, salt and algorithm, exactly as given to the
 * constructor with no checks.
 */
package com.nornera.android.location.private_;

/**
 * The cipher settings the visits storage is built with.
 */
public class LocationConfig
{
    private final String key;
    private final String iv;
    private final String salt;
    private final String algorithm;

    /**
     * Any of the four may be null; LocationComponents builds one with all four null when the
     * stored config holds no location config.
     */
    public LocationConfig(String key, String iv, String salt, String algorithm)
    {
        this.key = key;
        this.iv = iv;
        this.salt = salt;
        this.algorithm = algorithm;
    }

    public String getKey()
    {
        return key;
    }

    public String getIv()
    {
        return iv;
    }

    public String getSalt()
    {
        return salt;
    }

    public String getAlgorithm()
    {
        return algorithm;
    }
}
