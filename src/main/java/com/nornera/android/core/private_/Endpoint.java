package com.nornera.android.core.private_;

/**
 * A server path. The full URL is resolved against CoreServerUrls.getBaseUrl() each time it is
 * read, so endpoints made at class load still follow the current setting.
 */
public class Endpoint {

    private final String path;

    public Endpoint(String path) {
        this.path = path;
    }

    public String getUrl() {
        return CoreServerUrls.getBaseUrl() + path;
    }

    @Override
    public String toString() {
        return path;
    }
}
