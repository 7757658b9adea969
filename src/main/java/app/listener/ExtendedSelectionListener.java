/*
 * Declares three callbacks: one receives a list of selected items, and two receive a single
 * selection that was changed or removed.
 */
package app.listener;

import app.model.CodeItem;
import app.model.CodeSelection;

import java.util.List;

public interface ExtendedSelectionListener {
    void onItemsSelected(List<CodeItem> items);

    void onItemChanged(CodeSelection codeSelection);

    void onItemRemoved(CodeSelection codeSelection);
}
