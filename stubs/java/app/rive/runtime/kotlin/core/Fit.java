// Stand-in for Rive Android (app.rive:rive-android, not served by any registry): only the members this app calls.
package app.rive.runtime.kotlin.core;

/** How the artboard is fitted into the view. */
public enum Fit {
    /**
     * Only CONTAIN here; Rive's Fit also has FILL, COVER and more.
     */
    CONTAIN
}
