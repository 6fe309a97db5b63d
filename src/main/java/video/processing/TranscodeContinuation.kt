/*
 * Trims a local video to a start and end time and exports it to the given file with Media3
 * Transformer, turning the listener callbacks into a suspending result. A clipped MediaItem is
 * wrapped in an EditedMediaItem that may drop audio. The Transformer is stored on the passed
 * VideoProcessor before the export starts. The call returns outputFile on completion or throws the
 * ExportException on error.
 */
package video.processing

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Runs on the main thread, where the Transformer is built and started;
// suspends until the export completes or fails.
@OptIn(UnstableApi::class)
internal suspend fun runTranscode(
    context: Context,
    inputPath: String,
    startTimeMs: Long,
    endTimeMs: Long,
    keepAudio: Boolean,
    processor: VideoProcessor,
    outputFile: File,
): File = suspendCancellableCoroutine { continuation ->
    val mediaItem = MediaItem.Builder()
        .setUri(Uri.fromFile(File(inputPath)))
        .setClippingConfiguration(
            MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(startTimeMs)
                .setEndPositionMs(endTimeMs)
                .build()
        )
        .build()
    // Audio removal is the inverse of keepAudio, so passing false strips the audio track from the
    // output.
    val editedMediaItem = EditedMediaItem.Builder(mediaItem)
        .setRemoveAudio(!keepAudio)
        .build()

    val transformer = Transformer.Builder(context)
        .addListener(object : Transformer.Listener {
            override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                continuation.resume(outputFile)
            }

            override fun onError(
                composition: Composition,
                exportResult: ExportResult,
                exportException: ExportException,
            ) {
                // The exception surfaces from the suspend call, so transcode's catch block sees it
                // and deletes the output file.
                continuation.resumeWithException(exportException)
            }
        })
        .experimentalSetTrimOptimizationEnabled(true)
        .build()
    // This is set before start, and each call overwrites the previous value, so the processor
    // keeps only the most recent Transformer.
    processor.transformer = transformer

    transformer.start(editedMediaItem, outputFile.absolutePath)

    // Registered after start, so cancelling the caller's coroutine cancels this call's export in
    // progress, on the main thread where the Transformer was built, whichever thread cancels.
    continuation.invokeOnCancellation { Handler(Looper.getMainLooper()).post { transformer.cancel() } }
}
