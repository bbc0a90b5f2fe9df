/*
 * Read-only view of a locations screen's state: current item, flags and selection.
 */
package app.model;

public interface LocationsState {
    LocationItem getCurrentItem();
    boolean isSelected();
    boolean isEnabled();
    boolean isConnected();
    boolean isLoading();
    boolean isEmpty();
    Selection getSelection();
}
