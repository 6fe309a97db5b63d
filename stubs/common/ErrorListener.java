/* Stands in for media3's GlShaderProgram.ErrorListener. */
package common;

import player.ProcessingException;

public interface ErrorListener {
    void logError(ProcessingException exception);
}
