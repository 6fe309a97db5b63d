/*
 * Shared instance that holds the loaded source path and exports a clip of it through runTranscode.
 * transcode needs sourcePath to be set. It creates a temp file in the cache directory on the IO
 * dispatcher, then runs the export on Main, because runTranscode builds and starts the Transformer
 * there.
 */
package video.processing

import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import video.errors.VideoProcessingException
import java.io.File

class VideoProcessor {

    companion object {
        @Volatile private var instance: VideoProcessor? = null

        fun getInstance(): VideoProcessor {
            // Double-checked locking: the second null check inside the lock stops two racing
            // threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: VideoProcessor().also { instance = it }
            }
        }
    }

    val retriever = MediaMetadataRetriever()

    var sourcePath: String? = null

    /**
     * Set by runTranscode to the Transformer of the latest transcode.
     */
    var transformer: Transformer? = null

    // ── Transcode ────────────────────────────────────────────────────────────

    @Throws(VideoProcessingException::class)
    suspend fun transcode(
        context: Context,
        startTimeMs: Long,
        endTimeMs: Long,
        keepAudio: Boolean,
    ): File {
        // A missing source fails here, before any temp file is created.
        val inputPath = sourcePath ?: throw VideoProcessingException("No video loaded")

        val outputFile = withContext(Dispatchers.IO) {
            File.createTempFile("transcode_", ".mp4", context.cacheDir)
        }

        // A failed or cancelled export deletes its temp file.
        try {
            return withContext(Dispatchers.Main) {
                runTranscode(context, inputPath, startTimeMs, endTimeMs, keepAudio, this@VideoProcessor, outputFile)
            }
        } catch (e: Throwable) {
            // Throwable also catches CancellationException, and rethrowing it keeps cancellation
            // propagating to the caller.
            outputFile.delete()
            throw e
        }
    }
}
