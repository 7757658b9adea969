/*
 * Feeds the picker's RecyclerView. The activity hands it a sorted list and a flag for the '..'
 * row, and the adapter turns adapter positions into list indices by subtracting offset(). It keeps
 * the set of checked indices and the multi-choice flag, and it wraps each file or folder row's
 * listener so that the activity receives list indices.
 */
package com.gallavik.freebarcodegenerator.Activity_ExFilePicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.freebarcodegenerator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.callback.PositionListener;
import app.filelist.BaseFileViewHolder;
import app.filelist.FileViewHolder;
import app.filelist.FolderViewHolder;
import app.filelist.ParentFolderViewHolder;

/**
 * Rows of the file picker: the ".." row (when there is a parent), folders, then files. Positions
 * given to the listener count from the first folder or file.
 */
class FilesListAdapter extends RecyclerView.Adapter<BaseFileViewHolder> {
    /**
     * TYPE_FILE is also handed to FileViewHolder as its view type.
     */
    private static final int TYPE_FILE = 0, TYPE_FOLDER = 2, TYPE_PARENT = 3;
    private final PositionListener listener;
    /**
     * Holds indices into files, not adapter positions.
     */
    private final Set<Integer> checked = new HashSet<>();
    private List<File> files = new ArrayList<>();
    private boolean hasParent;
    private boolean multiChoice;

    FilesListAdapter(PositionListener listener) {
        this.listener = listener;
    }

    void setFiles(boolean hasParent, List<File> files) {
        this.hasParent = hasParent;
        this.files = files;
        // Checks belong to the old list's indices, so a new folder starts with none.
        checked.clear();
        notifyDataSetChanged();
    }

    void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
        // Switching the mode in either direction drops every check.
        checked.clear();
        notifyDataSetChanged();
    }

    void toggle(int position) {
        // remove returns false when the index was absent, so this one call both unchecks and
        // checks.
        if (!checked.remove(position)) checked.add(position);
        notifyDataSetChanged();
    }

    File getFile(int position) {
        return files.get(position);
    }

    ArrayList<String> getCheckedNames() {
        ArrayList<String> names = new ArrayList<>();
        // Walks the list in order, so names come out in display order, not in the order they were
        // checked.
        for (int i = 0; i < files.size(); i++) if (checked.contains(i)) names.add(files.get(i).getName());
        return names;
    }

    private int offset() {
        return hasParent ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With a parent row, adapter position 0 is '..', and position 3 maps to files index 2.
        if (position < offset()) return TYPE_PARENT;
        return files.get(position - offset()).isDirectory() ? TYPE_FOLDER : TYPE_FILE;
    }

    @NonNull
    @Override
    public BaseFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.efp__list_item, parent, false);
        if (viewType == TYPE_PARENT) return new ParentFolderViewHolder(view);
        if (viewType == TYPE_FOLDER) return new FolderViewHolder(view);
        return new FileViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseFileViewHolder holder, int position) {
        if (holder instanceof ParentFolderViewHolder) {
            ((ParentFolderViewHolder) holder).bindParent(listener);
            return;
        }
        // Captured for each bind, so the wrapped listener reports this row's list index whatever
        // value the holder passes in.
        final int index = position - offset();
        holder.bind(files.get(index), multiChoice, checked.contains(index), new PositionListener() {
            @Override
            public void onPositionChanged(int ignored) {
                listener.onPositionChanged(index);
            }

            @Override
            public void onPositionSelected(int ignored) {
                listener.onPositionSelected(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, three entries under a parent folder give four rows.
        return files.size() + offset();
    }
}
