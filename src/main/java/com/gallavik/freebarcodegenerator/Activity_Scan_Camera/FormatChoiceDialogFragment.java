/*
 * Dialog that shows the format options from a string array resource as a single-choice list and
 * reports the tapped index to the caller's listener.
 */
package com.gallavik.freebarcodegenerator.Activity_Scan_Camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gallavik.freebarcodegenerator.R;

/**
 * Asks which codes to scan: 0 one-dimensional barcodes, 1 two-dimensional codes, 2 all. It holds
 * its listener, so the scanner dismisses it before it could be recreated.
 */
public class FormatChoiceDialogFragment extends DialogFragment {
    private int choice;
    private OnFormatSelectedListener listener;

    public interface OnFormatSelectedListener {
        void onFormatSelected(int choice);
    }

    /**
     * choice is the index that is already selected when the list opens.
     */
    public static DialogFragment newInstance(Context context, int choice, OnFormatSelectedListener listener) {
        FormatChoiceDialogFragment fragment = new FormatChoiceDialogFragment();
        fragment.choice = choice;
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.Theme_Custom_Alert_Dialog)
                .setTitle(R.string.select_format_barcode)
                .setSingleChoiceItems(R.array.array_format_choice, choice, (dialog, which) -> {
                    listener.onFormatSelected(which);
                    // The dialog closes on the first tap, after the listener has run.
                    dismiss();
                })
                .create();
    }
}
