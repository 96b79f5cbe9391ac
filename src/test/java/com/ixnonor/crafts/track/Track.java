package com.ixnonor.crafts.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the tests of the trackers, settings and notifications share. */
final class Track {
    /**
     * Holds only static helpers shared by the test classes, so it is never instantiated.
     */
    private Track() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Tests seed and read the preferences file named after the package, so the app under test must
     * use that same file for seeded values to reach it.
     */
    static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A returning user opens the app: SplashScreen hands on to MainActivity, which is built. */
    static MainActivity home() {
        // Marks the user as returning. The assertion below then requires SplashScreen to start
        // MainActivity.
        prefs().edit().putBoolean("appOpened", true).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent SplashScreen started, so any extras it put
        // there reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work posted to the main looper during setup, so callers see the settled screen.
        idle();
        return main;
    }

    /** The fragment shown after navigating MainActivity to a destination of its graph. */
    static Fragment tab(MainActivity main, int destination) {
        main.navController.navigate(destination);
        idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_main);
        // The primary navigation fragment is the one for the current destination.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * A fresh WorkManager on this test's application, running work on the calling thread (what
     * work-testing's helper does; that artifact is not in the build). The instance that
     * androidx.startup made in an earlier test would still hold that test's application.
     */
    static WorkManagerImpl workManager() throws Exception {
        // Both static instances are cleared. The names must match WorkManagerImpl's private
        // fields, or getDeclaredField throws NoSuchFieldException.
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl workManager = new WorkManagerImpl(app(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true);
        // Installing the new instance as the delegate is what makes later lookups get this test's
        // instance.
        WorkManagerImpl.setDelegate(workManager);
        return workManager;
    }
}
