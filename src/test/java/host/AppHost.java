package host;

import java.io.IOException;

import replacementserver.ReplacementServer;

/** What tests and the start command share: the Android host as the app knows it, and the replacement server. */
public final class AppHost {

    /** Retrofit hands its answers to the main looper only on Dalvik; Robolectric is the Android host here. */
    public static String start() throws IOException {
        // Must be set before the app builds any Retrofit client, since the client picks its
        // callback thread when it is built.
        System.setProperty("java.vm.name", "Dalvik");
        return ReplacementServer.start();
    }
}
