package app.adapters;

/**
 * Interface to add the listeners to an item in the adapter
 */
public interface ItemListener{

    void onLoadMore();

    /**
     * SearchableListAdapter passes, in order: code, title, action, extra, detail, subtitle,
     * "selected".
     */
    void onItemSelected(String customerCode, String language, String warrantyPeriod, String docType, String customerNumber, String customerName, String area);

}
