/*
 * create builds one VideoTrackInfo for each stream of a TrackGroup and flags each one by whether
 * its pixel count stays within the smallest stream that nearly fills the viewport. dispatch
 * replays a characteristic change to the owner's adapter or to a ConnectionCallback.
 */
package app.bluetooth.callbacks;

import media.TrackFormat;
import media.TrackGroup;

import selection.TrackInfoFactory;
import selection.VideoTrackInfo;
import selection.TrackSelectorParameters;

import android.bluetooth.BluetoothDevice;
import android.graphics.Point;

import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.UUID;

import app.bluetooth2.GattCallbackWrapper;

import app.bluetooth.api.ConnectionCallback;

/**
 * Fills one of two roles. For create, device holds a TrackSelectorParameters, uuid a String, serviceUuid an
 * int[] and payload an optional Point. For dispatch, they hold a device, two UUIDs and a byte[].
 */
public final class DeviceUuidPayloadAction implements CallbackAction, TrackInfoFactory {
    public final int kind;
    public final Object device;
    public final Object uuid;
    public final Serializable serviceUuid;
    public final Object payload;

    /**
     * The one constructor serves both roles; only dispatch reads kind, and create ignores it.
     */
    public DeviceUuidPayloadAction(Object device, Object txChar, Serializable inputBuffers, Object listener, int kind) {
        this.kind = kind;
        this.device = device;
        this.uuid = txChar;
        this.serviceUuid = inputBuffers;
        this.payload = listener;
    }

    @Override
    public ImmutableList create(int durationUs, TrackGroup inputStreamInfo, int[] filePaths) {
        // durationUs indexes the int array held in serviceUuid, and the value found goes to every
        // VideoTrackInfo.
        int bufferIndex = ((int[]) this.serviceUuid)[durationUs];
        TrackSelectorParameters trackSpec = (TrackSelectorParameters) this.device;
        // A non-null Point replaces the viewport size taken from the parameters.
        Point point = (Point) this.payload;
        int w1 = point != null ? point.x : trackSpec.viewportWidth;
        int h1 = point != null ? point.y : trackSpec.viewportHeight;
        // Stays at Integer.MAX_VALUE when no limit applies, which later marks every stream as
        // supported.
        int minPixelLimit = Integer.MAX_VALUE;
        // Either side at Integer.MAX_VALUE means there is no bound, so the scan is skipped.
        if (w1 != Integer.MAX_VALUE && h1 != Integer.MAX_VALUE) {
            for (int i = 0; i < inputStreamInfo.length; i++) {
                TrackFormat format = inputStreamInfo.formats[i];
                int w = format.width;
                // Formats with an unknown or non-positive side cannot be fitted and are skipped.
                if (w > 0 && format.height > 0) {
                    // Swap the target sides when the orientation may change and differs from the format's
                    boolean rotated = trackSpec.viewportOrientationMayChange && ((w > format.height) != (w1 > h1));
                    int targetW = rotated ? h1 : w1;
                    int targetH = rotated ? w1 : h1;
                    // Comparing w * targetH with height * targetW compares aspect ratios without
                    // division: a format wider than the target is fitted to targetW, otherwise to
                    // targetH. Example: a 1920x1080 viewport and a 1920x1080 format give equal
                    // products of 2073600, so maxSize is 1920 by ceil(2073600 / 1920) = 1080.
                    int targetArea = w * targetH;
                    int imageArea = format.height * targetW;
                    Point maxSize = targetArea >= imageArea
                            ? new Point(targetW, Util.ceilDivide(imageArea, format.width))
                            : new Point(Util.ceilDivide(targetArea, format.height), targetH);
                    int formatArea = format.height * format.width;
                    // A format counts only if each side reaches 98% of its fitted size, truncated,
                    // and the smallest such area becomes the limit. In the example the bounds are
                    // 1881 and 1058, so 1920x1080 qualifies and sets the limit to 2073600, while a
                    // 1280x720 format fails because 1280 is below 1881.
                    if (format.width >= ((int) (maxSize.x * 0.98f)) && format.height >= ((int) (maxSize.y * 0.98f)) && formatArea < minPixelLimit) {
                        minPixelLimit = formatArea;
                    }
                }
            }
        }
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < inputStreamInfo.length; i++) {
            boolean isSupported;
            int pixels = inputStreamInfo.formats[i].getPixelCount();
            // With a limit set, a stream with an unknown pixel count (-1) or more pixels than the
            // limit is unsupported; in the example 1280x720 (921600) passes and 3840x2160 fails.
            if (minPixelLimit != Integer.MAX_VALUE) {
                if (pixels == -1 || pixels > minPixelLimit) {
                    isSupported = false;
                } else {
                    isSupported = true;
                }
            } else {
                isSupported = true;
            }
            // filePaths needs at least inputStreamInfo.length entries; uuid supplies the String
            // argument.
            builder.add(new VideoTrackInfo(durationUs, inputStreamInfo, i, trackSpec, filePaths[i], (String) this.uuid, bufferIndex, isSupported));
        }
        return builder.build();
    }

    @Override
    public final void dispatch(Object target) {
        switch (this.kind) {
            // Kind 0 goes to the owner's callbackManager adapter; any other kind goes to a
            // ConnectionCallback target.
            case 0:
                ConnectionCallbackAdapter adapter = ((GattCallbackWrapper) target).owner.callbackManager;
                BluetoothDevice device = (BluetoothDevice) this.device;
                adapter.onCharacteristicChanged(device, (UUID) this.uuid, (UUID) this.serviceUuid, (byte[]) this.payload);
                return;
            default:
                ConnectionCallback listener = (ConnectionCallback) target;
                BluetoothDevice dev = (BluetoothDevice) this.device;
                listener.onCharacteristicChanged(dev, (UUID) this.uuid, (UUID) this.serviceUuid, (byte[]) this.payload);
                return;
        }
    }
}
