package app.media;

import java.io.IOException;

public interface LoadCallback {

  void onLoadCompleted(
      LoadData loadData, long elapsedRealtimeMs, long loadDurationMs);

  void onLoadCanceled(
      LoadData loadData, long elapsedRealtimeMs, long loadDurationMs, boolean released);

  LoadErrorOutcome onLoadError(
      LoadData loadData,
      long elapsedRealtimeMs,
      long loadDurationMs,
      IOException error,
      int errorCount);

  /**
   * The default does nothing, so implementations override this only if they need load-start
   * notifications.
   */
  default void onLoadStarted(
      LoadData loadData, long elapsedRealtimeMs, long loadDurationMs, int retryCount) {}
}
