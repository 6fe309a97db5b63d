/*
 * One class serves as many unrelated callbacks. The constructor stores an int kind and an Object
 * target, and each interface method casts target to the type that method expects and forwards the
 * call to it. Only invoke, accept and onPost branch on kind; every other method ignores it, so the
 * interface used to call an instance, together with its target, decides what happens. A kind or
 * target that does not match the called method fails with a ClassCastException at the first cast.
 * Both fields are final, so an instance keeps one role for its lifetime.
 */
package app.bluetooth2;

import compat.ViewCompat;
import view.InsetsListener;
import view.InsetsState;
import view.WindowInsetsCompatImpl;
import view.WindowInsetsCompat;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;

import plugin.WatchManager;
import app.bluetooth.callbacks.CallbackAction;
import app.bluetooth.spp.SppReadThread;
import app.spp.SppChannel;
import app.spp.UuidState;
import app.watch.FileReadListener;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.tool.callback.BaseCallbackManager;
import com.jieli.jl_rcsp.watch.fatfs.FatFsWatch;
import com.jieli.jl_rcsp.watch.fatfs.FileReadCallback;

import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

import exoplayer.ComponentListener;
import androidx.media3.exoplayer.DecoderCounters;
import exoplayer.ErrorTask;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import exoplayer.InternalPlayer;
import exoplayer.InternalPlayerOwner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ts.SeiReader;

import androidx.media3.common.Tracks;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import exoplayer.MediaMetricsListener;
import exoplayer.ProcessingErrorListener;

import androidx.media3.common.Player.Listener;

import util.ParsableByteArray;

import extractor.CeaUtil;
import extractor.SeekTimestampConverter;
import extractor.SeiConsumer;

import text.CueEncoder;
import text.SubtitleExtractor;

/**
 * Shared callback adapter; {@code kind} selects which callback it acts as.
 */
public final class DispatchAdapter implements view.OnApplyWindowInsetsListener, view.ViewPredicate, SeekTimestampConverter, CallbackAction, BaseCallbackManager.CallbackImpl, ListenerSet.Event, FileReadCallback, RcspAuth.IRcspAuthOp, ProcessingErrorListener, Consumer, SeiConsumer
{
    /**
     * Read only by the switches in invoke, accept and onPost, which name kinds 8, 11, 17 to 22 and
     * 24 to 26; the EventTime constructors set 27, 26 or the caller's value.
     */
    public final int kind;
    /**
     * Never null-checked. Its runtime type must match what the called method casts it to, for
     * example FlacStreamMetadata for timeUsToTargetTime or Class[] for test.
     */
    public final Object target;

    public DispatchAdapter (int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

   
    /**
     * The error is not handled on the calling thread. It goes into an ErrorTask built with 4 and
     * the owner's internal player, and that task is handed to the player's executor, which decides
     * when it runs.
     */
    @Override
    public void onError(VideoFrameProcessingException update) {
        InternalPlayer handler = ((InternalPlayerOwner) target).internalPlayer;
        ErrorTask task = new ErrorTask(4, handler, update);
        handler.executor.execute(task);
    }



    
    /**
     * obj1 is the listener being notified, and target is the payload captured when the adapter was
     * built.
     */
    @Override
    public void invoke(Object obj1) {
        // Kinds 17 to 22 hand target to a Player.Listener, and 24 to 26 update a MediaMetricsListener. Any other
        // kind only dereferences obj1, so a null obj1 still throws.
        switch (kind) {
            case 17:
                ((Listener) obj1).onMediaMetadataChanged((MediaMetadata) target);
                break;
            case 18:
                ((Listener) obj1).onMetadata((Metadata) target);
                break;
            case 19:
                ((Listener) obj1).onCues((CueGroup) target);
                break;
            // Unlike case 17, the metadata is read from the player when invoke runs, not fixed at
            // construction, so repeated calls can deliver different values.
            case 20:
                ((Listener) obj1).onMediaMetadataChanged(((ComponentListener) target).player.mediaMetadata);
                break;
            case 21:
                ((Listener) obj1).onTracksChanged((Tracks) target);
                break;
            case 22:
                ((Listener) obj1).onCues((ImmutableList) target);
                break;
            // Replaces any earlier pending error, so only the most recent one is kept.
            case 24:
                ((MediaMetricsListener) obj1).pendingPlayerError = (PlaybackException) target;
                break;
            case 25:
                MediaMetricsListener collector = (MediaMetricsListener) obj1;
                int y = collector.droppedFrames;
                // For example, droppedFrames 3 and droppedBufferCount 2 leave droppedFrames at 5,
                // and playedFrames grows by renderedOutputBufferCount in the same way.
                DecoderCounters counters = (DecoderCounters) target;
                // Counters accumulate: each call adds the dropped and rendered buffers to the frame counts, and never resets them.
                collector.droppedFrames = y + counters.droppedBufferCount;
                collector.playedFrames += counters.renderedOutputBufferCount;
                break;
            case 26:
                MediaMetricsListener errorCollector = (MediaMetricsListener) obj1;

                MediaLoadData errorInfo = (MediaLoadData) target;

                // Only dataType is copied, and a later kind-26 event overwrites the value an
                // earlier one left.
                errorCollector.ioErrorType = errorInfo.dataType;
                break;

               // Kind 27, set by the EventTime-and-timestamp constructor, reaches this branch, so
               // such an adapter does nothing beyond the cast of obj1.
               default:
                ((MediaMetricsListener) obj1).getClass();
                break;
        }
    }

    /**
     * The cast to CuesWithTiming runs before the switch, so any other object fails for every kind.
     */
    @Override
    public void accept(Object obj) {
        int i = kind;
        CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
        // Kind 11 records a sample on the subtitle extractor. Every other kind forwards the cues to
        // a Q_2 target.
        switch (i) {
            case 11:
                SubtitleExtractor extractor = (SubtitleExtractor) target;
                long j = cuesWithTiming.startTimeUs;
                ImmutableList list = cuesWithTiming.cues;
                // Only durationUs and the cues go into the encoded bytes; startTimeUs is carried
                // next to them in the Sample.
                byte[] encoded = CueEncoder.encode(cuesWithTiming.durationUs, list);
                SubtitleExtractor.Sample sample = new SubtitleExtractor.Sample(j, encoded);
                // The sample is always queued in samples. It is passed on to writeToOutput only when
                // no seek time is set or the cues end at or after it.
                extractor.samples.add(sample);
                // For example, with seekTimeUs at 5,000,000, cues ending at 4,000,000 are queued
                // but not written, while cues ending at 5,000,000 or 6,000,000 are also written.
                long limit = extractor.seekTimeUs;
                // -9223372036854775807L marks an unset time
                if (limit == -9223372036854775807L || cuesWithTiming.endTimeUs >= limit) {
                    extractor.writeToOutput(sample);
                    return;
                }
                return;
            default:
                ((ImmutableList.Builder) target).add(cuesWithTiming);
                return;
        }
    }

    @Override
    public void consume(long j, ParsableByteArray data) {
        // Ignores kind and passes the timestamp and payload, together with the reader's outputs,
        // to CeaUtil.consume.
        SeiReader holder = (SeiReader) target;
        CeaUtil.consume(j, data, holder.outputs);
    }


    @Override
    public void onResult(Object obj) {
        // obj must be a byte array. It is passed with the stored callback to
        // FatFsWatch.deliverFile.
        FatFsWatch.deliverFile((OnWatchOpCallback) target, (byte[]) obj);
    }



    /**
     * Returns false without sending when device, data or the manager's connectionManager is null;
     * otherwise it returns whatever sendData reports.
     */
    @Override
    public boolean sendAuthDataToDevice(BluetoothDevice device, byte[] data) {
        WatchManager plugin = (WatchManager) target;
        boolean sent = false;
        if (device != null && data != null) {
            ConnectionManager bondHelper = plugin.connectionManager;
            if (bondHelper != null) {
                sent = bondHelper.sendData(device, data);
            }
        }
        return sent;
    }

    @Override
    public void onPost(Object fileReadListener) {
        int i = this.kind;
        FileReadListener listener = (FileReadListener) fileReadListener;

        // With kind 8, target goes to onSdCardStatusChange as an ArrayList; with any other kind,
        // it goes to onFileReceiver as a List.
        switch (i) {
            case 8:
                listener.onSdCardStatusChange((ArrayList) target);
                return;
            default:
                listener.onFileReceiver((List) target);
        }
    }


    /**
     * Ignores kind and calls onServiceChanged on the given wrapper with the stored BluetoothGatt.
     */
    @Override
    public void dispatch(Object callback) {
        ((GattCallbackWrapper) callback).onServiceChanged((BluetoothGatt) target);
    }

   
    /**
     * The result is clamped to the range 0 to totalSamples - 1. With totalSamples 80,000, the
     * 88,200 from the example below becomes 79,999, and a negative timestamp gives 0.
     */
    @Override
    public long timeUsToTargetTime(long timestamp) {
        FlacStreamMetadata streamMetadata = (FlacStreamMetadata) target;
        long totalSamples = streamMetadata.totalSamples;

        // The multiply runs before the divide, so timestamp times sampleRate must fit in a long.
        // For example, 2,000,000 × 44,100 / 1,000,000 = 88,200.
        long sampleNumber = (timestamp * streamMetadata.sampleRate) / 1000000;

        // The upper bound is totalSamples - 1, so totalSamples = 0 gives a bound of -1.
        return Util.constrainValue(sampleNumber, 0L, totalSamples - 1);
    }


    /**
     * target must be an AppCompatEditText, and wrapper.target an InputContentInfoCompatImpl. The
     * method returns false early only when requestPermission throws; otherwise the result depends
     * on performReceiveContent.
     */
    public boolean commitContent(app.media.TypedWrapper wrapper, int i, Bundle bundle) {
        // requestPermission and the extra below are added only when bit 1 of i is set on API 25 or
        // later. In every other case the bundle is passed through as given.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((contentinfo.InputContentInfoCompatImpl) wrapper.target).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable s = (Parcelable) ((contentinfo.InputContentInfoCompatImpl) wrapper.target).getInputContentInfo();
            // The extras are copied rather than written into the caller's Bundle, and a null
            // bundle becomes an empty one.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", s);
        }
        contentinfo.InputContentInfoCompatImpl content = (contentinfo.InputContentInfoCompatImpl) wrapper.target;
        // The clip takes the content description as its label and holds one item with the content
        // URI. Both builders below set source to 2.
        ClipData clipData = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        contentinfo.BuilderCompat builder;
        // Both branches build the same payload. API 31+ uses a TypedWrapper, while older levels fill
        // BuilderCompatImpl fields directly.
        if (Build.VERSION.SDK_INT >= 31)
            builder = new app.media.TypedWrapper(clipData, 2);
        else {
            contentinfo.BuilderCompatImpl compatBuilder = new contentinfo.BuilderCompatImpl();
            builder = compatBuilder;
            compatBuilder.clip = clipData;
            compatBuilder.source = 2;
        }
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(bundle);

        // Returns true only when performReceiveContent returns null.
        return ViewCompat.performReceiveContent((appcompat.AppCompatEditText) target, builder.build()) == null;
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Each value is the side-by-side maximum of the insets for masks 519 and 64. The first
        // respects visibility and the second ignores it.
        InsetsState state = (InsetsState) target;
        WindowInsetsCompatImpl insets = windowInsets.impl;
        androidx.core.graphics.Insets alignmentInsets = androidx.core.graphics.Insets.max(insets.getInsets(519), insets.getInsets(64));
        androidx.core.graphics.Insets safeDrawingInsets = androidx.core.graphics.Insets.max(insets.getInsetsIgnoringVisibility(519), insets.getInsetsIgnoringVisibility(64));
        // Nothing happens unless either inset changed. Then both are stored and pushed to every
        // item, walking state.listeners from last to first. The insets are returned unconsumed.
        if (!alignmentInsets.equals(state.insets) || !safeDrawingInsets.equals(state.insetsIgnoringVisibility)) {
            state.insets = alignmentInsets;
            state.insetsIgnoringVisibility = safeDrawingInsets;
            int size = state.listeners.size() - 1;
            while (size >= 0) {
                InsetsListener item = (InsetsListener) state.listeners.get(size);
                item.insets = alignmentInsets;
                item.insetsIgnoringVisibility = safeDrawingInsets;
                item.onInsetsChanged();
                size--;
            }
        }
        return windowInsets;
    }

    /**
     * Returns true for the first class in the target array that view is an instance of, subclasses
     * included. An empty array, or no match, gives false.
     */
    @Override
    public boolean test(View view) {
        for (int i = 0; i < ((Class[]) target).length; i++) {
            if (((Class[]) target)[i].isInstance(view)) {
                return true;
            }
        }
        return false;
    }
    /**
     * token and timestamp are not stored, and the fixed kind 27 falls to the default branch of
     * invoke.
     */
    public DispatchAdapter (EventTime token, Object target, long timestamp){
        this.kind = 27;
        this.target = target;
    }

    /**
     * token is not stored; the caller's kind chooses the branch later.
     */
    public DispatchAdapter (EventTime token, Object target, int kind){
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 26 with errorInfo as target feeds case 26 of invoke, which copies errorInfo.dataType into the
     * collector.
     */
    public DispatchAdapter (EventTime token, LoadEventInfo meta, MediaLoadData errorInfo, IOException e, boolean z){
        // token, meta, e and z are not stored.
        this.kind = 26;
        this.target = errorInfo;
    }

    /**
     * target must be the SppConnectionManager. When it has no UuidState for device, nothing
     * happens, not even the status report.
     */
    public void onConnectionResult(BluetoothDevice device, UUID uuid, int status, BluetoothSocket socket) {
        SppConnectionManager sppManager = (SppConnectionManager) this.target;
        UuidState state = sppManager.getUuidState(device);
        if (state != null) {
            // The uuid leaves the pending set whatever the result. A read thread starts only when
            // status == 2. Status is reported in every case; once the uuid is settled (not 1, still
            // connecting), the next uuid is tried, so uuids connect one at a time.
            state.pendingUuids.remove(uuid);
            if (status == 2) {
                // Each read thread gets its own SppDataHandler, bound to the same manager.
                SppReadThread readThread = new SppReadThread(device, uuid, socket, new SppDataHandler(sppManager));
                readThread.start();
                SppChannel channel = state.getChannel(readThread.uuid);
                // When no channel exists for the thread's uuid, the thread still runs, but no
                // channel holds a reference to it.
                if (channel != null) {
                    channel.readThread = readThread;
                }
            }
            sppManager.notifySppStatus(device, uuid, status);
            UUID nextUuid = status == 1 ? null : state.nextUuid();
            if (nextUuid != null) {
                sppManager.connectSpp(device, nextUuid);
            }
        }
    }
}
