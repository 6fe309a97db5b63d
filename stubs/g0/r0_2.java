/* Stands in for a media3 error listener (unidentified). */
package g0;

import player.ProcessingException;

public interface r0_2 {
    void a(ProcessingException error);
}
