/*
 * Shows the chosen item as its own text and, on a tap, opens a modal list anchored to the view.
 * Picking a row updates the text, tells the listener and closes the list. setItems and every popup
 * share one item list, so a new setItems call takes effect at the next tap.
 */
package com.gallavik.freebarcodegenerator.Spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;
import java.util.List;

/**
 * A text view that shows the selected item, item 0 at first; a tap lists the items to choose from.
 */
public class MaterialSpinner extends AppCompatTextView {
    private List<?> items;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showList());
    }

    @SafeVarargs
    public final <T> void setItems(T... items) {
        // Needs at least one item, since items[0] is read next; an empty call throws.
        this.items = Arrays.asList(items);
        setText(String.valueOf(items[0]));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private void showList() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(this);
        popup.setModal(true);
        // The position indexes the same list the adapter shows, so the text and the listener both
        // get the tapped item.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setText(String.valueOf(items.get(position)));
            if (listener != null) listener.onItemSelected(this, position, id, items.get(position));
            popup.dismiss();
        });
        popup.show();
    }
}
