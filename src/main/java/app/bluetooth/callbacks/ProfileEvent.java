package app.bluetooth.callbacks;

import app.bluetooth.api.GattCallback;
import app.entity.DeviceRecord;
import app.ble.BleConfig;
import common.LoadCallbackSink;
import player.PlayerBuilder;
import datastore.message.ValueHolder;

/**
 * Serves two dispatch paths: dispatch for GattCallback targets and invoke for PlayerBuilder
 * targets.
 */
public final class ProfileEvent implements CallbackAction, LoadCallbackSink {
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
     * Type 2 expects a ValueHolder payload; every other type casts the payload to BleConfig.
     */
    @Override public void invoke(Object target) {
        int type = this.type;
        switch (type) {
            case 2:
                ((PlayerBuilder)target).applyValue(((ValueHolder)this.payload).value, this.code);
                return;
            default:
                ((PlayerBuilder)target).apply((BleConfig) this.payload, this.code);
                return;
        }
    }

    /**
     * Ignores type and always passes the payload to onProfileChanged as a DeviceRecord.
     */
    @Override
    public void dispatch(Object target) {
        ((GattCallback) target).onProfileChanged(code, (DeviceRecord) payload);
    }
}
