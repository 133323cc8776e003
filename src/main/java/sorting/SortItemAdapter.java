package sorting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import java.util.Collections;
import java.util.List;

import storage.ItemStorage;

/**
 * The drag-sort list of cart lines. In manual mode ("") each row has a handle that starts a
 * drag; every move is written to the cart store and reported to the SortChangeListener. In
 * "Auto" mode the list shows the order the server chose and has no handles. Without a
 * SortChangeListener the list is reordered in memory only.
 */
public class SortItemAdapter extends RecyclerView.Adapter<SortItemAdapter.SortViewHolder> {

    private final Context context;
    private final List<PItemModel> items;
    private final DragStartListener dragStartListener;
    private final SortChangeListener sortChangeListener;
    private final String mode;

    public SortItemAdapter(Context context, List<PItemModel> items, DragStartListener dragStartListener,
                           SortChangeListener sortChangeListener, String mode) {
        this.context = context;
        this.items = items;
        this.dragStartListener = dragStartListener;
        this.sortChangeListener = sortChangeListener;
        this.mode = mode;
    }

    public SortItemAdapter(Context context, List<PItemModel> items, DragStartListener dragStartListener) {
        this(context, items, dragStartListener, null, "");
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.sort_item, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final SortViewHolder holder, int position) {
        PItemModel item = items.get(position);
        holder.nameText.setText(item.getItemName());
        holder.detailText.setText(item.getItemModel() + "  x " + item.getItemQty());
        if (mode.equalsIgnoreCase("Auto")) {
            holder.handle.setVisibility(View.GONE);
            holder.handle.setOnTouchListener(null);
            return;
        }
        holder.handle.setVisibility(View.VISIBLE);
        holder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Moves the row at fromPosition to toPosition and keeps the new order. */
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        if (sortChangeListener != null) {
            new ItemStorage().saveItems(context, items);
            sortChangeListener.onSortChanged("Manual");
        }
    }

    static class SortViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView detailText;
        final ImageView handle;

        SortViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.sortItemName);
            detailText = (TextView) itemView.findViewById(R.id.sortItemDetail);
            handle = (ImageView) itemView.findViewById(R.id.sortItemHandle);
        }
    }
}
