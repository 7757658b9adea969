/*
 * Declares two callbacks: one receives a list of selected items, one a single changed selection.
 */
package app.listener;

import app.model.CodeItem;
import app.model.CodeSelection;

import java.util.List;

public interface SelectionListener {
    void onItemsSelected(List<CodeItem> items);

    void onItemChanged(CodeSelection codeSelection);
}
