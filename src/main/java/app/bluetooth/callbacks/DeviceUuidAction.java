/*
 * Plays two roles chosen by the constructor. Built from a DefaultTrackSelector, parameters and an
 * int array, it is a TrackInfoFactory whose create returns one AudioTrackInfo for each stream of a
 * TrackGroup. Built from a device, two UUIDs and a flag, it replays a descriptor-write result
 * through dispatch. Each method casts the shared Object fields, so create works only after the
 * track constructor and dispatch only after the Bluetooth one.
 */
package app.bluetooth.callbacks;

import media.TrackGroup;

import selection.TrackInfoFactory;
import selection.AudioCapabilitiesCheck;
import selection.DefaultTrackSelector;
import selection.AudioTrackInfo;
import selection.TrackSelectorParameters;

import android.bluetooth.BluetoothDevice;

import app.bluetooth2.GattCallbackWrapper;

import app.bluetooth.api.ConnectionCallback;

import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.UUID;

public final class DeviceUuidAction implements CallbackAction, TrackInfoFactory {
    public final int kind;
    public final Object device;
    public final Object uuid;
    public final Serializable secondUuid;
    public final boolean enabled;

    /**
     * Always sets kind 2; the int array is stored in secondUuid, which can hold it because Java
     * arrays are Serializable.
     */
    public DeviceUuidAction(DefaultTrackSelector config, TrackSelectorParameters spec, boolean ignoreExisting, int[] itemIndices) {
        this.kind = 2;
        this.device = config;
        this.uuid = spec;
        this.enabled = ignoreExisting;
        this.secondUuid = itemIndices;
    }

    /**
     * status is stored in enabled and becomes the last argument of onDescriptorWrite.
     */
    public DeviceUuidAction(BluetoothDevice device, UUID serviceUuid, UUID uuid, boolean status, int kind) {
        this.kind = kind;
        this.device = device;
        this.uuid = serviceUuid;
        this.secondUuid = uuid;
        this.enabled = status;
    }

    @Override
    public ImmutableList create(int durationUs, TrackGroup inputStreamInfo, int[] outputCounts) {
        DefaultTrackSelector config = (DefaultTrackSelector) this.device;
        // One AudioCapabilitiesCheck is built per call and shared by every info created below.
        AudioCapabilitiesCheck helper = new AudioCapabilitiesCheck(config, (TrackSelectorParameters) this.uuid);
        // durationUs is an index into the stored int array, so it must lie within that array's
        // bounds; the value found is passed to every AudioTrackInfo.
        int index = ((int[]) this.secondUuid)[durationUs];
        ImmutableList.Builder builder = ImmutableList.builder();
        // Builds one request per input stream, so outputCounts needs at least
        // inputStreamInfo.length entries.
        for (int i = 0; i < inputStreamInfo.length; i++) {
            // Each info gets its stream index i and its own outputCounts entry; the parameters,
            // the flag, the helper and the index are shared.
            builder.add(new AudioTrackInfo(durationUs, inputStreamInfo, i, (TrackSelectorParameters) this.uuid, outputCounts[i], this.enabled, helper, index));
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
                adapter.onDescriptorWrite(device, (UUID) this.uuid, (UUID) this.secondUuid, this.enabled);
                return;
            default:
                ConnectionCallback listener = (ConnectionCallback) target;
                BluetoothDevice dev = (BluetoothDevice) this.device;
                listener.onDescriptorWrite(dev, (UUID) this.uuid, (UUID) this.secondUuid, this.enabled);
        }
    }
}
