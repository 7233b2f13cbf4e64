/*
 * Callback for a row action, carrying the item, its adapter position and the id of the clicked
 * view or menu item.
 */
package unnamed;

public interface SongClickListener<T> {
    void onItemAction(T item, int position, int actionId);
}
