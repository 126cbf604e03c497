package com.synera.college;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.synera.college.activity.SessionManager;
import com.synera.college.activity.Splashscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: Robolectric is the host. It starts the launcher activity as Android would, lets its
 * delay pass, starts the activity the launcher asked for and prints what that screen shows.
 * -Dstart.user=NAME (with -Dstart.type=preschool|daycare) stands for a session stored by an earlier login.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestServer.start();
        String user = System.getProperty("start.user");
        if (user != null) {
            new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(user,
                    System.getProperty("start.type", "preschool"), "[]", null, null, null, null, "0", "0", null, null, null, null, null, null);
        }
        System.out.println(reach().toString().trim());
    }

    /** Runs the launcher through its delay and returns a line naming the activity it reached and what it shows. */
    static StringBuilder reach() throws ClassNotFoundException {
        Robolectric.buildActivity(Splashscreen.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StringBuilder line = new StringBuilder("Reached ").append(reached.getClass().getSimpleName()).append(':');
        android.widget.TabHost tabs = reached.findViewById(android.R.id.tabhost);
        for (int i = 1; tabs != null && shadowOf(tabs).getSpecByTag("Tab" + i) != null; i++) {
            line.append(" tab ").append(shadowOf(shadowOf(tabs).getSpecByTag("Tab" + i)).getIndicatorLabel());
        }
        for (Fragment f : ((AppCompatActivity) reached).getSupportFragmentManager().getFragments()) {
            line.append(' ').append(f.getClass().getSimpleName());
        }
        return line;
    }
}
