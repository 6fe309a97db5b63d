/*
 * Manages callbacks in one of three ways, chosen by the constructor. A listener list with a
 * main-thread Handler lets postAction run actions on the main thread. A cache maps each
 * SupportMenuItem to one wrapper. A broadcast receiver is registered through the host's context
 * using the filter from createFilter. registerFilter always calls unregisterFilter first, so a
 * repeat call replaces the earlier receiver rather than adding a second one.
 */
package app.bluetooth.callbacks;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import java.util.ArrayList;

import app.bluetooth2.BluetoothEventReceiver;

import appcompat.AppCompatDelegateImpl;

import tasks.ActionRunnable;

import androidx.core.internal.view.SupportMenuItem;

import androidx.collection.SimpleArrayMap;

import menuwrapper.MenuItemWrapper;

/**
 * The fields change type with the constructor: a list and Handler, a Context, or an AppCompatDelegateImpl.
 * Each method casts them, so it works only with the matching constructor.
 */
public abstract class BaseEventManager {
    /**
     * Holds the listener list, the Context, or the currently registered BluetoothEventReceiver
     * (null when there is none), depending on the constructor.
     */
    public Object pending;
    /**
     * Holds the main-thread Handler or the AppCompatDelegateImpl, or the menu-wrapper cache once
     * wrapMenuItem creates it.
     */
    public Object host;

    public BaseEventManager() {
        // A Handler on the main Looper lets postAction move work to the main thread from whatever
        // thread calls it.
        Handler handler = new Handler(Looper.getMainLooper());
        this.pending = new ArrayList<>();
        this.host = handler;
    }

    /**
     * Called by registerFilter; a filter with no actions leaves nothing registered.
     */
    public abstract IntentFilter createFilter();

    public abstract int getType();

    public abstract void release();

    public boolean addUnique(Object object) {
        // Null is refused with false; an object already in the list is not added again but still
        // reports true.
        if (object == null) return false;
        ArrayList<Object> list = (ArrayList<Object>) this.pending;
        if (list.contains(object)) return true;
        return list.add(object);
    }

    public void postAction(CallbackAction action) {
        ActionRunnable runnable = new ActionRunnable(3, this, action, false);
        // Off the main thread the runnable is queued on the main-thread Handler, and postAction
        // returns before it runs; on the main thread it runs at once, so its effects are done when
        // postAction returns.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            ((Handler) this.host).post(runnable);
        } else {
            runnable.run();
        }
    }

    public void unregisterFilter() {
        BluetoothEventReceiver receiver = (BluetoothEventReceiver) this.pending;
        if (receiver != null) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; that case is swallowed, and pending is cleared all the same.
            try {
                ((AppCompatDelegateImpl) this.host).context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            this.pending = null;
        }
    }

    /**
     * The cache is created on first use because the Context constructor leaves host null. Repeated
     * calls with the same SupportMenuItem return the same wrapper, and other items are returned
     * unchanged.
     */
    public MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem compatMenuItem = (SupportMenuItem) menuItem;
            if (this.host == null) {
                this.host = new SimpleArrayMap(0);
            }
            SimpleArrayMap cache = (SimpleArrayMap) this.host;
            MenuItem cachedMenuItem = (MenuItem) cache.get(compatMenuItem);
            if (cachedMenuItem == null) {
                // The wrapper gets the Context held in pending, so this method needs the Context
                // constructor.
                cachedMenuItem = new MenuItemWrapper((Context) this.pending, compatMenuItem);
                cache.put(compatMenuItem, cachedMenuItem);
            }
            menuItem = cachedMenuItem;
        }
        return menuItem;
    }

    public boolean removeItem(Object object) {
        // A null argument or an empty list returns false without searching; otherwise
        // ArrayList.remove drops the first equal element and reports whether one was found.
        if (object == null || ((ArrayList<Object>) this.pending).isEmpty()) return false;
        return ((ArrayList<Object>) this.pending).remove(object);
    }

    public void registerFilter() {
        // Unregistering first also leaves pending null, so a new receiver is built on every call
        // that gets past the action check.
        unregisterFilter();
        IntentFilter filter = createFilter();
        // An empty filter returns here after the old receiver has already been removed, so the
        // object ends with no receiver.
        if (filter.countActions() == 0) return;
        if (pending == null) {
            pending = new BluetoothEventReceiver(6, this);
        }
        ((AppCompatDelegateImpl) host).context.registerReceiver((BluetoothEventReceiver) pending, filter);
    }

    /**
     * Leaves host null, which wrapMenuItem takes to mean there is no cache yet.
     */
    public BaseEventManager(Context context) {
        this.pending = context;
    }

    /**
     * Leaves pending null, which means no receiver is registered.
     */
    public BaseEventManager(AppCompatDelegateImpl receiverHost) {
        this.host = receiverHost;
    }
}
