package com.jieli.jl_rcsp.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.model.WatchConfigure;
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;
import com.jieli.jl_rcsp.model.response.TargetInfoResponse;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stands in for the vendor SDK's per-device cache: what each connected watch said of itself in
// its target info answer (layout in RcspCodec), kept until the device disconnects.
public final class DeviceStatusManager {
    private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();

    private final Map<String, Status> devices = new ConcurrentHashMap<>();

    private static final class Status {
        TargetInfoResponse info;
        ExternalFlashMsgResponse flash;
        WatchConfigure configure;
        int mtu;
    }

    public static DeviceStatusManager getInstance() {
        return INSTANCE;
    }

    public void update(BluetoothDevice device, byte[] targetInfo) {
        ByteBuffer in = ByteBuffer.wrap(targetInfo);
        Status s = new Status();
        int sdkType = in.get() & 0xFF;
        boolean bleOnly = in.get() != 0;
        boolean dialExpand = in.get() != 0;
        s.flash = new ExternalFlashMsgResponse(in.getShort() & 0xFFFF, in.getShort() & 0xFFFF, in.getInt() & 0xFFFFFFFFL);
        s.mtu = in.getShort() & 0xFFFF;
        s.info = new TargetInfoResponse(text(in), text(in), sdkType, text(in), bleOnly);
        s.configure = new WatchConfigure(new WatchConfigure.FunctionOption(dialExpand));
        devices.put(device.getAddress(), s);
    }

    private static String text(ByteBuffer in) {
        byte[] b = new byte[in.get() & 0xFF];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public void remove(BluetoothDevice device) {
        devices.remove(device.getAddress());
    }

    private Status of(BluetoothDevice device) {
        return device == null ? null : devices.get(device.getAddress());
    }

    public TargetInfoResponse getDeviceInfo(BluetoothDevice device) {
        Status s = of(device);
        return s == null ? null : s.info;
    }

    public ExternalFlashMsgResponse getExtFlashMsg(BluetoothDevice device) {
        Status s = of(device);
        return s == null ? null : s.flash;
    }

    public WatchConfigure getWatchConfigure(BluetoothDevice device) {
        Status s = of(device);
        return s == null ? null : s.configure;
    }

    /** The MTU the watch reported, 0 while it is unknown. */
    public int getMaxCommunicationMtu(BluetoothDevice device) {
        Status s = of(device);
        return s == null ? 0 : s.mtu;
    }
}
