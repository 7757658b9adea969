/*
 * Drives a file-picking screen. onCreate reads the options from the starting intent, open() fills
 * the adapter with one folder's contents, and each tap or long press on a row comes back through
 * the PositionListener methods. The fields directory, singleChoice and multiChoice are shared
 * state that those callbacks read to decide whether to go into a folder, toggle a check or finish.
 * A chosen result leaves through finishWith, which packs the current directory and the chosen
 * names into the reply.
 */
package com.gallavik.freebarcodegenerator.Activity_ExFilePicker;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.freebarcodegenerator.Activity_ExFilePicker.data.ExFilePickerResult;
import com.gallavik.freebarcodegenerator.Activity_ExFilePicker.ui.view.FilesListToolbar;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.callback.PositionListener;

/**
 * Lists a folder: ".." to go up, then its folders, then the files with the asked extensions. A tap
 * on a folder goes into it; a tap on a file in single choice returns it. A long press starts
 * multi-choice, which returns the checked files from the OK item.
 */
public class ExFilePickerActivity extends AppCompatActivity implements PositionListener {
    /**
     * Intent extra keys a caller sets: a start path string, a string array of extensions given
     * without a leading dot, and two booleans.
     */
    public static final String EXTRA_START_DIRECTORY = "start_directory";
    public static final String EXTRA_EXTENSIONS = "extensions";
    public static final String EXTRA_SINGLE_CHOICE = "single_choice";
    public static final String EXTRA_QUIT_BUTTON = "quit_button";

    /**
     * Built with this activity as its listener, so row taps arrive in onPositionChanged and long
     * presses in onPositionSelected.
     */
    private final FilesListAdapter adapter = new FilesListAdapter(this);
    private FilesListToolbar toolbar;
    private TextView emptyView;
    private File directory;
    private String[] extensions;
    private boolean singleChoice;
    /**
     * True from a long press on a file until multi-choice is left; it decides whether a tap on a
     * file toggles it or returns it at once.
     */
    private boolean multiChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.efp__activity_file_picker);
        extensions = getIntent().getStringArrayExtra(EXTRA_EXTENSIONS);
        singleChoice = getIntent().getBooleanExtra(EXTRA_SINGLE_CHOICE, false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setQuitButtonEnabled(getIntent().getBooleanExtra(EXTRA_QUIT_BUTTON, false));
        // The picker starts outside multi-choice, whatever the layout sets.
        toolbar.setMultiChoiceModeEnabled(false);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The OK item returns every checked file name, which can be an empty list.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.ok) finishWith(adapter.getCheckedNames());
            return true;
        });
        emptyView = findViewById(R.id.empty_view);
        RecyclerView list = findViewById(R.id.files_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        String start = getIntent().getStringExtra(EXTRA_START_DIRECTORY);
        // Without a start path, the listing begins at the external storage root.
        open(start != null ? new File(start) : Environment.getExternalStorageDirectory());
    }

    private void open(File folder) {
        // Remembered so that the '..' row and finishWith work from the folder now shown.
        directory = folder;
        toolbar.setTitle(folder.getName());
        // listFiles gives null for a folder that cannot be read or is not a directory; the null
        // check turns that into an empty listing with the empty view shown.
        File[] children = folder.listFiles();
        ArrayList<File> folders = new ArrayList<>(), files = new ArrayList<>();
        if (children != null) {
            // Sorting the raw children first keeps folders and files each in File's natural
            // pathname order after they are split.
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) folders.add(child);
                else if (hasAskedExtension(child.getName())) files.add(child);
            }
        }
        // Appending the files to the folder list puts every folder above every file.
        folders.addAll(files);
        // The '..' row is asked for only when the folder has a parent, so a root folder shows
        // none.
        adapter.setFiles(folder.getParentFile() != null, folders);
        emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private boolean hasAskedExtension(String name) {
        // A missing or empty extension list lets every file through.
        if (extensions == null || extensions.length == 0) return true;
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions)
            if (lower.endsWith("." + extension.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    private void finishWith(ArrayList<String> names) {
        // The path is that of the folder now shown, not of each file; ExFilePickerResult adds a
        // trailing slash.
        setResult(RESULT_OK, ExFilePickerResult.toIntent(directory.getPath(), names));
        finish();
    }

    private void setMultiChoice(boolean enabled) {
        multiChoice = enabled;
        toolbar.setMultiChoiceModeEnabled(enabled);
        adapter.setMultiChoice(enabled);
    }

    @Override
    public void onPositionChanged(int position) {
        // -1 is taken as the '..' row and moves up one level.
        if (position == -1) {
            open(directory.getParentFile());
            return;
        }
        File file = adapter.getFile(position);
        if (file.isDirectory()) {
            open(file);
        } else if (multiChoice) {
            // In multi-choice, a tap on a file only flips its check, and the picker stays open.
            adapter.toggle(position);
        } else {
            // Outside multi-choice, the tapped file is returned alone at once.
            ArrayList<String> names = new ArrayList<>();
            names.add(file.getName());
            finishWith(names);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // A long press starts multi-choice only on a file and only when the caller did not ask for
        // single choice; on '..' or on a folder, nothing happens.
        if (singleChoice || position == -1 || adapter.getFile(position).isDirectory()) return;
        // Entering the mode clears any earlier checks, so the pressed file, toggled after that,
        // ends up as the one checked row.
        setMultiChoice(true);
        adapter.toggle(position);
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves multi-choice and drops the checks; a second one cancels
        // the picker.
        if (multiChoice) {
            setMultiChoice(false);
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
