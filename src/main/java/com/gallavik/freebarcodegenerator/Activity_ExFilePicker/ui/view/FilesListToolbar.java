/*
 * Toolbar that swaps between a single-choice and a multi-choice menu. Entering multi-choice mode
 * stashes the title and shows a back arrow. Leaving it restores the title and shows either a
 * themed cancel icon or no icon, depending on the flag from setQuitButtonEnabled.
 */
package com.gallavik.freebarcodegenerator.Activity_ExFilePicker.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.gallavik.freebarcodegenerator.R;

import theme.ThemeUtils;

public class FilesListToolbar extends Toolbar {
    private CharSequence savedTitle;
    private boolean quitButtonEnabled;

    public FilesListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilesListToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("PrivateResource")
    public void setMultiChoiceModeEnabled(boolean isMultiChoiceModeEnabled) {
        // inflateMenu adds to any items already present, so the old menu is cleared first.
        getMenu().clear();
        int arrowBackButtonResId;
        if (isMultiChoiceModeEnabled) {
            inflateMenu(R.menu.files_list_multi_choice);
            savedTitle = getTitle();
            setTitle(null);
            arrowBackButtonResId = R.drawable.abc_ic_ab_back_material;
        } else {
            inflateMenu(R.menu.files_list_single_choice);
            // An empty saved title, as when multi-choice mode was never entered, leaves the
            // current title alone.
            if (!TextUtils.isEmpty(savedTitle)) {
                setTitle(savedTitle);
            }
            if (!quitButtonEnabled) {
                setNavigationIcon(null);
                return;
            }
            arrowBackButtonResId = ThemeUtils.getAttributeResourceId(getContext(), R.attr.efp__ic_action_cancel);
        }
        setNavigationIcon(arrowBackButtonResId);
    }

    /**
     * Only stored here; it is read the next time multi-choice mode is switched off.
     */
    public void setQuitButtonEnabled(boolean enabled) {
        quitButtonEnabled = enabled;
    }
}
