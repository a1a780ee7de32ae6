package com.nornera.android.core.private_;

/**
 * Server addresses of the core layer. The base URL of every endpoint comes from the Java system
 * property "nornera.server.url", read here and nowhere else.
 */
public class CoreServerUrls {

    public static final String SERVER_URL_PROPERTY = "nornera.server.url";

    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";

    public static String getBaseUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    }

    public static Endpoint getErrorNotifierEndpoint() {
        return new Endpoint("/errors");
    }
}
