/*
 * Builds the created-codes list over History_Barcode_Activity.createItems with source 1. It then
 * stores the list, the empty layout and the adapter in static fields where other code can reach
 * them; each new view replaces them.
 */
package history.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.freebarcodegenerator.Activity_History.History_Barcode_Activity;

/**
 * The tab of created codes.
 */
public class CreatedHistoryFragment extends HistoryListFragment {
    public static RecyclerView recyclerView;
    public static RelativeLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createList(inflater, container, History_Barcode_Activity.createItems, 1);
        recyclerView = list;
        emptyLayout = empty;
        History_Barcode_Activity.createAdapter = adapter;
        return view;
    }
}
