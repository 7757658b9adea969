package filepicker;

import android.app.Activity;
import android.content.Intent;

import com.gallavik.freebarcodegenerator.Activity_ExFilePicker.ExFilePickerActivity;

/**
 * Opens the app's file picker; its answer comes back to onActivityResult as an
 * ExFilePickerResult.
 */
public class FilePicker {
    /** What can be chosen; the picker chooses files, and folders are only browsed. */
    public enum FilePickerType {FILES}

    private final Intent options = new Intent();

    public void setStartDirectory(String path) {
        options.putExtra(ExFilePickerActivity.EXTRA_START_DIRECTORY, path);
    }

    public void setFileExtensions(String... extensions) {
        options.putExtra(ExFilePickerActivity.EXTRA_EXTENSIONS, extensions);
    }

    public void setSingleChoice(boolean singleChoice) {
        options.putExtra(ExFilePickerActivity.EXTRA_SINGLE_CHOICE, singleChoice);
    }

    public void setQuitButtonEnabled(boolean enabled) {
        options.putExtra(ExFilePickerActivity.EXTRA_QUIT_BUTTON, enabled);
    }

    /** Files are the only choice the picker offers, so there is nothing to pass on. */
    public void setChoiceType(FilePickerType type) {
    }

    /** The picker has no new-folder button, so there is nothing to disable. */
    public void setNewFolderButtonDisabled(boolean disabled) {
    }

    /** The picker lists by name and has no sort button, so there is nothing to disable. */
    public void setSortButtonDisabled(boolean disabled) {
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(options).setClass(activity, ExFilePickerActivity.class), requestCode);
    }
}
