package app.adapters;

/**
 * Interface to add the listeners to an item in the adapter
 */
public interface ItemListener{

    void onLoadMore();

    /**
     * SearchableListAdapter passes, in order: id, name, city, address, email, mobile, status
     * ("selected").
     */
    void onItemSelected(String id, String name, String city, String address, String email, String mobile, String status);

}
