package com.synera.college;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/server) once per JVM and points the app's addresses at it before any app class
 * loads (surefire runs Run first); start() in each test's @Before puts the device on Wi-Fi, as Robolectric resets that.
 */
public final class TestServer {
    public static class Run extends org.junit.runner.notification.RunListener {
        @Override
        public void testRunStarted(org.junit.runner.Description description) throws Exception {
            server();
        }
    }

    static synchronized String server() throws Exception {
        if (System.getProperty("stub.base") == null) System.setProperty("stub.base", StubServer.start("stubs/server").base);
        StubServer.properties(System.getProperty("stub.base")).forEach(System::setProperty);
        return System.getProperty("stub.base");
    }

    public static String start() throws Exception {
        String base = server();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
        return base;
    }

    /** Idles the main looper until the condition holds (AsyncTasks run on real threads), failing after 20 s. */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    public interface Step { void run() throws Exception; }

    /** Runs the step with the school server's address on a closed port, so its requests fail as with the server down. */
    public static void whileServerDown(Step step) throws Exception {
        String url = com.synera.college.activity.AllChanges.Url;
        com.synera.college.activity.AllChanges.Url = "http://127.0.0.1:1/index.php";
        try {
            step.run();
        } finally {
            com.synera.college.activity.AllChanges.Url = url;
        }
    }

    /** Logs in on Logintab's tab ("Tab1" preschool, "Tab2" daycare) as a user does; returns the intent it starts next. */
    public static android.content.Intent login(String tab, String user, String password) throws Exception {
        Logintab screen = org.robolectric.Robolectric.buildActivity(Logintab.class).setup().get();
        ((android.widget.TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View form = screen.getSupportFragmentManager().findFragmentByTag(tab).getView();
        boolean daycare = tab.equals("Tab2");
        ((android.widget.EditText) form.findViewById(daycare ? R.id.username : R.id.usernamepre)).setText(user);
        ((android.widget.EditText) form.findViewById(daycare ? R.id.password : R.id.passwordpre)).setText(password);
        form.findViewById(R.id.login).performClick();
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        until(() -> screen.isFinishing() || ((android.widget.EditText) form.findViewById(daycare ? R.id.username : R.id.usernamepre)).getError() != null);
        return app.getNextStartedActivity();
    }
}
