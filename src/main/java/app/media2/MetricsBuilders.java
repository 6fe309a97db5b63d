package app.media2;

import android.media.LoudnessCodecController;
import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;
import android.util.Size;

import audio.LoudnessCodecUpdateListener;

import concurrent.DirectExecutor;

/**
 * These are thin wrappers over framework media metrics and loudness APIs that exist only from
 * Android API 35. Callers must check the SDK level before calling any of them.
 */
public abstract class MetricsBuilders {

    public static LoudnessCodecController createLoudnessCodec(
            int audioSession, LoudnessCodecUpdateListener callback) {
        // Updates reach the callback through DirectExecutor.INSTANCE rather than an executor
        // chosen by the caller.
        return LoudnessCodecController.create(audioSession, DirectExecutor.INSTANCE, callback);
    }

    /**
     * The argument is passed to the builder unchanged as the event's final state.
     */
    public static EditingEndedEvent.Builder newEditingEndedEvent(int i) {
        return new EditingEndedEvent.Builder(i);
    }

    public static MediaItemInfo.Builder newMediaItemInfoBuilder() {
        return new MediaItemInfo.Builder();
    }

    public static void applyVideoDataSpace(MediaItemInfo.Builder builder, int i) {
        builder.setVideoDataSpace(i);
    }

    /**
     * The full duration and the clip duration are separate fields, and both take milliseconds.
     */
    public static void applyDurationMillis(MediaItemInfo.Builder builder, long j) {
        builder.setDurationMillis(j);
    }

    public static void addSampleMimeType(MediaItemInfo.Builder builder, String str) {
        builder.addSampleMimeType(str);
    }

    public static void applyVideoSampleCount(MediaItemInfo.Builder builder, long j) {
        builder.setVideoSampleCount(j);
    }

    public static void addInputMediaItemInfo(
            EditingEndedEvent.Builder builder, MediaItemInfo mediaItemInfo) {
        builder.addInputMediaItemInfo(mediaItemInfo);
    }

    public static void applyVideoFrameRate(MediaItemInfo.Builder builder, float f) {
        builder.setVideoFrameRate(f);
    }

    public static void applyAudioChannelCount(MediaItemInfo.Builder builder, int i) {
        builder.setAudioChannelCount(i);
    }

    public static void applyClipDurationMillis(MediaItemInfo.Builder builder, long j) {
        builder.setClipDurationMillis(j);
    }

    public static void applyVideoSize(MediaItemInfo.Builder builder, Size size) {
        builder.setVideoSize(size);
    }

    public static void addCodecName(MediaItemInfo.Builder builder, String str) {
        builder.addCodecName(str);
    }

    /**
     * Operation types accumulate. Each add call records one more value, so calling several of
     * these helpers records all of them on the same event.
     */
    public static void addOperationType2(EditingEndedEvent.Builder builder) {
        builder.addOperationType(2L);
    }

    public static void addOperationType128(EditingEndedEvent.Builder builder) {
        builder.addOperationType(128L);
    }

    public static void applyOutputMediaItemInfo(
            EditingEndedEvent.Builder builder, MediaItemInfo outputMediaItemInfo) {
        builder.setOutputMediaItemInfo(outputMediaItemInfo);
    }

    public static void applyAudioSampleRateHz(MediaItemInfo.Builder builder, int sampleRateHz) {
        builder.setAudioSampleRateHz(sampleRateHz);
    }

    public static void addDataType(MediaItemInfo.Builder builder, long dataType) {
        builder.addDataType(dataType);
    }

    public static void applyContainerMimeType(MediaItemInfo.Builder builder, String containerMimeType) {
        builder.setContainerMimeType(containerMimeType);
    }

    public static void addOperationType32(EditingEndedEvent.Builder builder) {
        builder.addOperationType(32L);
    }
}
