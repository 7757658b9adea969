package com.gallavik.freebarcodegenerator.Activity_ExFilePicker.data;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * What the file picker returns: the folder (ending in "/") and the chosen names in it.
 */
public class ExFilePickerResult {
    static final String EXTRA_PATH = "path";
    static final String EXTRA_NAMES = "names";
    private final String path;
    private final List<String> names;

    private ExFilePickerResult(String path, List<String> names) {
        this.path = path;
        this.names = names;
    }

    /** The result in a picker's reply, or null when there is none. */
    public static ExFilePickerResult getFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PATH)) return null;
        ArrayList<String> names = intent.getStringArrayListExtra(EXTRA_NAMES);
        return new ExFilePickerResult(intent.getStringExtra(EXTRA_PATH), names == null ? new ArrayList<>() : names);
    }

    /** The reply that hands this result back. */
    public static Intent toIntent(String path, ArrayList<String> names) {
        return new Intent().putExtra(EXTRA_PATH, path.endsWith("/") ? path : path + "/").putStringArrayListExtra(EXTRA_NAMES, names);
    }

    public int getCount() {
        return names.size();
    }

    public List<String> getNames() {
        return names;
    }

    public String getPath() {
        return path;
    }
}
