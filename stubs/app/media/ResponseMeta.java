/* Stands in for media3's LoadEventInfo. */
package app.media;

public final class ResponseMeta {
}
