package com.synera.college;

import campusline.StubServer;

/** Starts the stand-in server (stubs/server) once per JVM and points the app's addresses at it. Call before any app class loads. */
public final class TestServer {
    public static synchronized String start() throws Exception {
        if (System.getProperty("stub.base") == null) System.setProperty("stub.base", StubServer.start("stubs/server").base);
        StubServer.properties(System.getProperty("stub.base")).forEach(System::setProperty);
        return System.getProperty("stub.base");
    }

    /** Idles the main looper until the condition holds (AsyncTasks run on real threads), failing after 20 s. */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
