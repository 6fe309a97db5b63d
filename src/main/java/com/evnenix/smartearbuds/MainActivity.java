/*
 * Hosts the Flutter engine and relays Android activity callbacks to a WatchManager plugin that it
 * creates. configureFlutterEngine builds the plugin and hands it a reference back to this
 * activity. The permission and enable-Bluetooth callbacks answer the plugin's pending Flutter
 * Result with a boolean, then clear it so it is answered once. onDestroy tears everything down in
 * order: the activity reference and pending results, then the connection manager's listeners and
 * queued work, then the RCSP objects, the bond-state receiver and the executor, and finally the
 * plugin itself.
 */
package com.evnenix.smartearbuds;

import app.bluetooth.BluetoothCallbackAdapter;
import app.bluetooth.DeviceHistoryManager;

import app.bluetooth2.BleScanManager;
import app.bluetooth2.SppConnectionManager;
import app.bluetooth2.BleConnectionManager;
import app.bluetooth2.HistoryListener;
import app.bluetooth2.ConnectionManager;
import app.bluetooth2.GattCallbackWrapper;
import app.bluetooth2.SppEventRelay;
import app.bluetooth2.PairManager;
import app.bluetooth2.ProfileConnector;
import app.bluetooth2.ProfileListener;
import app.bluetooth2.ScanEventRelay;

import app.bluetooth.callbacks.BaseEventManager;
import app.bluetooth.callbacks.HistoryCallbackDispatcher;

import app.util.BluetoothLogger;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.jieli.jl_rcsp.impl.RTCOpImpl;
import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.impl.WatchOpImpl;

import plugin.WatchManager;

import java.util.ArrayList;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.embedding.android.FlutterActivity;

import io.flutter.plugin.common.MethodChannel.Result;

public final class MainActivity extends FlutterActivity {
    /**
     * Null before configureFlutterEngine runs and after onDestroy, so every callback below checks
     * it for null first.
     */
    public WatchManager controller;

    @Override
    public void configureFlutterEngine(BinaryMessenger messenger) {
        controller = new WatchManager(getApplicationContext(), messenger);
        // The plugin keeps this back-reference until onDestroy sets it to null.
        controller.activity = this;
    }

    @Override
    public final void onRequestPermissionsResult (
        final int requestCode,
        final String[] permissions,
        final int[] grantResults
    ) {
        WatchManager plugin = controller;
        // Only request code 9101 is handled here, and only while the plugin exists. Every other
        // request falls through to super.
        if (plugin != null && requestCode == 9101) {
            // An empty grantResults array, as when the request is interrupted, counts as denied. A
            // single non-granted entry also makes the whole request denied.
            boolean granted = grantResults.length != 0;
            if (granted) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }

            // Even with every permission granted, the answer is true only if the plugin's own
            // scan, connect and location checks also pass. For example, if location is not ready,
            // Flutter receives false.
            if (
                    granted
                            && plugin.hasScanPermission()
                            && plugin.hasConnectPermission()
                            && plugin.isLocationReady()
            ) {
                granted = true;
            } else {
                granted = false;
            }

            Result pending = plugin.pendingPermissionResult;
            if (pending != null) {
                pending.success(granted);
            }
            // Cleared after answering so that a later callback cannot reply to the same Result a
            // second time.
            plugin.pendingPermissionResult = null;
        } else {
            super.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
            );
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final WatchManager plugin = controller;
        if (plugin != null && requestCode == 9102) {
            // The answer comes from the adapter's current state, not from resultCode. A device
            // with no Bluetooth adapter therefore answers false.
            boolean enabled = false;
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                enabled = true;
            }
            final Result pendingResult = plugin.pendingEnableResult;
            if (pendingResult != null) {
                pendingResult.success(enabled);
            }
            plugin.pendingEnableResult = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        final WatchManager plugin = controller;
        if (plugin != null) {
            plugin.activity = null;
        }
        if (plugin != null) {
            plugin.pendingPermissionResult = null;
            plugin.pendingEnableResult = null;

            // The connect listener is removed first, so it gets no events while the rest of the
            // teardown runs.
            final ConnectionManager manager = plugin.connectionManager;
            if (manager != null) {
                manager.callbackManager.removeItem(plugin.connectListener);
            }
            final ConnectionManager current = plugin.connectionManager;
            if (current != null) {
                BluetoothLogger.debug(current.tag, "destroy", "");
                current.skipAddresses.clear();
                final BaseEventManager dispatcher = current.callbackManager;
                ((ArrayList) dispatcher.pending).clear();
                ((Handler) dispatcher.host).removeCallbacksAndMessages(null);
                // Both handlers drop all queued callbacks and messages, so nothing posted earlier
                // runs against a destroyed manager.
                current.handler.removeCallbacksAndMessages(null);

                // Detach the listeners the connection manager registered on its components
                final ProfileConnector profileConnector = current.profileConnector;
                // Each component has the relay that the connection manager registered on it
                // removed, one pair at a time.
                final ProfileListener profileListener = current.profileListener;
                profileConnector.eventManager.removeItem(profileListener);
                final PairManager pairManager = current.pairManager;
                final BluetoothCallbackAdapter pairCallback = current.pairCallback;
                pairManager.eventManager.removeItem(pairCallback);
                final SppConnectionManager bleSession = current.sppManager;
                final SppEventRelay gattCallback = current.sppRelay;
                bleSession.eventManager.removeItem(gattCallback);
                final BleConnectionManager bondManager = current.gattManager;
                final GattCallbackWrapper bondListener = current.gattCallback;
                bondManager.eventManager.removeItem(bondListener);
                final BleScanManager scanManager = current.scanner;
                final ScanEventRelay scanRelay = current.scanRelay;
                scanManager.listener.removeItem(scanRelay);
                final DeviceHistoryManager historyManager = current.historyManager;
                final HistoryListener historyRelay = current.historyListener;
                ((BaseEventManager) historyManager.callbacks).removeItem(historyRelay);
                // Clearing the static instance means no later lookup gets this torn-down manager.
                ConnectionManager.instance = null;
            }

            final RcspAuth auth = plugin.rcspAuth;
            if (auth != null) {
                // The listener is removed before destroy so that it hears nothing during shutdown.
                auth.removeListener(plugin.rcspAuthListener);
            }
            if (auth != null) {
                auth.destroy();
            }

            final RTCOpImpl rtc = plugin.rtcOp;
            if (rtc != null) {
                rtc.destroy();
            }

            final RcspOpImpl rcspOp = plugin.watchOp;
            if (rcspOp != null) {
                // The callback is unregistered before release, matching the order used for the
                // auth object.
                rcspOp.unregisterOnRcspCallback(plugin.rcspCallback);
            }
            final WatchOpImpl watchOp = plugin.watchOp;
            if (watchOp != null) {
                watchOp.release();
            }

            // The flag prevents a second unregister. Any exception is swallowed, and the finally
            // block resets the flag either way.
            if (plugin.receiverRegistered) {
                try {
                    plugin.context.unregisterReceiver(plugin.bondStateReceiver);
                } catch (Exception ignored) {
                    // no-op
                } finally {
                    plugin.receiverRegistered = false;
                }
            }
            // shutdownNow interrupts running tasks and discards queued ones rather than waiting
            // for them.
            plugin.executor.shutdownNow();
        }
        // Set to null on every path, so callbacks arriving after destruction take the super
        // branches.
        controller = null;
        super.onDestroy();
    }
}
