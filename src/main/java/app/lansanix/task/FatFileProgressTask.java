/*
 * Delivers one float progress value to a receiver chosen by opcode: a pending file operation's
 * listener, an RcspWatch, a Flutter channel call named onImageTransferProgress, or a float target
 * reached through a player owner or holder. The constructor fixes all three fields, and each run
 * makes one delivery.
 */
package app.lansanix.task;

import exoplayer.FloatTargetHolder;

import com.jieli.jl_lansanix.FatFileSystem;
import com.jieli.jl_rcsp.watch.rcsp.RcspWatch;

import plugin.WatchManager;

import exoplayer.FloatTarget;
import exoplayer.InternalPlayerOwner;

import com.jieli.jl_lansanix.FatFileOp;

public final class FatFileProgressTask implements Runnable {
  public final int opcode;
  public final Object target;
  public final float progress;

  @Override
  public final void run() {
    switch (this.opcode) {
      case 0:
        FatFileOp info = ((FatFileSystem) this.target).pendingOp;
        // With no pending operation or no listener, the value is dropped without any report.
        if (info != null) {
          app.listener.FileOpListener listener = info.listener;
          if (listener != null) {
            listener.onProgress(this.progress);
            return;
          }
          return;
        }
        return;
      case 1:
        RcspWatch.notifyProgress((RcspWatch) this.target, this.progress);
        return;
      case 2:
        WatchManager jieliBluetoothPlugin = (WatchManager) this.target;
        // The value is widened to double for the channel, and no reply callback is passed.
        jieliBluetoothPlugin.channel.invokeMethod("onImageTransferProgress", (double) this.progress, null);
        return;
      case 3:
        ((InternalPlayerOwner) this.target).internalPlayer.floatTarget.setValue(this.progress);
        return;
      default:
        ((FloatTarget) ((FloatTargetHolder) this.target).floatTarget).next.setValue(this.progress);
        return;
    }
  }


  public FatFileProgressTask(Object target, float progress, int opcode) {
    this.opcode = opcode;
    this.target = target;
    this.progress = progress;
  }
}
