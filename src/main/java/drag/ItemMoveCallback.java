/*
 * Lets rows be dragged only up and down, and only when a drag is started by hand; rows are never
 * swiped. While a row moves, each step past a neighbour is reported at once so the list can
 * reorder live. The first and last positions of the gesture are kept in two fields and compared on
 * release, and only a real change is passed on to be saved.
 */
package drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags rows up and down (started by DragStartListener, not by a long press); on the drop, the
 * move from the start to the end position is saved once.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;
    private int startPosition = RecyclerView.NO_POSITION;
    private int endPosition = RecyclerView.NO_POSITION;

    public interface ItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemMoveAndSave(int fromPosition, int toPosition);

        void onItemSelected(RecyclerView.ViewHolder viewHolder);

        void onItemClear(RecyclerView.ViewHolder viewHolder);
    }

    public ItemMoveCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Dragging row 2 down two places calls onItemMove(2,3) and then (3,4); endPosition ends at
        // 4 while startPosition stays 2, so clearView saves (2,4) once.
        endPosition = target.getAdapterPosition();
        listener.onItemMove(viewHolder.getAdapterPosition(), endPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // This is also called with a null holder when the drag ends, hence the check; only a drag
        // start sets both positions to the row's own.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            startPosition = endPosition = viewHolder.getAdapterPosition();
            listener.onItemSelected(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onItemClear(viewHolder);
        if (startPosition != RecyclerView.NO_POSITION && startPosition != endPosition)
            listener.onItemMoveAndSave(startPosition, endPosition);
        // Resetting here means a later release without a drag, or a drop in place, saves nothing.
        startPosition = endPosition = RecyclerView.NO_POSITION;
    }
}
