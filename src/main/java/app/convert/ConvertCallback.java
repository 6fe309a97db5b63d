/*
 * Routes watch-operation and image-conversion results to their waiters, reading target and arg by
 * kind. Dial lists are answered straight to Dart, and file reads are handed to the plugin's
 * executor. A conversion publishes its code through an IntRef before counting down the latch, so
 * the waiting thread reads the code only after it is set.
 */
package app.convert;

import kotlin.jvm.functions.Function3;
import app.bluetooth.dispatch.DispatchTask2;
import kotlin.jvm.internal.Ref.IntRef;
import app.watch.DialInfo;

import com.jieli.bmp_convert.OnConvertListener;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import plugin.WatchManager;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * One callback with several uses, chosen by kind: 18 answers getDialList with the dials' names,
 * 19 hands a watch file's bytes to the plugin's executor for the reader function (target and arg:
 * plugin, function), 20 records an image conversion's result code and releases its waiter.
 */
public final class ConvertCallback implements OnWatchOpCallback, OnConvertListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public ConvertCallback(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onSuccess(Object result) {
        // Answers with the dial names only, in the order the watch gave them.
        if (kind == 18) {
            List<String> names = new ArrayList<>();
            for (Object dial : (List) result) names.add(((DialInfo) dial).name);
            ((Result) target).success(names);
        } else {
            WatchManager plugin = (WatchManager) target;
            // The reader runs on the executor rather than on this callback's thread; DispatchTask2
            // of kind 9 gets the result and the function.
            plugin.executor.execute(new DispatchTask2(plugin, result, arg, 9));
        }
    }

    @Override
    public void onFailed(BaseError error) {
        // A failed list request still answers Dart, with an empty list, so the call does not hang.
        if (kind == 18) {
            ((Result) target).success(new ArrayList<>());
        } else {
            ((Function3) arg).invoke(Boolean.FALSE, null, error.getMessage());
        }
    }

    /**
     * The code is stored before countDown, so the thread released from await sees it.
     */
    @Override
    public void onConvertFinish(int result) {
        ((IntRef) target).element = result;
        ((CountDownLatch) arg).countDown();
    }

    /** CallbackRunnable's status roles: no kind made here takes a status. */
    public void onStatusChanged(boolean primary, boolean secondary) {
        throw new IllegalStateException("ConvertCallback kind " + kind + " takes no status");
    }

    /**
     * Static entry point for callers holding only the callback; it throws just as onStatusChanged
     * does.
     */
    public static void notifyStatus(ConvertCallback callback, boolean primary, boolean secondary) {
        callback.onStatusChanged(primary, secondary);
    }
}
