/* Stands in for media3's Player.Listener, with the callbacks its listener set hands it. */
package Z;

import androidx.media3.common.text.CueGroup;
import com.google.common.collect.ImmutableList;

public interface Q_2 {
    void u(H_2 mediaMetadata);

    void y(d_2 event);

    void s(CueGroup cueGroup);

    void f(J_2 tracks);

    void p(ImmutableList cues);
}
