package app.product.history;

public interface EntrySaveListener {
    /**
     * Receives the product id, its cart position and the picked date.
     */
    void onEntrySaved(String productId, String position, String date);
}
