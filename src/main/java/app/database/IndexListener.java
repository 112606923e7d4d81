/*
 * Callback interface notified through onIndexChanged with a new int index.
 */
package app.database;

public interface IndexListener {
    void onIndexChanged(int index);
}
