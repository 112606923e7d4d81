/*
 * Callback interface for one parameterless action, invoked through onAction.
 */
package app.database;

public interface ActionListener {
    void onAction();
}
