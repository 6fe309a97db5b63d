/* Stands in for media3-effect's GlShaderProgram.ErrorListener. */
package effect;

import androidx.media3.common.VideoFrameProcessingException;

public interface GlShaderProgramErrorListener {
    void onError(VideoFrameProcessingException exception);
}
