/*
 * Serves two unrelated roles through one set of fields. As an EncoderFallbackCost it scores a
 * codec by how far the resolution that EncoderUtil finds supported lies from the requested one. As
 * a CallbackAction it replays an MTU, RSSI or connection-state callback into a
 * GattCallbackWrapper.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.media.MediaCodecInfo;
import android.util.Size;

import app.bluetooth2.GattCallbackWrapper;

import androidx.media3.transformer.DefaultEncoderFactory;

import androidx.media3.transformer.EncoderUtil;

/**
 * getParameterSupportGap serves codec selection and dispatch serves GATT callbacks. For dispatch, mimeType holds
 * the BluetoothGatt and width and height hold the two int arguments.
 */
public final class GattConnectionAction implements CallbackAction, DefaultEncoderFactory.EncoderFallbackCost {
    public final int kind;
    public final Object mimeType;
    public final int width;
    public final int height;

    public GattConnectionAction(Object mime, int width, int height, int kind) {
        this.kind = kind;
        this.mimeType = mime;
        this.width = width;
        this.height = height;
    }

    /**
     * A lower score is closer: the score is the absolute difference in pixel count, and a codec
     * with no supported resolution gets Integer.MAX_VALUE, the worst possible score. Example: a
     * 1920x1080 request met by 1280x720 scores 2073600 - 921600 = 1152000.
     */
    @Override
    public int getParameterSupportGap(MediaCodecInfo codecInfo) {
        String mime = (String) this.mimeType;
        int targetWidth = this.width;
        int targetHeight = this.height;
        Size size = EncoderUtil.getSupportedResolution(codecInfo, mime, targetWidth, targetHeight);
        if (size == null) {
            return Integer.MAX_VALUE;
        }
        int width = size.getWidth();
        int height = size.getHeight();
        return Math.abs(targetWidth * targetHeight - width * height);
    }

    @Override
    public final void dispatch(Object target) {
        int type = this.kind;
        // The cast comes before the switch, so a target that is not a GattCallbackWrapper fails
        // for every kind.
        BluetoothGattCallback callback = (GattCallbackWrapper) target;
        // The ints keep their positions in every call: for MTU and RSSI, width is the value and
        // height the status, but for a connection-state change width is the status and height the
        // new state.
        switch (type) {
            case 0:
                callback.onMtuChanged((BluetoothGatt) this.mimeType, this.width, this.height);
                return;
            case 1:
                int rssi = this.width;
                callback.onReadRemoteRssi((BluetoothGatt) this.mimeType, rssi, this.height);
                return;
            default:
                callback.onConnectionStateChange((BluetoothGatt) this.mimeType, this.width, this.height);
                return;
        }
    }
}
