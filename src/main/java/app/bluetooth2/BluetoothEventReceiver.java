/*
 * Routes every broadcast this receiver gets to one owner object, chosen by kind and cast from
 * target. Kinds 0, 1, 2 and 5 read the action and the device extras and turn adapter, ACL,
 * profile, UUID and bond broadcasts into calls on a Bluetooth manager. For kind 2 this also
 * includes settling or stopping the pairing worker thread's current task. Kind 3 closes an
 * activity, kind 4 runs a dispatch task on an executor, kind 6 releases an event manager, and any
 * other kind rebuilds audio capabilities. Apart from the two final fields nothing is kept between
 * broadcasts, and each case returns once it has handled its intent.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.common.AudioAttributes;
import exoplayer.audio.AudioCapabilities;
import plugin.WatchManager;
import app.bluetooth.DeviceTask;
import app.bluetooth.callbacks.PairCallbackAdapter;
import app.bluetooth.callbacks.BaseEventManager;
import app.bluetooth.dispatch.DispatchTask;
import app.pair.PairTask;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;
import app.compat.IntentExtras;
import kotlin.jvm.internal.Intrinsics;
import app.media2.TaggedPayload;
import mediacommon.util.NetworkTypeObserver;
import ble.BleTaskThread;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One class serves several unrelated registrations, and the kind passed at construction decides
 * which branch of onReceive runs for every broadcast this instance receives.
 */
public final class BluetoothEventReceiver extends BroadcastReceiver {
  // Selects which owner object (target) handles the received broadcast.
  public final int kind;
  /**
   * Kept as Object and cast again inside the branch that uses it, so a wrong type only shows up
   * when a broadcast arrives.
   */
  public final Object target;

  /**
   * kind fixes the type target must have: 0 BleConnectionManager, 1 ProfileConnector, 2 PairManager,
   * 3 WebViewActivity, 4 NetworkTypeObserver, 5 WatchManager, 6
   * BaseEventManager, any other value AudioCapabilitiesReceiver. A mismatched target fails with
   * ClassCastException in onReceive.
   */
  public BluetoothEventReceiver(int kind, Object target) {
    super();
    this.kind = kind;
    this.target = target;
  }

  /**
   * code and index are scratch values shared by branches: code first maps a kind-0 action to a
   * case number and later carries the A2DP state, and index is the UUID loop counter or the bond
   * failure code.
   */
  @Override
  public final void onReceive(Context context, Intent intent) {
    // Starting at 2 lets ACL_DISCONNECTED, whose case sets nothing, reach case 2 of the second
    // switch; for kind 1 the untouched 2 stands for a connected A2DP state.
    int code = 2;
    // Zero means no failure in the bond branch, where any other value is passed on as the error
    // code.
    int index = 0;
    switch (kind) {
      case 0:
        if (intent != null) {
          String action = intent.getAction();
          // A null or empty action ends handling without touching the manager.
          if (!TextUtils.isEmpty(action)) {
            BleConnectionManager bleConnectionManager = (BleConnectionManager) target;
            // First pass maps the action to a small code, and the second switch acts on that code;
            // unknown actions become -1 and fall to default.
            switch (action) {
              case "android.bluetooth.adapter.action.STATE_CHANGED":
                code = 0;
                break;
              case "android.bluetooth.device.action.ACL_CONNECTED":
                code = 1;
                break;
              case "android.bluetooth.device.action.ACL_DISCONNECTED":
                break;
              default:
                code = -1;
                break;
            }
            switch (code) {
              case 0: {
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                // Acts only when the state changed and the new state is STATE_OFF; a missing
                // previous-state extra reads as -1, so it counts as a change.
                if (intent.getIntExtra("android.bluetooth.adapter.extra.PREVIOUS_STATE", -1) != state && state == BluetoothAdapter.STATE_OFF) {
                  for (BluetoothDevice device : bleConnectionManager.getConnectedDevices()) {
                    BluetoothGatt gatt = bleConnectionManager.getGatt(device);
                    if (gatt == null) {
                      continue;
                    }
                    // Closing the GATT depends on canCloseGatt, but the DeviceTask is posted 100
                    // ms later for each device that has a GATT either way.
                    if (BluetoothUtils.canCloseGatt()) {
                      bleConnectionManager.closeGatt(gatt);
                    }
                    bleConnectionManager.handler.postDelayed(new DeviceTask(bleConnectionManager, device, 0, 1), 100L);
                  }
                  // Devices without a GATT are skipped in the loop, yet the clear and reset still
                  // drop them from the manager.
                  bleConnectionManager.devices.clear();
                  bleConnectionManager.resetState();
                }
                break;
              }
              case 1: {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                // A new ACL link is only logged; nothing in the manager changes.
                BluetoothLogger.log(bleConnectionManager.tag, "ACTION_ACL_CONNECTED", "device : " + bleConnectionManager.getConnectState(bluetoothDevice, true));
                break;
              }
              case 2: {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                BluetoothLogger.log(bleConnectionManager.tag, "ACTION_ACL_DISCONNECTED", "device : " + bleConnectionManager.getConnectState(bluetoothDevice, true));
                // Only devices this manager already holds are disconnected, and a missing device
                // extra leads to logging only.
                if (bluetoothDevice != null && bleConnectionManager.containsDevice(bluetoothDevice)) {
                  Locale locale = Locale.ENGLISH;
                  String message = "Ready to disconnect device[" + bluetoothDevice + "].";
                  BluetoothLogger.log(bleConnectionManager.tag, "handleACLDisconnect", message);
                  bleConnectionManager.disconnect(bluetoothDevice);
                }
                break;
              }
              default:
                break;
            }
          }
        }
        return;
      case 1:
        if (intent != null) {
          String action = intent.getAction();
          if (!TextUtils.isEmpty(action)) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // Every kind-1 action needs the device extra, so a broadcast without it is dropped
            // whatever its action.
            if (bluetoothDevice != null) {
              ProfileConnector classicConnectionManager = (ProfileConnector) target;
              switch (action) {
                case "android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED": {
                  // Playing-state changes are only logged, and a missing state reads as
                  // STATE_NOT_PLAYING.
                  int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", BluetoothA2dp.STATE_NOT_PLAYING);
                  BluetoothLogger.log(classicConnectionManager.tag, "a2dp#ACTION_PLAYING_STATE_CHANGED", "state : " + state);
                  break;
                }
                case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED": {
                  int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                  // -1 marks a missing state extra, which ends this case without calling the
                  // manager.
                  if (state == -1) {
                    break;
                  }
                  BluetoothLogger.log(classicConnectionManager.tag, "hfp#ACTION_CONNECTION_STATE_CHANGED", "device : " + classicConnectionManager.getConnectState(bluetoothDevice, true) + ", state : " + BluetoothUtils.profileStateName(state));
                  classicConnectionManager.handleHfpState(bluetoothDevice, state);
                  break;
                }
                case "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED": {
                  int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                  if (state == -1) {
                    break;
                  }
                  BluetoothLogger.log(classicConnectionManager.tag, "a2dp#ACTION_CONNECTION_STATE_CHANGED", "device : " + classicConnectionManager.getConnectState(bluetoothDevice, true) + ", state : " + BluetoothUtils.profileStateName(state));
                  // Maps the profile state to 0, 1 or 2 for handleA2dpState: CONNECTING gives 1,
                  // CONNECTED keeps the default 2, and any other state, such as DISCONNECTING or
                  // DISCONNECTED, gives 0.
                  if (state != BluetoothProfile.STATE_CONNECTING) {
                    if (state != BluetoothProfile.STATE_CONNECTED) {
                      code = 0;
                    }
                  } else {
                    code = 1;
                  }
                  classicConnectionManager.handleA2dpState(bluetoothDevice, code);
                  break;
                }
                default:
                  break;
              }
            }
          }
        }
        return;
      case 2:
        // Kind 2 also needs a non-null context, because the adapter status calls query the package
        // manager.
        if (context != null && intent != null) {
          String action = intent.getAction();
          if (!TextUtils.isEmpty(action)) {
            switch (action) {
              case "android.bluetooth.adapter.action.STATE_CHANGED": {
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                int previousState = intent.getIntExtra("android.bluetooth.adapter.extra.PREVIOUS_STATE", -1);
                if (state == -1) {
                  break;
                }
                BluetoothLogger.log(((PairManager) target).tag, "ACTION_STATE_CHANGED", StringHelper.concatWithInts("prevState : ", previousState, ", state : ", state, ""));
                // A repeated state is skipped, but a missing previous state (-1) never counts as a
                // repeat.
                if (previousState != -1 && previousState == state) {
                  break;
                }
                // Adapter turned off: the device of the running task is sent a code-2 error, then
                // the task thread is stopped and dropped. The adapter state is reported either
                // way.
                if (state == BluetoothAdapter.STATE_OFF) {
                  BleTaskThread bleTaskThread = ((PairManager) target).workerThread;
                  if (bleTaskThread != null) {
                    BluetoothDevice taskDevice;
                    // The worker may have no current task, and then no failure is reported, though
                    // the thread is still stopped below.
                    if ((PairTask) bleTaskThread.currentTask == null) {
                      taskDevice = null;
                    } else {
                      taskDevice = ((PairTask) bleTaskThread.currentTask).device;
                    }
                    if (taskDevice != null) {
                      PairCallbackAdapter callbacks = ((PairManager) target).eventManager;
                      String errorDescription = TaggedPayload.errorDescription(2);
                      // Builds the failure JSON by hand; with description D the result is
                      // {"code":2, "desc":"D", "sub_code":0}, and the desc field is left out when
                      // the description is empty.
                      StringBuilder sb = new StringBuilder("{\"code\":2");
                      if (!TextUtils.isEmpty(errorDescription)) {
                        sb.append(", \"desc\":\"");
                        sb.append(errorDescription);
                        sb.append("\"");
                      }
                      sb.append(", \"sub_code\":0");
                      if (!TextUtils.isEmpty(null)) {
                        sb.append(", \"message\":\"null\"");
                      }
                      String json = sb.append("}").toString();
                      callbacks.onBondFailed(taskDevice, new TaggedPayload(2, json));
                    }
                    PairManager bluetoothEventHandler = (PairManager) target;
                    BleTaskThread runningTask = bluetoothEventHandler.workerThread;
                    if (runningTask != null) {
                      // The running flag is cleared and wakeWaiters is called while holding the
                      // thread's monitor, then the reference is nulled so later broadcasts find no
                      // worker.
                      synchronized (runningTask) {
                        BluetoothLogger.log("DeviceBoundThread", "stopThread", "");
                        runningTask.running = false;
                        runningTask.wakeWaiters();
                      }
                      bluetoothEventHandler.workerThread = null;
                    }
                  }
                  PairCallbackAdapter callbacks = ((PairManager) target).eventManager;
                  char[] hexChars = BluetoothUtils.HEX_DIGITS;
                  // The second argument reports whether the device declares the BLE hardware
                  // feature, not whether BLE is on.
                  callbacks.onAdapterStatus(false, context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"));
                  break;
                }
                // Transitional states such as TURNING_ON and TURNING_OFF fall through here without
                // any status report.
                if (state == BluetoothAdapter.STATE_ON) {
                  PairCallbackAdapter callbacks = ((PairManager) target).eventManager;
                  char[] hexChars = BluetoothUtils.HEX_DIGITS;
                  callbacks.onAdapterStatus(true, context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"));
                }
                break;
              }
              case "android.bluetooth.device.action.UUID": {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                // A true result from checkDevice drops the broadcast before any UUID is read or
                // reported.
                if (((PairManager) target).checkDevice(device, false, "ACTION_UUID")) {
                  break;
                }
                Parcelable[] uuidExtras = intent.getParcelableArrayExtra("android.bluetooth.device.extra.UUID");
                ParcelUuid[] uuids;
                if (uuidExtras == null) {
                  // A missing UUID extra still yields a non-null, empty array for
                  // onDeviceUuids.
                  uuids = new ParcelUuid[0];
                  BluetoothLogger.log(((PairManager) target).tag, "ACTION_UUID", "no uuids");
                } else {
                  uuids = new ParcelUuid[uuidExtras.length];
                  StringBuilder uuidList = new StringBuilder("\n┌--------------------------\n");
                  for (; index < uuidExtras.length; index++) {
                    // Each entry is rebuilt from its string form, so every slot of uuids
                    // is filled.
                    String uuid = (uuids[index] = ParcelUuid.fromString(uuidExtras[index].toString())).toString();
                    Locale locale = Locale.ENGLISH;
                    uuidList.append("├ uuid[" + uuid + "] \n");
                  }
                  StringBuilder uuidLog = uuidList.append("└--------------------------\n");
                  BluetoothLogger.log(((PairManager) target).tag, "ACTION_UUID", uuidLog.toString());
                }
                ((PairManager) target).eventManager.onDeviceUuids(device, uuids);
                break;
              }
              case "android.bluetooth.device.action.BOND_STATE_CHANGED": {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (((PairManager) target).checkDevice(device, false, "ACTION_BOND_STATE_CHANGED")) {
                  break;
                }
                // The bond state is read from the device object, not from the intent's BOND_STATE
                // extra.
                int bondState = device.getBondState();
                BluetoothLogger.log(((PairManager) target).tag, "ACTION_BOND_STATE_CHANGED", "device : " + ((PairManager) target).getConnectState(device, true) + ", bound : " + BluetoothUtils.bondStateName(bondState));
                // Only the final states BOND_NONE (10) and BOND_BONDED (12) settle the current
                // task. BONDING (11) still reaches the onBondStatus call below.
                if (bondState == BluetoothDevice.BOND_NONE || bondState == BluetoothDevice.BOND_BONDED) {
                  BleTaskThread workerThread = ((PairManager) target).workerThread;
                  // Only a running task for this same device is settled; bond changes for other
                  // devices just reach onBondStatus.
                  if (workerThread != null
                      && ((PairTask) workerThread.currentTask != null && BluetoothUtils.isSameDevice(device, ((PairTask) workerThread.currentTask).device))) {
                    // Pending messages with what 8193 are removed from the worker's handler before
                    // the result is decided.
                    workerThread.handler.removeMessages(8193);
                    PairResultCallback callback = ((PairTask) workerThread.currentTask).callback;
                    if (callback != null) {
                      // mode 0 expects BOND_BONDED and other modes expect BOND_NONE, so for
                      // example mode 0 ending in BOND_NONE sets index to 3.
                      if (((PairTask) workerThread.currentTask).mode == 0 ? bondState != BluetoothDevice.BOND_BONDED : bondState != BluetoothDevice.BOND_NONE) {
                        index = 3;
                      }
                      if (index == 0) {
                        switch (callback.type) {
                          default:
                            break;
                        }
                      } else {
                        // The failure is reported with code 3 and the description TaggedPayload
                        // gives for that code.
                        callback.reportFailure(index, TaggedPayload.errorDescription(index));
                      }
                    }
                    // The worker is woken whether the outcome was success or failure, and also
                    // when the task has no callback.
                    workerThread.wakeWaiters();
                  }
                }
                ((PairManager) target).eventManager.onBondStatus(device, bondState);
                break;
              }
              default:
                break;
            }
          }
        }
        return;
      case 3:
        // Any action other than the exact string "close action" leaves the activity open.
        if ("close action".equals(intent.getAction())) {
          ((WebViewActivity) target).finish();
        }
        return;
      case 4:
        ((NetworkTypeObserver) target).executor.execute(new DispatchTask(16, this, context));
        return;
      case 5:
        if (intent != null && Intrinsics.areEqual(intent.getAction(), "android.bluetooth.device.action.BOND_STATE_CHANGED")) {
          WatchManager jieliBluetoothPlugin = (WatchManager) target;
          BluetoothDevice bluetoothDevice;
          // From API 33 the device comes from the IntentExtras helper, while older releases use
          // the untyped getParcelableExtra.
          if (Build.VERSION.SDK_INT >= 33) {
            bluetoothDevice = (BluetoothDevice) IntentExtras.getDeviceFromIntent(intent);
          } else {
            bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
          }
          if (bluetoothDevice != null) {
            // A missing extra defaults to 10 (BOND_NONE), so a broadcast without a state is
            // treated as unbonded and notified.
            int intExtra8 = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 10);
            int intExtra9 = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", 10);
            Log.d("JieliBluetoothPlugin", "bondStateChanged addr=" + bluetoothDevice.getAddress() + " " + intExtra9 + " -> " + intExtra8);
            // BONDING (11) is only logged, and the final states 10 and 12 are reported to the Dart
            // side.
            if (intExtra8 == 10 || intExtra8 == 12) {
              jieliBluetoothPlugin.notifyDartConnected(bluetoothDevice, "bondState=" + intExtra8);
              if (intExtra8 == 12) {
                ConnectionManager deviceBondHelper = jieliBluetoothPlugin.connectionManager;
                // Switching from BLE to SPP is tried only after bonding completes, and only when a
                // connection manager exists and reports a GATT connection to this device.
                if (deviceBondHelper != null && deviceBondHelper.isGattConnected(bluetoothDevice)) {
                  Log.d("JieliBluetoothPlugin", "bondStateChanged: bonded, try BLE->SPP switch addr=" + bluetoothDevice.getAddress());
                  jieliBluetoothPlugin.switchBleToSpp(bluetoothDevice, "bondStateChanged");
                }
              }
            }
          }
        }
        return;
      case 6:
        ((BaseEventManager) target).release();
        return;
      default:
        // The sticky value replayed at registration is skipped, so only broadcasts that arrive
        // later rebuild the capabilities.
        if (!isInitialStickyBroadcast()) {
          AudioCapabilitiesReceiver audioCapabilitiesReceiver = (AudioCapabilitiesReceiver) target;
          // Capabilities are recomputed from the context and intent together with the receiver's
          // stored audio attributes and routed device, then handed back to the same receiver.
          audioCapabilitiesReceiver.onNewAudioCapabilities(AudioCapabilities.getCapabilitiesInternal(context, intent, (AudioAttributes) audioCapabilitiesReceiver.audioAttributes, (AudioDeviceInfo) audioCapabilitiesReceiver.routedDevice));
        }
        return;
    }
  }
}
