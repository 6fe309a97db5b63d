/*
 * Runs one worker thread that drains a LinkedBlockingQueue in the mode its constructor fixes. In
 * mode 0, run() peeks the head BleSendTask. handleTask() writes it through BleConnectionManager,
 * waits on the queue monitor for up to 6000 ms, then reads the task status, and the head is polled
 * only after success or a third failure. In mode 1, run() polls each PairTask, pairs or unpairs
 * through PairManager and, after a successful call, waits up to 30000 ms. The queue doubles as the
 * monitor for lock(), unlock() and wakeWaiters(), with locked marking a thread inside the wait;
 * enqueue() accepts tasks only while running is set, which start() does in mode 0 and run() does
 * in mode 1.
 */
package ble;

import app.media.TypedWrapper;

import app.bluetooth2.BluetoothOperation;
import app.bluetooth2.BleConnectionManager;
import app.bluetooth2.PairResultCallback;
import app.bluetooth2.MessageDispatcher;
import app.bluetooth2.PairManager;
import app.bluetooth2.StringHelper;

import app.pair.PairTask;

import app.util.BluetoothLogger;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;

import app.ble.BleSendTask;

/**
 * Single worker thread draining a queue. Mode 0 (BleConnectionManager) sends BLE tasks one at a
 * time; mode 1 (PairManager) pairs or unpairs devices. Waiting and waking both use the queue's
 * monitor.
 */
public final class BleTaskThread extends Thread {
    /**
     * Gets clearOwner(threadId) when run() exits; mode 0 also calls getClass() on it at start, so
     * a null owner throws there.
     */
    public final Object owner;
    /**
     * A BleConnectionManager in mode 0 and a PairManager in mode 1; every use casts it by mode.
     */
    public final BluetoothOperation manager;
    /**
     * Fixed by the constructor (0 or 1) and selects the branch taken in lock(), run() and start().
     */
    public final int mode;
    /**
     * Holds the pending tasks and is also the monitor that lock() waits on and unlock() and
     * wakeWaiters() notify.
     */
    public final LinkedBlockingQueue queue;
    public volatile boolean running;
    /**
     * True only while some thread is inside lock()'s wait; unlock() reads it to choose between
     * notifying now and retrying later.
     */
    public volatile boolean locked;
    /**
     * Posts to the main looper; unlock() schedules message 26433 on it and mode 1 schedules
     * message 8193 carrying the device.
     */
    public final Handler handler;
    /**
     * The task being worked on, reset to null at the top of each loop pass; enqueue() reads null
     * as an idle worker.
     */
    public volatile Object currentTask;

    public BleTaskThread(BleConnectionManager manager, TypedWrapper owner) {
        super("a");
        this.queue = new LinkedBlockingQueue();
        mode = 0;
        // Stays false until start(), so enqueue() refuses tasks before the thread is started.
        running = false;
        locked = false;
        handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(5, this));
        this.manager = manager;
        this.owner = owner;
    }

    /**
     * Returns false when the thread is not running or put() is interrupted; the queue is
     * unbounded, so put() does not block for space.
     */
    public boolean enqueue(BleSendTask task) {
        boolean flag = false;
        if (!running) {
            return false;
        }
        boolean release;
        synchronized (queue) {
            try {
                queue.put(task);
                release = true;
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                release = false;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("result : ");
            sb.append(release);
            sb.append(", ");
            sb.append(task);
            sb.append("\n size : ");
            sb.append(queue.size());
            sb.append(", current Task : ");
            // flag ends up true when no task is in progress, and is logged as such.
            if (((BleSendTask)currentTask) == null)
                flag = true;
            sb.append(flag);
            BluetoothLogger.log("a", "addTask", sb.toString());
            // Wakes the worker only from its idle wait; while a send is waiting (currentTask set),
            // a new task must not cut that 6000 ms wait short.
            if (release && ((BleSendTask)currentTask) == null && locked)
                unlock();
        }
        return release;
    }


    /**
     * Returns true when run() may poll the head (null task, success, or retries used up) and false
     * to have the same head retried. A status of 257 marks the send as in flight and 0 means
     * success.
     */
    public synchronized boolean handleTask(BleSendTask bleSendTask) throws InterruptedException {
        if (bleSendTask == null) {
            return true;
        } else {
            currentTask = bleSendTask;

            BluetoothLogger.log("a", "handleTask", "" + bleSendTask);
            ((BleSendTask) currentTask).status = 257;
            boolean sync = ((BleConnectionManager) this.manager).writeDataByBleSync(((BleSendTask) currentTask).sendParam);
            BluetoothLogger.log("a", "handleTask", "writeDataByBleSync : " + sync);
            // No wait is needed when the write was rejected, or when the status already changed
            // before lock() could start waiting.
            if (sync && ((BleSendTask) currentTask).status == 257) {
                // Returns after a notify from unlock() or after 6 s; the status read next decides
                // which outcome counts.
                lock(6000L);
            }

            int status = ((BleSendTask) currentTask).status;
            StringBuilder sb = new StringBuilder();
            sb.append("send data status : ");
            sb.append(status);
            sb.append(", ");
            sb.append(status == 0 ? "success" : "fail");
            BluetoothLogger.log("a", "handleTask", sb.toString());
            if (status != 0) {
                // Example: the first failure makes retryCount 1 and the second makes it 2, so both
                // are retried; the third makes it 3, and the task returns true and is dropped,
                // giving at most three attempts.
                int retries = ++((BleSendTask) currentTask).retryCount;
                ((BleSendTask) currentTask).sendParam.getClass();
                if (retries < 3) {
                    ((BleSendTask) currentTask).status = -1;
                    // A short pause before run() loops and resends the same head, which status -1
                    // now marks as not in flight.
                    Thread.sleep(10);
                    return false;
                }
                if (((BleSendTask) currentTask) != null) {
                    ((BleSendTask) currentTask).sendParam.getClass();
                }
            } else {
                if (((BleSendTask) currentTask) != null) {
                    ((BleSendTask) currentTask).sendParam.getClass();
                }
            }
        }
        return true;
    }

    /**
     * Waits on the queue monitor for up to timeout ms, or without limit for 0, and returns at once
     * if another thread is already waiting. An interrupt is only logged, so callers must re-check
     * their own state afterwards.
     */
    public final void lock(long timeout) {
        switch (mode) {
            case 0: {
                synchronized (queue) {
                    // A second caller returns at once instead of stacking another wait. Setting
                    // locked before waiting tells unlock() that a waiter exists. The idle wait
                    // (timeout 0) is skipped when a task was queued after run() found the queue
                    // empty, as enqueue() only wakes a waiter that is already locked.
                    if (!locked && (timeout > 0 || queue.isEmpty())) {
                        try {
                            BluetoothLogger.log("a", "lock", "try to lock, timeout = " + timeout);
                            locked = true;
                            if (timeout > 0) {
                                queue.wait(timeout);
                            } else {
                                queue.wait();
                            }
                        } catch (InterruptedException e) {
                            BluetoothLogger.error("a", "lock", "occurred exception : " + e.getMessage());
                        }
                        // Cleared after a timeout and after a notify alike, so callers cannot tell
                        // them apart here.
                        locked = false;
                        BluetoothLogger.log("a", "lock", "release lock.");
                    }
                }
            }
            break;
            // Mode 1 waits whenever nobody else is waiting, without the empty-queue check; its
            // run() calls this while already holding the queue monitor, which wait() releases.
            default: {
                synchronized (queue) {
                    if (!locked) {
                        try {
                            locked = true;
                            if (timeout > 0) {
                                queue.wait(timeout);
                            } else {
                                queue.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        locked = false;
                    }
                }
                break;
            }
        }

    }

    /**
     * Notifies a waiting thread if one exists; otherwise it asks the handler to call again after
     * 50 ms through message 26433.
     */
    public void unlock() {
        boolean success = false;
        synchronized (queue) {
            BluetoothLogger.log("a", "unlock", "isLocked : " + locked);
            if (locked) {
                try {
                    BluetoothLogger.log("a", "unlock", "try to unlock");
                    queue.notifyAll();
                    // A retry still pending from an earlier failed attempt is dropped once the
                    // notify has gone out.
                    handler.removeMessages(26433);
                    success = true;
                } catch (Exception e) {
                    BluetoothLogger.error("a", "unlock", "occurred exception : " + e.getMessage());
                }
            }
        }
        StringHelper.logResult("unlock : ", success, "a", "tryToUnlock");
        // nothing was waiting yet; retry shortly through the handler
        if (!success) {
            // Removing first keeps at most one retry message pending.
            handler.removeMessages(26433);
            handler.sendEmptyMessageDelayed(26433, 50L);
        }

    }

    /**
     * Notifies like unlock() but never schedules a retry; if notifying throws, locked is cleared.
     */
    public void wakeWaiters() {
        synchronized (queue) {
            if (locked) {
                try {
                    queue.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                    locked = false;
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                BluetoothLogger.log("a", "run", "start");
                TypedWrapper owner = (TypedWrapper) this.owner;
                getId();
                getName();
                owner.getClass();

                while (running) {
                    // Marks the worker idle so enqueue() knows it may wake this thread.
                    currentTask = null;
                    if (queue.isEmpty()) {
                        BluetoothLogger.log("a", "run", "queue is empty, so waiting for data");
                        // Returns at once if a task arrived between the isEmpty() check and the
                        // wait, because the mode 0 lock() skips the idle wait when the queue is
                        // non-empty.
                        lock(0);
                    } else {
                        try {
                            // peek() rather than poll() keeps the task at the head while
                            // handleTask() retries it.
                            if (!handleTask((BleSendTask) queue.peek())) {
                                continue;
                            }
                        } catch (InterruptedException e) {
                            BluetoothLogger.error("a", "run", "exception : " + e.getMessage());
                        }
                        queue.poll();
                    }
                }
                // Reached only after running turns false; any queued tasks and pending handler
                // messages are discarded before the owner is told.
                running = false;
                locked = false;
                queue.clear();
                handler.removeCallbacksAndMessages(null);
                TypedWrapper finishedOwner = (TypedWrapper) this.owner;
                long threadId = getId();
                getName();
                finishedOwner.clearOwner(threadId);
                BluetoothLogger.log("a", "run", "exit");
                break;
            }
            default: {
                // Set here rather than in start(), so in mode 1 enqueue() refuses tasks until this
                // thread has begun running.
                running = true;
                BluetoothLogger.log("DeviceBoundThread", "DeviceBoundThread", "start.");
                if ((TypedWrapper) this.owner != null) {
                    getId();
                }
                // The monitor is held for the whole loop; only lock()'s wait releases it, which is
                // when other threads can enter synchronized(queue).
                synchronized (queue) {
                    while (running) {
                        currentTask = null;
                        if (queue.isEmpty()) {
                            lock(0);
                        } else {
                            // Unlike mode 0, the task is removed before the work, so a failed
                            // pairing is reported and not retried.
                            currentTask = (PairTask) queue.poll();
                            if (currentTask == null) {
                                continue;
                            }
                            BluetoothDevice device = ((PairTask) currentTask).device;
                            boolean result;
                            if (((PairTask) currentTask).mode == 0) {
                                result = ((PairManager) manager).pair(device, ((PairTask) currentTask).flags);
                            } else {
                                result = ((PairManager) manager).unpair(device);
                            }
                            BluetoothLogger.log("DeviceBoundThread", "DeviceBoundThread", currentTask + ",\n result : " + result);
                            if (!result) {
                                PairResultCallback callback = ((PairTask) currentTask).callback;
                                if (callback != null) {
                                    // The failure reaches the task's callback with code 6 and the
                                    // device address.
                                    callback.reportFailure(6, device.getAddress());
                                }
                            } else {
                                ((PairTask) currentTask).getClass();
                                long timeout = 30000;
                                if (timeout > 0) {
                                    handler.removeMessages(8193);
                                    // Any earlier 8193 message is removed first, so only one
                                    // pending message carries a device.
                                    handler.sendMessageDelayed(handler.obtainMessage(8193, device), timeout);
                                    // Waits up to 30000 ms after a successful call before taking
                                    // the next task, unless woken earlier.
                                    lock(timeout);
                                }
                            }
                        }
                    }
                }
                queue.clear();
                handler.removeCallbacksAndMessages(null);
                if ((TypedWrapper) this.owner != null) {
                    ((TypedWrapper) this.owner).clearOwner(getId());
                }
                BluetoothLogger.log("DeviceBoundThread", "DeviceBoundThread", "end.");
                break;
            }
        }

    }

    @Override
    public void start() {
        switch (mode) {
            case 0: {
                synchronized (this) {
                    // running is set before the thread begins, so run()'s loop sees true and
                    // enqueue() accepts tasks as soon as start() returns.
                    running = true;
                    super.start();
                }
                break;
            }
            default: {
                super.start();
                break;
            }
        }

    }

    /**
     * running and locked keep their default false here; run() sets running when the thread begins.
     */
    public BleTaskThread(PairManager manager, TypedWrapper owner) {
        super("DeviceBoundThread");
        this.queue = new LinkedBlockingQueue();
        mode = 1;
        handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(5, this));
        this.manager = manager;
        this.owner = owner;
    }
}
