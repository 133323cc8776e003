package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart: the list of PItemModel lines kept under the "item" key of the "Item" preferences.
 * Other keys of that file (such as "type") are left alone. Every write is committed at once so
 * the preferences file exists as soon as a line is stored.
 */
public class ItemStorage {

    public static final String PREFS_NAME = "Item";
    public static final String ITEM_KEY = "item";

    public ItemStorage() {
    }

    /** The stored lines in their stored order; an empty list when nothing is stored. */
    public ArrayList<PItemModel> getItems(Context context) {
        ArrayList<PItemModel> items = new ArrayList<>();
        String stored = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(ITEM_KEY, "");
        if (stored == null || stored.isEmpty()) {
            return items;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            List<?> read = (List<?>) in.readObject();
            in.close();
            for (Object o : read) {
                items.add((PItemModel) o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /** Replaces the stored lines with the given list, in its order. */
    public void saveItems(Context context, List<PItemModel> items) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        try {
            for (PItemModel item : items) {
                // An image list of a kind that cannot be serialized is stored as an ArrayList copy.
                if (item.getItemImageList() != null && !(item.getItemImageList() instanceof ArrayList)) {
                    item.setItemImageList(new ArrayList<>(item.getItemImageList()));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<>(items));
            out.close();
            editor.putString(ITEM_KEY, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /** Appends a line. */
    public void addItem(Context context, PItemModel item) {
        ArrayList<PItemModel> items = getItems(context);
        items.add(item);
        saveItems(context, items);
    }

    /** Replaces the line at index. */
    public void updateItem(Context context, PItemModel item, int index) {
        ArrayList<PItemModel> items = getItems(context);
        items.set(index, item);
        saveItems(context, items);
    }

    /** Removes the line at index. */
    public void removeItem(Context context, int index) {
        ArrayList<PItemModel> items = getItems(context);
        items.remove(index);
        saveItems(context, items);
    }
}
