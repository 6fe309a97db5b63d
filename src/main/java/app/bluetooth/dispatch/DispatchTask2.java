/*
 * Packages a deferred action as a Runnable. A caller stores a kind code and three untyped
 * arguments, then hands the task to an executor or handler; run() casts the arguments for that
 * kind and performs the action. The kinds cover video sink error delivery, BLE notification setup,
 * emoji font loading, watch plugin connection and dial images, analytics period updates, audio
 * track release, bitmap queueing, export error handling and saved item state. ListenerBroadcaster
 * creates kind 0, and kind 4 posts a DispatchTask back to a main handler. Any throwable, checked
 * or not, leaves run() unchanged through sneakyThrow.
 */
package app.bluetooth.dispatch;

import kotlin.jvm.functions.Function3;
import androidx.media3.common.Timeline;
import kotlin.io.CloseableKt;
import androidx.media3.common.VideoFrameProcessingException;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.media.metrics.EditingEndedEvent;
import android.media.metrics.EditingSession;
import android.media.metrics.MediaItemInfo;
import android.os.Handler;
import android.util.Log;

import com.jieli.jl_rcsp.impl.RcspAuth.OnRcspAuthListener;

import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.OnConvertListener;
import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_lansanix.FatFileSystem;
import com.jieli.jl_rcsp.util.CHexConver;
import com.jieli.jl_rcsp.util.JL_Log;

import app.bluetooth2.BleGlobals;
import app.bluetooth2.SppConnectionManager;
import app.bluetooth2.BleConnectionManager;
import app.bluetooth2.ConnectionManager;
import app.bluetooth2.DispatchAdapter;
import app.bluetooth2.StringHelper;

import app.bluetooth.DeviceHistoryManager;
import app.media2.MetricsBuilders;

import exoplayer.AudioSinkListener;
import exoplayer.AudioSinkListenerTask;
import exoplayer.DefaultAnalyticsCollector;
import exoplayer.DefaultAudioSink;
import exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import exoplayer.MediaPeriodQueue;
import exoplayer.video.InputVideoSink;
import exoplayer.video.VideoSinkException;
import exoplayer.video.VideoSinkListener;

import media.TrackFormat;

import com.google.common.collect.ImmutableList;

import app.ble.BleCharacteristic;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import app.util.BluetoothLogger;

import app.spp.ClassicConnectParam;

import plugin.WatchManager;

import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.ProgressHolder;

import merged.EntryHolder;

import transformer.BitmapSampleQueue;
import transformer.EditingMetricsApi35;
import androidx.media3.transformer.EditingMetricsCollector;
import transformer.ExportErrorEvent;
import transformer.MetricsReporter;
import transformer.OwnerHolder;
import transformer.Transformer;
import transformer.TransformerInternalListener;

import taskmodel.PendingTask;
import taskmodel.TaskCallback;

import tasks.TaskRunner;

import bluetooth.uuids.BluetoothUuids;

/** Runs one of several deferred actions, chosen by {@code kind}, on its three arguments. */
public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch run() takes; 0 through 13 have their own cases and every other value
     * falls to the saved-state branch.
     */
    public final int kind;
    /**
     * Receiver of the action for the chosen kind, cast only in run(), so a value of the wrong type
     * fails there with ClassCastException.
     */
    public final Object target;
    /**
     * First argument for the chosen kind, for example the BluetoothDevice in kind 1 or the image
     * bytes in kind 9.
     */
    public final Object arg;
    /**
     * Second argument for the chosen kind, for example the BleCharacteristic in kind 1 or the
     * result callback in kind 9.
     */
    public final Object extra;

    /**
     * kind comes last here though it is the first field; nothing is checked, so a mismatch between
     * kind and argument types surfaces only when run() executes.
     */
    public DispatchTask2(Object target, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // One try covers every branch so that any throwable, including the checked IOException
        // from file work in kind 9, reaches the catch at the end.
        try {
            switch (this.kind) {
                case 0: {
                    InputVideoSink entry = (InputVideoSink) this.target;
                    // getClass() serves as a null check: a null sink or input format throws
                    // NullPointerException before the listener is called.
                    entry.getClass();
                    TrackFormat format = entry.inputFormat;
                    format.getClass();
                    // The frame-processing error is wrapped with the sink's current input format
                    // and delivered on whatever thread runs this task, which ListenerBroadcaster
                    // picks as the sink's listener executor.
                    VideoSinkException playbackExceptionCompat = new VideoSinkException((VideoFrameProcessingException) this.extra, format);
                    VideoSinkListener playbackListenerCompat = (VideoSinkListener) this.arg;
                    playbackListenerCompat.onError(playbackExceptionCompat);
                    return;
                }
                case 1: {
                    // enabled stays false unless every step below succeeds; the check after the
                    // nested branches uses it to disconnect on any failure.
                    boolean enabled = false;
                    BluetoothGattDescriptor descriptor = null;
                    BleConnectionManager gattManager = (BleConnectionManager) this.target;
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) this.arg;
                    BluetoothGatt bluetoothGatt = gattManager.getGatt(bluetoothDevice);
                    // When the readiness check reports blocked, no GATT work is done and enabled
                    // remains false, so the device is still disconnected below.
                    boolean blocked = gattManager.checkBluetoothReady("switchBleCharacteristic", false);
                    String tag = gattManager.tag;
                    if (!blocked) {
                        BleCharacteristic bleCharacteristic = (BleCharacteristic) this.extra;
                        if (bleCharacteristic == null) {
                            BluetoothLogger.warn(tag, "switchBleCharacteristic", "Invalid parameter.");
                        } else if (bluetoothGatt == null) {
                            BluetoothLogger.warn(tag, "switchBleCharacteristic", "BluetoothGatt is null.");
                        } else {
                            BluetoothLogger.info(tag, "switchBleCharacteristic", bleCharacteristic.toString());
                            BluetoothGattService service = bluetoothGatt.getService(bleCharacteristic.serviceUUID);
                            // Each lookup that returns null, whether service, characteristic or
                            // descriptor, is logged and ends the attempt with enabled still false.
                            if (service == null) {
                                BluetoothLogger.warn(tag, "switchBleCharacteristic", "GattService is null.");
                            } else {
                                BluetoothGattCharacteristic characteristic = service.getCharacteristic(bleCharacteristic.characteristicUUID);
                                if (characteristic == null) {
                                    BluetoothLogger.warn(tag, "switchBleCharacteristic", "GattCharacteristic is null.");
                                } else {
                                    int requiredProperty = bleCharacteristic.requiredProperty;
                                    // The descriptor is fetched only if the characteristic has the
                                    // required property bit; for example properties
                                    // PROPERTY_NOTIFY (0x10) with requiredProperty
                                    // PROPERTY_INDICATE (0x20) AND to 0, so descriptor stays null
                                    // and the device is dropped.
                                    if ((characteristic.getProperties() & requiredProperty) != 0) {
                                        descriptor = characteristic.getDescriptor(BluetoothUuids.CLIENT_CONFIG_DESCRIPTOR);
                                    }
                                    if (descriptor == null) {
                                        BluetoothLogger.warn(tag, "switchBleCharacteristic", "GattDescriptor is null.");
                                    } else {
                                        try {
                                            // A RuntimeException from this call is logged and
                                            // treated as failure, leaving enabled false so the
                                            // disconnect below still happens.
                                            enabled = bluetoothGatt.setCharacteristicNotification(characteristic, true);
                                        } catch (RuntimeException e) {
                                            BluetoothLogger.warn(tag, "switchBleCharacteristic", "Exception : " + e.getMessage());
                                        }
                                        if (enabled) {
                                            // Local notification routing alone does not enable
                                            // delivery; the client configuration descriptor is
                                            // also written, with the indication value only when
                                            // requiredProperty equals PROPERTY_INDICATE and the
                                            // notification value otherwise.
                                            enabled = gattManager.writeDescriptor(bluetoothGatt, descriptor,
                                                    requiredProperty == BluetoothGattCharacteristic.PROPERTY_INDICATE ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                                                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, 0, false);
                                        } else {
                                            BluetoothLogger.info(tag, "switchBleCharacteristic", "BluetoothGatt#setCharacteristicNotification is failed.");
                                        }
                                        StringHelper.logResult("result : ", enabled, tag, "switchBleCharacteristic");
                                    }
                                }
                            }
                        }
                    }
                    // Every failure path, from a blocked adapter to a failed descriptor write,
                    // ends here and disconnects the device instead of leaving it connected without
                    // notifications.
                    if (!enabled) {
                        BluetoothLogger.info(tag, "enableBleCharacteristic", "Failed to enable characteristic.");
                        gattManager.disconnect(bluetoothDevice);
                    }
                    return;
                }
                case 2: {
                    emoji2.BackgroundDefaultLoader loader = (emoji2.BackgroundDefaultLoader) this.target;
                    util.MergedLibraryHelper callback = (util.MergedLibraryHelper) this.arg;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                    loader.getClass();
                    try {
                        // A null provider is turned into an exception so it takes the same failure
                        // path as any other error in this block.
                        emoji2.FontRequestEmojiCompatConfig provider = emoji2.DefaultEmojiCompatConfig.create(loader.context);
                        if (provider == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        emoji2.FontRequestMetadataLoader metadataLoader = (emoji2.FontRequestMetadataLoader) provider.metadataLoader;
                        // The given pool is stored as the metadata loader's executor while holding
                        // the loader's own lock.
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = threadPoolExecutor;
                        }
                        provider.metadataLoader.load(new emoji2.MetadataRepoLoaderCallback(callback, threadPoolExecutor));
                    } catch (Throwable th) {
                        callback.onFailed(th);
                        threadPoolExecutor.shutdown();
                    }
                    return;
                }
                case 3:
                    RcspAuth.notifyAuthSuccess((RcspAuth) this.target, (BluetoothDevice) this.arg, (OnRcspAuthListener) this.extra);
                    return;
                case 4: {
                    String[] names = FatFileSystem.listedPaths;
                    FatFileSystem fatFileSystem = (FatFileSystem) this.target;
                    // The file bytes are read on this thread and logged as hex, then handed to the
                    // adapter through a kind 8 DispatchTask posted to the file system's main
                    // handler, so the adapter receives them on that handler's thread.
                    byte[] openFile = fatFileSystem.openFile((String) this.arg);
                    JL_Log.w("FatFileSystem", "openFatFile", "file data : " + CHexConver.byte2HexStr(openFile));
                    fatFileSystem.mainHandler.post(new DispatchTask(8, (DispatchAdapter) this.extra, openFile));
                    return;
                }
                case 5: {
                    TaskRunner taskRunner = (TaskRunner) this.target;
                    taskRunner.getClass();
                    PendingTask pendingTask = (PendingTask) this.arg;
                    // The retry count is decremented before resubmitting, so each pass through
                    // this task uses up one retry; the same callback is reused.
                    pendingTask.retryCount--;
                    taskRunner.submit(pendingTask, (TaskCallback) this.extra);
                    return;
                }
                case 6:
                    BmpConvert.convert((BmpConvert) this.target, (OnConvertListener) this.arg, (String) this.extra);
                    return;
                case 7: {
                    WatchManager jieliBluetoothPlugin = (WatchManager) this.target;
                    // The scheduled-task reference is cleared first, whether the connect goes
                    // ahead or is aborted, so the plugin no longer holds a pending SPP connect.
                    jieliBluetoothPlugin.sppConnectTask = null;
                    // A manual disconnect requested after scheduling wins: the connect is skipped
                    // and only logged with the address from arg.
                    if (jieliBluetoothPlugin.manualDisconnectRequested) {
                        Log.d(jieliBluetoothPlugin.bleLogTag, "connect SPP aborted before execute: manualDisconnectRequested device=" + ((String) this.arg));
                        return;
                    }
                    ConnectionManager connectionManager = jieliBluetoothPlugin.connectionManager;
                    // With no connection manager nothing happens; otherwise the device in extra is
                    // connected over SPP with the globally configured classic connect options.
                    if (connectionManager != null) {
                        SppConnectionManager sppManager = connectionManager.sppManager;
                        sppManager.getClass();
                        ClassicConnectParam connectOption = BleGlobals.option.connectOption;
                        sppManager.connect((BluetoothDevice) this.extra, connectOption);
                    }
                    return;
                }
                case 8: {
                    WatchManager jieliBluetoothPlugin2 = (WatchManager) this.target;
                    jieliBluetoothPlugin2.getClass();
                    Log.d("JieliBluetoothPlugin", "reconnectInFlight timeout addr=" + ((String) this.arg) + " reason=" + ((String) this.extra));
                    // Runs when the reconnect timer fires: the in-flight flag, address and timeout
                    // reference are reset together so a new reconnect can start; arg and extra are
                    // used only for the log line.
                    jieliBluetoothPlugin2.reconnectInFlight = false;
                    jieliBluetoothPlugin2.reconnectAddress = null;
                    jieliBluetoothPlugin2.reconnectTimeout = null;
                    return;
                }
                case 9: {
                    WatchManager jieliBluetoothPlugin3 = (WatchManager) this.target;
                    jieliBluetoothPlugin3.getClass();
                    byte[] imageBytes = (byte[]) this.arg;
                    // Undecodable bytes give a null bitmap, which skips the file write and falls
                    // through to the saved-path fallback.
                    Bitmap decodeByteArray = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    String str;
                    if (decodeByteArray == null) {
                        str = null;
                    } else {
                        // If creating the temp file throws IOException, nothing here catches it;
                        // it leaves run() through sneakyThrow and the result callback is never
                        // invoked.
                        File createTempFile = File.createTempFile("jieli_bg_", ".png", jieliBluetoothPlugin3.context.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                        // If compress throws, the stream is closed with that error attached and
                        // the error is rethrown; on success the stream is closed normally and the
                        // bitmap recycled.
                        try {
                            decodeByteArray.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Throwable th2) {
                            try {
                                throw th2;
                            } finally {
                                CloseableKt.closeFinally(fileOutputStream, th2);
                            }
                        }
                        fileOutputStream.close();
                        decodeByteArray.recycle();
                        // For example, a PNG written to the cache dir as jieli_bg_ plus a
                        // generated suffix plus .png yields that absolute path, reported as
                        // success.
                        str = createTempFile.getAbsolutePath();
                    }
                    Function3 resultCallback = (Function3) this.extra;
                    if (str != null) {
                        resultCallback.invoke(Boolean.TRUE, str, null);
                        return;
                    }
                    // Fallback: a previously saved custom dial path counts as success only if that
                    // file still exists; otherwise the callback gets false, no path and an error
                    // message.
                    String string = jieliBluetoothPlugin3.preferences.getString("last_custom_dial_path", null);
                    if (string == null || !new File(string).exists()) {
                        resultCallback.invoke(Boolean.FALSE, null, "Failed to read background");
                    } else {
                        resultCallback.invoke(Boolean.TRUE, string, null);
                    }
                    return;
                }
                case 10: {
                    MediaPeriodQueue source = (MediaPeriodQueue) this.target;
                    source.getClass();
                    // The builder is built on the thread running this task, and the resulting list
                    // is copied into the tracker's database.
                    ImmutableList periods = ((ImmutableList.Builder) this.arg).build();
                    DefaultAnalyticsCollector collector = source.analyticsCollector;
                    ExoPlayerImpl player = collector.player;
                    player.getClass();
                    DeviceHistoryManager tracker = collector.mediaPeriodQueueTracker;
                    tracker.getClass();
                    tracker.database = ImmutableList.copyOf(periods);
                    // With a non-empty list the first period becomes preferredRoute and extra must
                    // be non-null to become callbackRoute; with an empty list both keep their
                    // previous values.
                    if (!periods.isEmpty()) {
                        tracker.preferredRoute = (MediaPeriodId) periods.get(0);
                        MediaPeriodId selected = (MediaPeriodId) this.extra;
                        selected.getClass();
                        tracker.callbackRoute = selected;
                    }
                    // fallbackRoute is computed only while it is unset, from the player, the
                    // stored periods, preferredRoute and the tracker's executor field.
                    if ((MediaPeriodId) tracker.fallbackRoute == null) {
                        tracker.fallbackRoute = DeviceHistoryManager.findBestMatch(player, (ImmutableList) tracker.database, (MediaPeriodId) tracker.preferredRoute, (Timeline.Period) tracker.executor);
                    }
                    // resolveRoute runs on every update, even when the list was empty, against the
                    // player's current timeline.
                    tracker.resolveRoute(player.getCurrentTimeline());
                    return;
                }
                case 11: {
                    AudioTrack audioTrack = (AudioTrack) this.target;
                    Handler handler = (Handler) this.arg;
                    AudioSinkListener listener = (AudioSinkListener) this.extra;
                    // flush or release may throw; the finally block still notifies the listener
                    // and updates the shared release count.
                    try {
                        audioTrack.flush();
                        audioTrack.release();
                    } finally {
                        // The listener notification is posted only while the handler's looper
                        // thread is alive.
                        if (handler.getLooper().getThread().isAlive()) {
                            handler.post(new AudioSinkListenerTask(26, listener));
                        }
                        synchronized (DefaultAudioSink.releaseExecutorLock) {
                            // pendingReleaseCount is shared across sinks and guarded by
                            // releaseExecutorLock; for example with two pending releases this one
                            // takes it from 2 to 1 and the executor stays, and the next takes it
                            // to 0, shuts the executor down and clears the reference.
                            if (--DefaultAudioSink.pendingReleaseCount == 0) {
                                ExecutorService executorService = DefaultAudioSink.releaseExecutor;
                                executorService.getClass();
                                executorService.shutdown();
                                DefaultAudioSink.releaseExecutor = null;
                            }
                        }
                    }
                    return;
                }
                // The holder's owner is cast to BitmapSampleQueue and given the bitmap along with
                // its format.
                case 12:
                    ((BitmapSampleQueue) ((OwnerHolder) this.target).owner).queueBitmap((Bitmap) this.arg, (TrackFormat) this.extra);
                    return;
                case 13: {
                    TransformerInternalListener resultListener = (TransformerInternalListener) this.target;
                    resultListener.getClass();
                    ImmutableList inputs = ((ImmutableList.Builder) this.arg).build();
                    // Encoder names come from the third and fourth slots of encoderNames, audio
                    // then video, and override the result builder only when non-null.
                    contentinfo.InputContentInfoCompatBaseImpl overrides = resultListener.encoderNames;
                    String str2 = (String) overrides.third;
                    String str3 = (String) overrides.fourth;
                    OwnerHolder holder = resultListener.transformerHolder;
                    holder.getClass();
                    ExportException m = (ExportException) this.extra;
                    int errorCode = m.errorCode;
                    Transformer transformer = (Transformer) holder.owner;
                    // For this error code, when the transformer is in state 5 or 6 or isExportResumed() is true,
                    // the builder is reset and processFullInput is called instead of reporting the error,
                    // and the method returns early.
                    if (errorCode == 7003) {
                        int state = transformer.transformerState;
                        if (state == 5 || state == 6 || transformer.isExportResumed()) {
                            // Both references to the current pipeline are dropped before the
                            // builder is reset and the full input rerun.
                            transformer.remuxingMuxerWrapper = null;
                            transformer.transformerInternal = null;
                            ExportResult.Builder resultBuilder = transformer.exportResultBuilder;
                            resultBuilder.reset();
                            // optimizationResult is set after reset() so that the reset does not
                            // clear it.
                            resultBuilder.optimizationResult = 6;
                            Transformer.processFullInput(transformer);
                            return;
                        }
                    }
                    ((ImmutableList.Builder) transformer.exportResultBuilder.processedInputsBuilder).addAll(inputs);
                    ExportResult.Builder resultBuilder = transformer.exportResultBuilder;
                    if (str2 != null) {
                        resultBuilder.audioEncoderName = str2;
                    }
                    if (str3 != null) {
                        resultBuilder.videoEncoderName = str3;
                    }
                    // The exception is stored on the builder before endExport and build, so the
                    // built result carries it.
                    resultBuilder.exportException = m;
                    transformer.endExport();
                    ExportResult result = resultBuilder.build();
                    // Listeners receive an ExportErrorEvent made from the transformer, the built
                    // result and the exception.
                    ExportErrorEvent errorEvent = new ExportErrorEvent(transformer, result, m);
                    transformer.listeners.sendEvent(-1, errorEvent);
                    // Editing metrics are reported only when the transformer allows collection;
                    // otherwise the export just ends with the state reset below.
                    if (transformer.canCollectEditingMetrics()) {
                        ProgressHolder progressHolder = new ProgressHolder(0);
                        int progress;
                        // The progress value is used only when getProgress returns 2; any other result
                        // reports -1 and no progress is added.
                        if (transformer.getProgress(progressHolder) == 2) {
                            progress = progressHolder.progress;
                        } else {
                            progress = -1;
                        }
                        EditingMetricsCollector metrics = transformer.editingMetricsCollector;
                        metrics.getClass();
                        boolean g = transformer.isExportResumed();
                        // The export error code is converted through ERROR_CODE_CONVERSION_MAP,
                        // and 1 is used for any code the map lacks.
                        EditingEndedEvent.Builder builder = metrics.createEditingEndedEventBuilder(3).setErrorCode(EditingMetricsCollector.ERROR_CODE_CONVERSION_MAP.get(errorCode, 1));
                        if (progress != -1) {
                            EditingMetricsApi35.setFinalProgressPercent(builder, progress);
                        }
                        metrics.addOperationTypes(builder, result, g);
                        ArrayList list = EditingMetricsCollector.getMediaItemInfos(result.processedInputs);
                        // Each processed input's media item info is added to the event, then the
                        // output's info is applied.
                        for (int i = 0; i < list.size(); i++) {
                            MetricsBuilders.addInputMediaItemInfo(builder, (MediaItemInfo) list.get(i));
                        }
                        MetricsBuilders.applyOutputMediaItemInfo(builder, EditingMetricsCollector.getOutputMediaItemInfo(result));
                        EditingEndedEvent editingEndedEvent = builder.build();
                        MetricsReporter reporter = metrics.metricsReporter;
                        // At most one editing-ended event is sent: sending is skipped when one was
                        // already reported or no session exists, and the flag is set only after a
                        // real send.
                        if (!reporter.hasReportedEditingEndedEvent) {
                            EditingSession editingSession = reporter.editingSession;
                            if (editingSession != null) {
                                editingSession.reportEditingEndedEvent(editingEndedEvent);
                                reporter.hasReportedEditingEndedEvent = true;
                            }
                        }
                        // A failure while closing the reporter is logged and not rethrown, so the
                        // state reset below still runs.
                        try {
                            reporter.close();
                        } catch (Exception e) {
                            androidx.media3.common.util.Log.e("EditingMetricsCollector", "error while closing the metrics reporter", e);
                        }
                    }
                    // State 0 and a null internal reference are set on both the metrics and
                    // non-metrics paths, but not on the early return for error code 7003.
                    transformer.transformerState = 0;
                    transformer.transformerInternal = null;
                    return;
                }
                default: {
                    // Any kind outside 0 to 13 lands here: arg becomes the entry's value and extra
                    // supplies the saved state and its id.
                    EntryHolder container = ((itemstate.EntryOwner) this.target).holder;
                    String value = (String) this.arg;
                    itemstate.RegistryEntry entry = (itemstate.RegistryEntry) container.entry;
                    // The value is stored first, so registry.runPending() sees the new value.
                    entry.value = value;
                    itemstate.StatefulItem item = (itemstate.StatefulItem) this.extra;
                    itemstate.SavedState stateValue = item.savedState();
                    itemstate.StateRegistry registry = entry.registry;
                    // A state is stored, keyed by item.id(), and stateSaved is set only when
                    // savedState() returns non-null; otherwise only runPending() runs.
                    if (stateValue != null) {
                        itemstate.StateStore store = registry.store;
                        int p = item.id();
                        itemstate.SavedStates states = store.states;
                        Integer valueOf = Integer.valueOf(p);
                        states.byId.put(valueOf, stateValue);
                        registry.stateSaved = true;
                    }
                    registry.runPending();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // The RuntimeException return type lets the call be written as a throw statement;
            // sneakyThrow itself never returns, so the original throwable propagates unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as the temp-file IOException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
