/*
 * Static one-call helpers over the Android media metrics and loudness APIs, each forwarding its
 * argument to the builder or factory it wraps. A caller creates an EditingEndedEvent.Builder for a
 * final state and one MediaItemInfo.Builder per clip. It fills the item builders through the apply
 * and add helpers, then attaches the built items as inputs or as the single output of the event.
 * The add helpers accumulate values such as several MIME types, codec names, data types or
 * operation-type flags, while each apply helper sets one value that a later call overwrites.
 */
package app.media2;

import android.media.LoudnessCodecController;
import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;
import android.util.Size;

import android.media.LoudnessCodecController.OnLoudnessCodecUpdateListener;

import concurrent.DirectExecutor;

/**
 * Declared abstract and holds only static members, so it is used without creating instances.
 */
public abstract class MetricsBuilders {

    /**
     * Passes DirectExecutor.INSTANCE as the executor for listener callbacks rather than taking one
     * from the caller; audioSession must be the id of the audio session whose codecs are managed.
     */
    public static LoudnessCodecController createLoudnessCodec(
            int audioSession, OnLoudnessCodecUpdateListener callback) {
        return LoudnessCodecController.create(audioSession, DirectExecutor.INSTANCE, callback);
    }

    /**
     * finalState goes straight to the platform builder and is expected to be one of
     * EditingEndedEvent's final-state constants.
     */
    public static EditingEndedEvent.Builder newEditingEndedEvent(int finalState) {
        return new EditingEndedEvent.Builder(finalState);
    }

    public static MediaItemInfo.Builder newMediaItemInfoBuilder() {
        return new MediaItemInfo.Builder();
    }

    public static void applyVideoDataSpace(MediaItemInfo.Builder builder, int videoDataSpace) {
        builder.setVideoDataSpace(videoDataSpace);
    }

    public static void applyDurationMillis(MediaItemInfo.Builder builder, long durationMillis) {
        builder.setDurationMillis(durationMillis);
    }

    public static void addSampleMimeType(MediaItemInfo.Builder builder, String mimeType) {
        builder.addSampleMimeType(mimeType);
    }

    public static void applyVideoSampleCount(MediaItemInfo.Builder builder, long videoSampleCount) {
        builder.setVideoSampleCount(videoSampleCount);
    }

    /**
     * Can be called once per input clip, in clip order; the item must already be built from its
     * MediaItemInfo.Builder.
     */
    public static void addInputMediaItemInfo(
            EditingEndedEvent.Builder builder, MediaItemInfo mediaItemInfo) {
        builder.addInputMediaItemInfo(mediaItemInfo);
    }

    public static void applyVideoFrameRate(MediaItemInfo.Builder builder, float videoFrameRate) {
        builder.setVideoFrameRate(videoFrameRate);
    }

    public static void applyAudioChannelCount(MediaItemInfo.Builder builder, int audioChannelCount) {
        builder.setAudioChannelCount(audioChannelCount);
    }

    public static void applyClipDurationMillis(MediaItemInfo.Builder builder, long clipDurationMillis) {
        builder.setClipDurationMillis(clipDurationMillis);
    }

    /**
     * Size carries the video width and height in pixels.
     */
    public static void applyVideoSize(MediaItemInfo.Builder builder, Size size) {
        builder.setVideoSize(size);
    }

    public static void addCodecName(MediaItemInfo.Builder builder, String codecName) {
        builder.addCodecName(codecName);
    }

    /**
     * Operation types are flags on the event, so this can be combined with the other
     * operation-type helpers and all of them are recorded.
     */
    public static void addAudioTranscodeOperationType(EditingEndedEvent.Builder builder) {
        builder.addOperationType(EditingEndedEvent.OPERATION_TYPE_AUDIO_TRANSCODE);
    }

    public static void addResumedOperationType(EditingEndedEvent.Builder builder) {
        builder.addOperationType(EditingEndedEvent.OPERATION_TYPE_RESUMED);
    }

    /**
     * Unlike inputs, an event has one output item; a second call replaces the first.
     */
    public static void applyOutputMediaItemInfo(
            EditingEndedEvent.Builder builder, MediaItemInfo outputMediaItemInfo) {
        builder.setOutputMediaItemInfo(outputMediaItemInfo);
    }

    public static void applyAudioSampleRateHz(MediaItemInfo.Builder builder, int sampleRateHz) {
        builder.setAudioSampleRateHz(sampleRateHz);
    }

    /**
     * dataType is a flag value from MediaItemInfo's data-type constants; repeated calls add more
     * flags instead of replacing.
     */
    public static void addDataType(MediaItemInfo.Builder builder, long dataType) {
        builder.addDataType(dataType);
    }

    public static void applyContainerMimeType(MediaItemInfo.Builder builder, String containerMimeType) {
        builder.setContainerMimeType(containerMimeType);
    }

    public static void addAudioTransmuxOperationType(EditingEndedEvent.Builder builder) {
        builder.addOperationType(EditingEndedEvent.OPERATION_TYPE_AUDIO_TRANSMUX);
    }
}
