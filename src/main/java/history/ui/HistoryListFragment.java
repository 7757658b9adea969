/*
 * Inflates one tab and wires its adapter to an ItemTouchHelper, so a drag started from a row runs
 * through ItemMoveCallback back into the adapter. It shows either the list or the empty layout,
 * chosen by whether the items are empty at build time.
 */
package history.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.freebarcodegenerator.R;

import java.util.ArrayList;

import app.history.BarcodeHistoryItem;
import app.history.HistoryAdapter;
import drag.ItemMoveCallback;

/**
 * One history tab: the list of its codes, dragged by their thumbnails, or its empty layout.
 */
abstract class HistoryListFragment extends Fragment {
    RecyclerView list;
    RelativeLayout empty;
    HistoryAdapter adapter;

    /** Builds the tab over the given list; source 0 is scanned, 1 created. */
    View createList(LayoutInflater inflater, ViewGroup container, ArrayList<BarcodeHistoryItem> items, int source) {
        View view = inflater.inflate(R.layout.fragment_history_list, container, false);
        list = view.findViewById(R.id.history_list);
        empty = view.findViewById(R.id.history_empty);
        // The adapter needs a drag starter before the helper exists, and the helper needs the
        // adapter as its move listener. The one-slot array lets the lambda read a helper that is
        // filled in two lines later.
        final ItemTouchHelper[] touchHelper = new ItemTouchHelper[1];
        adapter = new HistoryAdapter(items, getActivity(), source, viewHolder -> touchHelper[0].startDrag(viewHolder));
        touchHelper[0] = new ItemTouchHelper(new ItemMoveCallback(adapter));
        touchHelper[0].attachToRecyclerView(list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        list.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
