/*
 * Reads the saved Google sign-in account from a private SharedPreferences file. getInstance
 * creates a single process-wide store from the application context under a static lock.
 * getSavedAccount looks up the default account id, builds the per-account key with makeKey and
 * parses the stored JSON. Each preference read goes through getString under a per-instance lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountStore {
    private static SignInAccountStore instance;

    private static final Lock instanceLock = new ReentrantLock();

    private final SharedPreferences prefs;

    private final Lock prefsLock = new ReentrantLock();

    SignInAccountStore(Context context) {
        // MODE_PRIVATE keeps the file to this app's own user id.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountStore getInstance(Context context) {
        // A null context fails here, before the lock is taken.
        Preconditions.checkNotNull(context);
        Lock lock = instanceLock;
        lock.lock();
        try {
            if (instance == null) {
                // The application context is kept instead of the caller's, so the static instance
                // does not hold a short-lived Activity; later calls ignore their context.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            SignInAccountStore signInAccountStore = instance;
            lock.unlock();
            return signInAccountStore;
        } catch (Throwable throwable) {
            instanceLock.unlock();
            throw throwable;
        }
    }

    /**
     * Joins key and appName with a colon: ("googleSignInAccount", "abc") gives
     * "googleSignInAccount:abc", and a null appName becomes the text null.
     */
    private static final String makeKey(String key, String appName) {
        int valLength = String.valueOf(appName).length();
        StringBuilder resultName = new StringBuilder(key.length() + valLength + 1);
        resultName.append(key);
        resultName.append(":");
        resultName.append(appName);
        return resultName.toString();
    }

    public GoogleSignInAccount getSavedAccount() {
        String defaultId = getString("defaultGoogleSignInAccount");
        // A missing or empty default id means there is no saved account.
        if (!TextUtils.isEmpty(defaultId)) {
            String json = getString(makeKey("googleSignInAccount", defaultId));
            if (json != null) {
                try {
                    // zab is the account's JSON reader in play-services-base 18.
                    return GoogleSignInAccount.zab(json);
                } catch (JSONException e) {
                }
            }
        }
        // null also covers a missing account entry and JSON that fails to parse.
        return null;
    }

    /**
     * Returns null for an absent key; the lock serializes every read made through this store.
     */
    protected final String getString(String key) {
        this.prefsLock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.prefsLock.unlock();
        }
    }
}
