package sorting;

/**
 * Told when the order of the sort list changed; a non-empty state means the stored order is new.
 */
public interface SortChangeListener {
    void onSortChanged(String sortState);
}
