package app.product.history;

public interface EntrySaveListener {
    /**
     * Receives the saved entry's query and response plus a status message.
     */
    void onEntrySaved(String query, String response, String statusMessage);
}
