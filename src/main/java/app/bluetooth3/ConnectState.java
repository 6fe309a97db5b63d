/*
 * The four fields of this holder change meaning with kind. For the (kind, marker) constructor with
 * any kind but 4, data and values are parallel long and Object arrays that form a growable
 * circular queue of timestamped elements. head is the index of the oldest entry and size the entry
 * count. For kind 0, ConnectManager uses data as the DeviceRecord, head as the outer step, size as
 * the per-device step and values as the awaited device.
 */
package app.bluetooth3;

import compat.ViewCompat;

import slots.Slot;

import app.entity.DeviceRecord;

import android.bluetooth.BluetoothDevice;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.WeakHashMap;

import appcompat.SetTypefaceRunnable;
import appcompat.TextHelperApi28Impl;
import appcompat.AppCompatTextHelper;

import merged.MergedRunnable;
import merged.StateSnapshot;

// Shared holder whose role (remove wrapper, timed queue, font callback, ...) is chosen by kind.
public final class ConnectState {
    public final int kind;
    public Object data;
    public Object values;
    public int head;
    public int size;

    public ConnectState(int kind, byte marker) {
        this.kind = kind;
        switch (kind) {
            case 4:
                return;
            default:
                data = new long[10];
                values = new Object[10];
                return;
        }
    }

    public ConnectState(DeviceRecord historyRecord) {
        kind = 0;
        head = 0;
        data = historyRecord;
    }

    public ConnectState(int capacity) {
        kind = 1;
        data = new Slot[capacity];
        size = 0;
    }

    /**
     * Timestamps must rise: a timestamp not after the newest queued one empties the queue before
     * insertion. With capacity 10, head 7 and size 5, the element goes to index 2.
     */
    public void enqueue(long timestamp, Object element) {
        synchronized (this) {
            if (size > 0) {
                int last = (head + size - 1) % ((Object[]) values).length;
                if (timestamp <= ((long[]) data)[last]) {
                    synchronized (this) {
                        head = 0;
                        size = 0;
                        Arrays.fill(((Object[]) values), null);
                    }
                }
            }
            grow();
            int index = (head + size) % ((Object[]) values).length;
            // Fill in the slot
            ((long[]) data)[index] = timestamp;
            ((Object[]) values)[index] = element;
            size++;
        }
    }

    /**
     * Expects data and values to hold strings or null; the casts fail for the array or record
     * contents of other kinds.
     */
    public StateSnapshot snapshot() {
        String first = (String) data;
        String second = (String) values;
        return new StateSnapshot(head, size, first, second);
    }

    public void notifyChanged() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new MergedRunnable(7, this));
    }

    /**
     * When the queue is full, doubles the arrays and unrolls them so the oldest entry sits at 0.
     * With capacity 10 and head 7, slots 7–9 move to 0–2 and slots 0–6 to 3–9; head becomes 0, and
     * the next write lands at index 10.
     */
    public void grow() {
        int capacity = ((Object[]) values).length;
        if (size < capacity) return;
        long[] newTimes = new long[capacity * 2];
        Object[] newElements = new Object[newTimes.length];
        int i = head;
        int overlap = capacity - i;
        System.arraycopy(((long[]) data), i, newTimes, 0, overlap);
        System.arraycopy(((Object[]) values), head, newElements, 0, overlap);
        if (head > 0) {
            System.arraycopy(((long[]) data), 0, newTimes, overlap, head);
            System.arraycopy(((Object[]) values), 0, newElements, overlap, head);
        }

        data = newTimes;
        values = newElements;
        head = 0;
    }


    public ConnectState(AppCompatTextHelper fontState, int fontWeight, int style, WeakReference<TextView> textViewRef) {
        kind = 3;
        values = fontState;
        head = fontWeight;
        size = style;
        data = textViewRef;
    }

    /**
     * On API 28 and later, with head not -1, rebuilds the typeface at weight head, italic if style
     * bit 0x2 is set. The result is stored and applied only while asyncFontPending is set, and a
     * collected TextView is skipped.
     */
    public void applyTypeface(Typeface typeface) {
        Typeface newTypeface = typeface;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && head != -1) {
            int fontWeight = head;
            boolean isItalic = (size & 0x2) != 0;
            newTypeface = TextHelperApi28Impl.create(typeface, fontWeight, isItalic);
        }
        AppCompatTextHelper fontState = (AppCompatTextHelper) values;
        if (fontState.asyncFontPending) {
            fontState.fontTypeface = newTypeface;
            TextView textView = ((WeakReference<TextView>) data).get();
            if (textView == null) return;
            WeakHashMap viewMap = ViewCompat.views;
            if (textView.isAttachedToWindow()) {
                textView.post(new SetTypefaceRunnable(textView, newTypeface, fontState.style));
            } else {
                textView.setTypeface(newTypeface, fontState.style);
            }
        }
    }

    public synchronized Object poll() {
        return size == 0 ? null : dequeue();
    }

    /**
     * Removes every entry whose timestamp is at or before deadline and returns the newest of them,
     * or null if none qualify. With timestamps 100, 200 and 300 and a deadline of 250, two entries
     * are removed and the 200 element is returned. Comparing by subtraction keeps the test correct
     * across long wraparound.
     */
    public synchronized Object pollUntil(long deadline) {
        Object res = null;
        while (size > 0 && (deadline - ((long[]) data)[head]) >= 0) {
            res = dequeue();
        }
        return res;
    }

    /**
     * This method is not synchronized; poll and pollUntil call it while holding the instance lock.
     * Nulling the slot drops the queue's reference to the element.
     */
    public Object dequeue() {
        util.MergedLibraryHelper.checkState(size > 0);
        // Capture the return value
        Object ret = ((Object[]) values)[head];
        ((Object[]) values)[head] = null;
        head = (head + 1) % ((Object[]) values).length;
        size--;
        return ret;
    }

    public synchronized int count() {
        return size;
    }

    @Override
    public String toString() {
        switch (kind) {
            default:
                return super.toString();
            case 0:
                return "Wrapper{" +
                        "historyRecord=" + (DeviceRecord) data +
                        ", callback=" + null +
                        ", state=" + head +
                        ", removeStatus=" + size +
                        ", device=" + ((BluetoothDevice) values) +
                        '}';
        }
    }
}
