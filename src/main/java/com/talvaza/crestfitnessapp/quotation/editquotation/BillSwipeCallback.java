/*
 * Handles swipe gestures on the bill's item list. A left swipe deletes the row from the stored
 * items and from the adapter, then offers an undo snackbar. A right swipe opens the item in an
 * edit screen, and dragging never reorders rows. onSwiped reads and writes state owned by the
 * EBill activity: its item list, adapter, recycler, count label and date-filtered product list.
 * onChildDraw paints a colored strip and an icon behind the row as it slides.
 */
package com.talvaza.crestfitnessapp.quotation.editquotation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import java.util.ArrayList;

import app.ids.DimenIds;
import edit.ItemEditActivity;
import storage.ItemStorage;

class BillSwipeCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Host activity that supplies the item list, adapter and views, and serves as the context for
     * storage, resources and the launched edit screen.
     */
    final EBill bill;

    /**
     * One Paint is reused for every background and icon draw, so its color is reset on each frame
     * for the current swipe direction.
     */
    final Paint paint;

    final ItemStorage storage;

    final RelativeLayout layout;

    BillSwipeCallback(EBill bill, int dragDirs, int swipeDirs, ItemStorage piDataStorage, RelativeLayout rlay, Paint paint) {
        super(dragDirs, swipeDirs);
        this.bill = bill;
        this.storage = piDataStorage;
        this.layout = rlay;
        this.paint = paint;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false refuses every drag move, so rows keep their order even if drag
        // directions are enabled.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Refreshes bill.itemList from storage before it is indexed by the swiped row's position.
        bill.loadItemsFromStorage();
        int position = viewHolder.getAdapterPosition();
        PItemModel item = bill.itemList.get(position);


        // left swipe removes the item
        if (direction == ItemTouchHelper.LEFT) {
            // The stored entry is found by item id plus the position as a string. When the lookup
            // gives -1, the storage removal is skipped but the row still leaves the adapter.
            if (bill.findItemIndexById(item.getItemId(), "" + position) != -1) {
                storage.removeItem(bill.getBaseContext(), bill.findItemIndexById(item.getItemId(), "" + position));
            }
            bill.itemAdapter.removeItem(position);

            // The count label shows only while at least one row remains; deleting the only row
            // hides it.
            if (bill.itemAdapter.getItemCount() > 0) {
                bill.itemCountText.setVisibility(View.VISIBLE);
            } else {
                bill.itemCountText.setVisibility(View.GONE);
            }

            Snackbar snackbar;
            snackbar = Snackbar.make(layout, "" + "Item was removed from the list.", Snackbar.LENGTH_LONG);
            // Undo puts the same PItemModel object back into the adapter at the captured position
            // and scrolls to it.
            snackbar.setAction("UNDO", v -> {
                // undo is selected, restore deleted item
                bill.itemAdapter.insertItem(item, position);
                bill.itemRecycler.scrollToPosition(position);
                if (bill.itemAdapter.getItemCount() > 0) {
                    bill.itemCountText.setVisibility(View.VISIBLE);
                } else {
                    bill.itemCountText.setVisibility(View.GONE);
                }
            });
            // Replaces the LENGTH_LONG duration with 2000 ms, which is how long the UNDO action
            // stays reachable.
            snackbar.setDuration(2000);
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            // right swipe opens the item for editing
            if (direction == ItemTouchHelper.RIGHT) {
                // Rebinding the row slides it back into view, since a right swipe keeps the item
                // in the list.
                bill.itemAdapter.notifyItemChanged(position);
                String selDate = EBill.formatDateToServer(bill.deliveryDateText.getText().toString().trim());
                // When no products are loaded for the selected date, this swipe only starts
                // fetching them and no edit screen opens.
                if (bill.productsByDate.size() > 0) {
                    ArrayList mProductList = new ArrayList<>(bill.productsByDate);
                    Intent editIntent = new Intent(bill, ItemEditActivity.class);
                    editIntent.putExtra("mPos", "" + position);
                    editIntent.putExtra("mPrice", item.getItemSPrice());
                    editIntent.putExtra("mQty", item.getItemQty());
                    editIntent.putExtra("mDate", selDate);
                    editIntent.putExtra("mStatus", bill.bookingMode);
                    editIntent.putExtra("mPrd", mProductList);
                    // Request code 720 is what the bill activity's onActivityResult receives when
                    // the edit screen returns. The position travels as a string in mPos.
                    bill.startActivityForResult(editIntent, 720);
                } else {
                    bill.fetchProductsByDate(selDate);
                }
            }
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                  @NonNull RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // draw the swipe background and icon behind the row
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            float height = (float) itemView.getBottom() - (float) itemView.getTop();
            // The icon box is one third of the row height on each side. For a 90 px row, margin is
            // 30, so the icon spans 30 to 60 px from the edge and the middle 30 px vertically.
            float margin = height / 3;
            Bitmap icon;

            // Positive dX means a right swipe; a dX of zero or less takes the delete branch.
            if (dX > 0) {
                paint.setColor(Color.parseColor("#388E3C"));
                // The strip's right edge is dX itself, so it widens as the swipe goes further.
                RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                c.drawRect(background, paint);

                // The icon bitmap is decoded from resources on every frame of the swipe.
                icon = BitmapFactory.decodeResource(bill.getResources(), DimenIds.ic_edit);

                RectF dest = new RectF((float) itemView.getLeft() + margin,
                        (float) itemView.getTop() + margin,
                        (float) itemView.getLeft() + 2 * margin,
                        (float) itemView.getBottom() - margin);
                c.drawBitmap(icon, null, dest, paint);
            } else {
                paint.setColor(Color.parseColor("#D32F2F"));
                // The left edge is right plus dX because dX is negative here. For example, right
                // 1080 and dX -200 give a strip from 880 to 1080.
                RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                c.drawRect(background, paint);

                icon = BitmapFactory.decodeResource(bill.getResources(), DimenIds.ic_delete);
                RectF dest = new RectF((float) itemView.getRight() - 2 * margin,
                        (float) itemView.getTop() + margin,
                        (float) itemView.getRight() - margin,
                        (float) itemView.getBottom() - margin);
                c.drawBitmap(icon, null, dest, paint);
            }

        }

        // Called last, so the default handling moves the row by dX on top of the background
        // already drawn.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
