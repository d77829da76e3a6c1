/*
 * Declares no methods, so implementing it adds only a type.
 */
package app.preload.api;

public interface Marker {
}
