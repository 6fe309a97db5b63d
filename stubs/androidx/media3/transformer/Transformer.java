/*
 * Stand-in for media3-transformer's Transformer, which no registry here serves. It renders
 * nothing: the export, posted on the main looper, copies the item's input file to the output path
 * and reports completion, or an ExportException when the input can't be read; cancel drops it and,
 * as media3's does, refuses a thread other than the main one.
 */
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public final class Transformer {
    private final List<Listener> listeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    private Transformer(List<Listener> listeners) {
        this.listeners = listeners;
    }

    public void start(EditedMediaItem item, String path) {
        Composition composition = new Composition(item);
        ExportResult result = new ExportResult();
        pending = () -> {
            pending = null;
            try {
                File input = new File(item.mediaItem.localConfiguration.uri.getPath());
                Files.copy(input.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | RuntimeException e) {
                ExportException error = new ExportException("Input can't be read", e);
                for (Listener listener : listeners) listener.onError(composition, result, error);
                return;
            }
            for (Listener listener : listeners) listener.onCompleted(composition, result);
        };
        handler.post(pending);
    }

    public void cancel() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Transformer accessed off the main thread");
        if (pending != null) handler.removeCallbacks(pending);
        pending = null;
    }

    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {}

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {}
    }

    public static final class Builder {
        private final List<Listener> listeners = new ArrayList<>();

        public Builder(Context context) {}

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Builder experimentalSetTrimOptimizationEnabled(boolean enabled) {
            return this;
        }

        public Transformer build() {
            return new Transformer(listeners);
        }
    }
}
