package common.lib.core.api;

/**
 * Marker of a service the locator keeps one shared instance of.
 */
public interface Manager {
}
