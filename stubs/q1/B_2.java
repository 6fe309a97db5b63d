/* Stands in for media3-transformer's EditingMetricsCollector; nothing here builds one. */
package q1;

import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public abstract class B_2 {
    /** Export error codes to the metrics' error codes: none are known here, so each reads as the default. */
    public static final SparseIntArray f = new SparseIntArray();
    public A_2 e;

    public abstract EditingEndedEvent.Builder a(int finalState);

    public abstract void f(EditingEndedEvent.Builder builder, O_2 result, boolean hasError);

    public static MediaItemInfo d(O_2 result) {
        return new MediaItemInfo.Builder().build();
    }

    public static ArrayList c(Object processedInputs) {
        ArrayList<MediaItemInfo> list = new ArrayList<>();
        for (Object input : (List<?>) processedInputs) {
            list.add(new MediaItemInfo.Builder().build());
        }
        return list;
    }
}
