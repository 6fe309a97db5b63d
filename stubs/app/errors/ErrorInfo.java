/* Stands in for media3's MediaLoadData. */
package app.errors;

public final class ErrorInfo {
}
