/*
 * Callback contract for one load's outcome. A load completes, is canceled (with a released flag),
 * or fails; on failure the returned LoadErrorAction decides what happens next. onLoadStarted is
 * optional, with an empty default.
 */
package app.media;

import androidx.media3.exoplayer.upstream.Loader.LoadErrorAction;
import androidx.media3.exoplayer.upstream.Loader.Loadable;

import java.io.IOException;

public interface LoadCallback {

  void onLoadCompleted(
      Loadable loadable, long elapsedRealtimeMs, long loadDurationMs);

  void onLoadCanceled(
      Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

  LoadErrorAction onLoadError(
      Loadable loadable,
      long elapsedRealtimeMs,
      long loadDurationMs,
      IOException error,
      int errorCount);

  default void onLoadStarted(
      Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount) {}
}
