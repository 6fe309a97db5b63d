package app.window.bridge;

import channels.ProducerCoroutine;
import androidx.core.util.Consumer;
import io.flutter.embedding.android.FlutterView;
import kotlinx.coroutines.channels.ProducerScope;

public final class DisplayFeaturesConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public DisplayFeaturesConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // kind selects the type of target. 0 offers the layout to a ProducerCoroutine, and any
        // other value updates a FlutterView. A kind that does not match the target throws
        // ClassCastException.
        switch (kind) {
            case 0:
                WindowLayoutInfo layout = (WindowLayoutInfo) value;
                ((ProducerCoroutine) (ProducerScope) target).offer(layout);
                return;
            default:
                ((FlutterView) target).setWindowInfoListenerDisplayFeatures((WindowLayoutInfo) value);
        }
    }
}
