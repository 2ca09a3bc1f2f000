/*
 * Lets a layered item switch between two display modes given as a boolean flag.
 */
package inair.api;

public interface IALayered {

    void changeActiveMode(boolean mode);
}
