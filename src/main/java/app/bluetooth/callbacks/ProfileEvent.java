package app.bluetooth.callbacks;

import app.bluetooth.api.ConnectionCallback;
import app.entity.DeviceRecord;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.Player.Listener;
import exoplayer.PlaybackInfo;

/**
 * Serves two dispatch paths: dispatch for ConnectionCallback targets and invoke for Player.Listener
 * targets.
 */
public final class ProfileEvent implements CallbackAction, ListenerSet.Event {
    public final int code;
    public final Object payload;
    public final int type;

    public ProfileEvent(int code, int type, Object payload) {
        this.type = type;
        this.payload = payload;
        this.code = code;
    }


    public ProfileEvent(int code, DeviceRecord record) {
        this.type = 0; // 其它参数默认为0
        this.code = code;
        this.payload = record;
    }

    /**
     * Type 2 expects a PlaybackInfo payload; every other type casts the payload to MediaItem.
     */
    @Override public void invoke(Object target) {
        int type = this.type;
        switch (type) {
            case 2:
                ((Listener)target).onTimelineChanged(((PlaybackInfo)this.payload).timeline, this.code);
                return;
            default:
                ((Listener)target).onMediaItemTransition((MediaItem) this.payload, this.code);
                return;
        }
    }

    /**
     * Ignores type and always passes the payload to onHistoryChanged as a DeviceRecord.
     */
    @Override
    public void dispatch(Object target) {
        ((ConnectionCallback) target).onHistoryChanged(code, (DeviceRecord) payload);
    }
}
