package app.layout;

import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The app as each test starts it. FileProvider keeps the folders of the first test that shares a
 * file, and each test has its own, so they are forgotten here.
 */
public class TestAppStartupTracker extends AppStartupTracker {
    @Override
    public void onCreate() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        super.onCreate();
    }
}
