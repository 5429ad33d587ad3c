package common.lib.core.api;

/**
 * Marker of an item the locator creates anew on each request.
 */
public interface Creatable {
}
