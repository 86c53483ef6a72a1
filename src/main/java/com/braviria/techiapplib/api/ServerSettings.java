package com.braviria.techiapplib.api;

/**
 * Where the app's clients and server images go. Unset (the default), each keeps the address the code
 * names; set (system property app.server.url, or by the replacement server), every address goes there.
 */
public final class ServerSettings {
    public static String serverUrl = System.getProperty("app.server.url");

    public static String url(String codeUrl) {
        if (serverUrl == null) return codeUrl;
        return codeUrl.replaceFirst("^https?://[^/]+/?", serverUrl);
    }
}
