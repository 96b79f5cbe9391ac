// Stand-in for Firebase Remote Config (firebase-config, not served by any registry): only the members this app calls.
// There is no Remote Config server: a fetch fails as it would offline (the task completes, unsuccessfully),
// nothing is activated, and every value is the static default (false / "").
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    /** Completes unsuccessfully: there is no server to fetch from, so no values are activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("Remote Config stand-in: no server to fetch from"));
    }

    /** No value is ever activated: the static default for booleans. */
    public boolean getBoolean(String key) {
        return false;
    }

    /** No value is ever activated: the static default for strings. */
    public String getString(String key) {
        return "";
    }
}
