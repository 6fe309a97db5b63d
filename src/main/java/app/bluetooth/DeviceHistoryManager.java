/*
 * Depending on the constructor, an instance manages one of three things: a Room-backed history of
 * Bluetooth device records, resource-ID tables for getColorStateList, or media period IDs tracked
 * against timelines. The database path builds Room, registers a pairing listener and deletes
 * stored records whose devices are no longer bonded. After that, the history methods read and
 * write through the DAO inside transactions and report changes to a callback dispatcher. Instance
 * state lives in six Object fields, which each method casts to the type its constructor stored, so
 * call a method only on an instance built for it. Static helpers tint drawables, build color
 * lists, match the playing media period and compose a progress drawable.
 */
package app.bluetooth;

import sqlite.FrameworkSQLiteOpenHelperFactory;
import sqlite.SupportSQLiteOpenHelper;
import sqlite.SupportSQLiteStatement;

import room.AutoClosingRoomOpenHelper;
import room.DBUtil;
import room.DatabaseConfiguration;
import room.RoomSQLiteQuery;
import room.SQLiteCopyOpenHelper;

import androidx.room.util.CursorUtil;

import arch.ArchTaskExecutor;
import arch.IoThreadExecutor;

import androidx.core.graphics.ColorUtils;

import contentinfo.InputContentInfoCompatBaseImpl;

import app.bluetooth2.BleGlobals;
import app.bluetooth2.PairManager;

import app.bluetooth.callbacks.HistoryCallbackDispatcher;

import androidx.media3.common.Timeline;


import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.media3.common.util.Util;

import com.jieli.bluetooth_connect.data.BtConnectDatabase;
import com.jieli.bluetooth_connect.data.BtConnectDatabase_Impl;

import app.media2.TaggedPayload;
import collect.RegularImmutableMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import exoplayer.ExoPlayerImpl;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import appcompat.ResourceManagerInternal;
import appcompat.ThemeUtils;
import content.AppCompatResources;
import widget.DrawableUtils;
import widget.AppCompatDrawableManager;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import media.TrackFormat;

import app.dao.HistoryDao;
import app.dao.HistoryRecordAdapter;

import migration.Migration;
import migration.MigrationContainer;
import app.util.BluetoothUtils;

import app.permission.PermissionUtils;

import app.entity.DeviceRecord;

/**
 * Each of the six instance fields is declared as Object and takes a different type depending on
 * which constructor ran. Keep every reader's cast in step with what the matching constructor
 * assigns.
 */
public final class DeviceHistoryManager {

    // ================= 单例 =================
    public static volatile DeviceHistoryManager instance;

    /**
     * Double-checked locking. The volatile field makes the constructed object visible to other
     * threads, and the lock is the HistoryCallbackDispatcher class object, so it is shared with
     * any other code locking on that class. This path always builds variant 0, the database
     * branch.
     */
    public static DeviceHistoryManager getInstance() {
        // This read of the volatile field happens without the lock, so calls made after
        // construction never contend for the monitor.
        if (instance == null) {
            synchronized (HistoryCallbackDispatcher.class) {
                // The field is checked again under the lock so that two threads racing past the
                // first check create only one instance. If the constructor throws, the field stays
                // null and the next call retries the whole construction.
                if (instance == null) {
                    instance = new DeviceHistoryManager(0);
                }
            }
        }
        // The caller receives the shared instance, which holds the Room database and the
        // registered pairing listener.
        return instance;
    }

    // ================= Room =================
    public Object database;

    // ================= 同步线程池 =================
    public final Object executor;

    // ================= 回调 =================
    public Object callbacks;

    // ================= 构造 =================
    public DeviceHistoryManager(int variant) {
        // Only the value 2 selects the resource-table branch. Every other value, not just 0, takes
        // the default branch that opens the database.
        switch (variant) {
            case 2:
                // These arrays are plain resource IDs. getColorStateList searches database,
                // preferredRoute and callbackRoute with isMatch, so keep these three arrays
                // disjoint from the IDs that getColorStateList tests individually before them.
                executor = new int[]{2131165260, 2131165258, 2131165184};
                database = new int[]{2131165208, 2131165243, 2131165215, 2131165210, 2131165211, 2131165214, 2131165213};
                this.callbacks = new int[]{2131165257, 2131165259, 2131165201, 2131165253, 2131165254, 2131165255, 2131165256};
                this.fallbackRoute = new int[]{2131165233, 2131165199, 2131165232};
                preferredRoute = new int[]{2131165251, 2131165261};
                callbackRoute = new int[]{2131165187, 2131165193, 2131165188, 2131165194};
                // Returning here skips the whole database setup, so this variant needs neither
                // BleGlobals initialization nor a context.
                return;
            default: {
                // The adapter is created before any precondition check and is stored in
                // callbackRoute. It is registered with PairManager only after the database is
                // ready.
                callbackRoute = new BluetoothCallbackAdapter(0, this);
                // BleGlobals.ready must be set before construction. Otherwise nothing is opened
                // and a RuntimeException propagates out of getInstance.
                if (!BleGlobals.ready) {
                    throw new RuntimeException("Not initialized. Please call BluetoothCore#init method at first.");
                }
                Context appContext = BleGlobals.appContext;
                // The migration container maps each start version to a TreeMap of end version to
                // Migration. The TreeMap keeps the targets for one start version sorted by end
                // version.
                MigrationContainer migrationContainer = new MigrationContainer();
                migrationContainer.migrations = new HashMap<>();
                Migration[] migrations = {BtConnectDatabase.MIGRATION_FIRST, BtConnectDatabase.MIGRATION_SECOND, BtConnectDatabase.MIGRATION_THIRD};
                HashSet versions = new HashSet<>();
                for (int index = 0; index < 3; index++) {
                    Migration migration = migrations[index];
                    versions.add(migration.startVersion);
                    versions.add(migration.endVersion);
                }
                // Each of the three migrations is filed under its start version. For example, two
                // migrations that both ran from version 1 to 2 would share one slot: the later one
                // replaces the earlier, and a warning is logged.
                for (int index = 0; index < 3; index++) {
                    Migration migration = migrations[index];
                    int startVersion = migration.startVersion;
                    HashMap migrationsByStart = migrationContainer.migrations;
                    TreeMap targets = (TreeMap) migrationsByStart.get(startVersion);
                    if (targets == null) {
                        targets = new TreeMap<>();
                        migrationsByStart.put(startVersion, targets);
                    }
                    int endVersion = migration.endVersion;
                    Migration existing = (Migration) targets.get(endVersion);
                    // A duplicate start/end pair is not an error. It is only logged before the
                    // replacement.
                    if (existing != null) {
                        Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
                    }
                    targets.put(endVersion, migration);
                }
                // The context is validated only after the migrations are registered, so a missing
                // context still fails before any database object is created.
                if (appContext == null) {
                    throw new IllegalArgumentException("Cannot provide null context for the database.");
                }
                IoThreadExecutor queryExecutor = ArchTaskExecutor.IO_THREAD_EXECUTOR;
                FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory(3);
                ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
                int journalMode = activityManager != null && !activityManager.isLowRamDevice() ? 3 : 2;
                DatabaseConfiguration configuration = new DatabaseConfiguration(appContext, openHelperFactory, migrationContainer, journalMode);

                // 按 Room 的命名规则加载生成的 _Impl 类
                String packageName = BtConnectDatabase.class.getPackage().getName();
                // The generated class name is derived from the canonical name with the package
                // prefix removed and dots turned into underscores. A nested type Outer.Inner in
                // package p becomes p.Outer_Inner_Impl, and a top-level type becomes its simple
                // name plus _Impl.
                String canonicalName = BtConnectDatabase.class.getCanonicalName();
                String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                        .replace('.', '_') + "_Impl";
                Object created;
                try {
                    // The class is loaded with initialization through the database class's own
                    // loader. newInstance requires an accessible no-argument constructor.
                    created = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName, true,
                            BtConnectDatabase.class.getClassLoader()).newInstance();
                } catch (ClassNotFoundException e1) {
                    throw new RuntimeException("cannot find implementation for "
                            + BtConnectDatabase.class.getCanonicalName() + ". " + implName + " does not exist");
                } catch (IllegalAccessException e1) {
                    throw new RuntimeException("Cannot access the constructor"
                            + BtConnectDatabase.class.getCanonicalName());
                } catch (InstantiationException e1) {
                    throw new RuntimeException("Failed to create an instance of "
                            + BtConnectDatabase.class.getCanonicalName());
                }
                BtConnectDatabase roomDatabase = (BtConnectDatabase) created;
                // The open helper is stored on the database object before the two unwrap calls and
                // the write-ahead-logging setting, because all of them read it from there.
                SupportSQLiteOpenHelper openHelper = roomDatabase.openHelper = roomDatabase.createOpenHelper(configuration);
                BtConnectDatabase.unwrapOpenHelper(SQLiteCopyOpenHelper.class, openHelper);
                BtConnectDatabase.unwrapOpenHelper(AutoClosingRoomOpenHelper.class, roomDatabase.openHelper);
                boolean walEnabled = journalMode == 3;
                // This must follow the open helper's creation. walEnabled is copied into both the
                // helper and the database flag so that the two agree.
                roomDatabase.openHelper.setWriteAheadLoggingEnabled(walEnabled);
                // Queries that Room schedules itself go to the shared IO executor, while the calls
                // in this class run on the caller's thread.
                roomDatabase.queryExecutor = queryExecutor;
                new ArrayDeque<>();
                roomDatabase.allowMainThreadQueries = true;
                roomDatabase.writeAheadLoggingEnabled = walEnabled;

                // 校验类型转换器
                Map requiredConverters = roomDatabase.getRequiredTypeConverters();
                // Each bit marks an index in configuration.typeConverters that some required
                // converter used. The second loop then rejects any provided converter that was
                // left unused.
                BitSet usedConverters = new BitSet();
                List converters = configuration.typeConverters;
                Iterator iterator = requiredConverters.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Class daoClass = (Class) entry.getKey();
                    for (Class converterClass : (List<Class>) entry.getValue()) {
                        int found = -1;
                        for (int index = converters.size() - 1; index >= 0; index--) {
                            if (converterClass.isAssignableFrom(converters.get(index).getClass())) {
                                usedConverters.set(index);
                                found = index;
                                break;
                            }
                        }
                        // A required converter class with no assignable instance is a
                        // configuration error, and the database is not used.
                        if (found < 0) {
                            throw new IllegalArgumentException("A required type converter (" + converterClass + ") for "
                                    + daoClass.getCanonicalName() + " is missing in the database configuration.");
                        }
                        roomDatabase.typeConverters.put(converterClass, converters.get(found));
                    }
                }
                // Every provided converter must have matched at least one required class. An empty
                // converter list with no requirements passes both loops.
                for (int index = converters.size() - 1; index >= 0; index--) {
                    if (!usedConverters.get(index)) {
                        Object converter = converters.get(index);
                        throw new IllegalArgumentException("Unexpected type converter " + converter
                                + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                    }
                }
                // The history fields are assigned only after all validation succeeds. The
                // callbacks dispatcher must exist before the pruning below reports removals
                // through it.
                database = roomDatabase;
                executor = Executors.newSingleThreadExecutor();
                this.callbacks = new HistoryCallbackDispatcher();
                PairManager.getInstance().addListener((BluetoothCallbackAdapter) callbackRoute);
                // BleGlobals.option must be non-null, or a NullPointerException aborts
                // construction after the listener is already registered.
                ensureInitialized();

                // Pruning runs only when Bluetooth is enabled and at least one record is stored.
                // Otherwise the history is left untouched.
                if (BluetoothUtils.isBluetoothEnabled()) {
                    List<DeviceRecord> allRecords = getAllRecords();
                    if (!allRecords.isEmpty()) {
                        List<BluetoothDevice> systemDevices;
                        // Without the connect permission, the bonded list is empty. Every record
                        // that passes the filters below then counts as missing and is deleted.
                        if (!PermissionUtils.hasConnectPermission(BleGlobals.appContext)) {
                            systemDevices = new ArrayList<>();
                        } else {
                            // A missing default adapter or a disabled one also yields an empty
                            // bonded list. A null bonded set is treated as empty too.
                            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                            if (adapter != null && adapter.isEnabled()) {
                                List<BluetoothDevice> result = new ArrayList<>();
                                Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                                if (bonded != null) {
                                    result.addAll(bonded);
                                }
                                systemDevices = result;
                            } else {
                                systemDevices = new ArrayList<>();
                            }
                        }

                        // 清理系统中已不再配对的历史记录
                        List<DeviceRecord> needDeleteRecords = new ArrayList<>();

                        // A record is a deletion candidate only when its connectType is nonzero,
                        // it has a mapped address, and its updateAddress is null or empty. All
                        // other records are kept whatever the bond state.
                        for (DeviceRecord record : allRecords) {
                            if (record.connectType == 0) continue;

                            if (record.mappedAddress == null) continue;

                            if (!TextUtils.isEmpty(record.updateAddress)) continue;

                            boolean existInSystem = false;

                            for (BluetoothDevice device : systemDevices) {
                                // isSameDevice can issue up to two database lookups per call. This
                                // nested loop therefore costs up to two queries for each candidate
                                // record paired with each bonded device.
                                if (isSameDevice(record.address, device.getAddress())) {
                                    existInSystem = true;
                                    break;
                                }
                            }

                            // A record is deleted only when none of the bonded addresses match its
                            // address directly or through the stored address mappings.
                            if (!existInSystem) {
                                needDeleteRecords.add(record);
                            }
                        }

                        if (!needDeleteRecords.isEmpty()) {
                            HistoryDao dao = ((BtConnectDatabase) database).historyDao();
                            // The DAO's database is cast to the generated implementation to drive
                            // the transaction directly.
                            BtConnectDatabase db = (BtConnectDatabase_Impl) dao.database;
                            // setTransactionSuccessful() is reached only when every delete finished
                            // without throwing, and endTransaction() runs in all cases.
                            db.assertNotMainThread();
                            db.beginTransaction();
                            try {
                                // One delete statement is acquired, rebound for each record and
                                // executed, then released in the finally block even if a delete
                                // throws. Removal callbacks fire only after the transaction ends
                                // normally.
                                HistoryRecordAdapter adapter = dao.deleteAdapter;
                                SupportSQLiteStatement statement = adapter.acquire();
                                try {
                                    for (Object record : needDeleteRecords) {
                                        adapter.bind(statement, record);
                                        statement.executeUpdateDelete();
                                    }
                                } finally {
                                    adapter.release(statement);
                                }
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                            }

                            // 回调通知
                            for (DeviceRecord record : needDeleteRecords) {
                                ((HistoryCallbackDispatcher) this.callbacks).onRecordRemoved(record);
                            }
                        }
                    }
                }
                // The default branch is finished; the database, executor, callbacks and listener
                // are set.
                return;
            }
        }
    }

    /**
     * The parameters are stored in the shared fields in this order: codec info, media format,
     * track format, surface, crypto and controller. None of the history or route methods expect
     * these types.
     */
    public DeviceHistoryManager(MediaCodecInfo codecInfo, MediaFormat mediaFormat, TrackFormat format, Surface surface, MediaCrypto crypto, InputContentInfoCompatBaseImpl controller) {
        this.executor = codecInfo;
        database = mediaFormat;
        this.callbacks = format;
        this.fallbackRoute = surface;
        preferredRoute = crypto;
        this.callbackRoute = controller;
    }

    /**
     * Only executor and callbackRoute are set here. The other four fields stay null.
     */
    public DeviceHistoryManager(okhttp3.internal.concurrent.TaskRunner taskRunner) {
        executor = taskRunner;
        callbackRoute = okhttp3.internal.http2.Http2Connection.Listener.REFUSE_INCOMING_STREAMS;
    }

    /**
     * An empty list in database makes resolveRoute use the three route fields. The empty map in
     * callbacks means dispatch starts with no cached timelines.
     */
    public DeviceHistoryManager(Timeline.Period period) {
        this.executor = period;
        UnmodifiableListIterator emptyList = ImmutableList.of().listIterator();
        database = ImmutableList.of();
        callbacks = RegularImmutableMap.EMPTY;
    }

    /**
     * resolveRoute reads this field as a MediaPeriodId. Variant 0 stores the Bluetooth callback
     * adapter here, and variant 2 stores a resource-ID array.
     */
    public Object callbackRoute;

    /**
     * resolveRoute reads this field as the first MediaPeriodId to dispatch, and getColorStateList
     * reads it as an int array.
     */
    public Object preferredRoute;

    /**
     * resolveRoute dispatches this field whenever it is not already covered by the other IDs.
     */
    public Object fallbackRoute;

    // ================= 播放器变化 =================
    public void resolveRoute(Timeline timeline) {
        // The builder collects period-to-timeline entries through dispatch, and build at the end
        // turns them into the new map.
        TaggedPayload builder = new TaggedPayload(4, 3);
        // With an empty list, preferredRoute is dispatched first. callbackRoute and fallbackRoute
        // are then dispatched only if they differ from the IDs already sent. For example, if
        // preferred and callback are both X and fallback is Y, only X and Y are dispatched.
        if (((ImmutableList) this.database).isEmpty()) {
            dispatch(builder, (MediaPeriodId) this.preferredRoute, timeline);
            if (!Objects.equals((MediaPeriodId) this.callbackRoute, (MediaPeriodId) this.preferredRoute)) {
                dispatch(builder, (MediaPeriodId) this.callbackRoute, timeline);
            }
            if (!Objects.equals((MediaPeriodId) this.fallbackRoute, (MediaPeriodId) this.preferredRoute) && !Objects.equals((MediaPeriodId) this.fallbackRoute, (MediaPeriodId) this.callbackRoute)) {
                dispatch(builder, (MediaPeriodId) this.fallbackRoute, timeline);
            }
        } else {
            // With a non-empty list, every list entry is dispatched in list order, and
            // fallbackRoute is added if the list lacks it.
            for (int i = 0; i < ((ImmutableList) this.database).size(); i++) {
                dispatch(builder, (MediaPeriodId) ((ImmutableList) this.database).get(i), timeline);
            }
            // A null fallbackRoute is not contained in the list, so it reaches dispatch, which
            // ignores it.
            if (!((ImmutableList) this.database).contains((MediaPeriodId) this.fallbackRoute)) {
                dispatch(builder, (MediaPeriodId) this.fallbackRoute, timeline);
            }
        }
        // The new map replaces callbacks only after all dispatches. Reading the old map during
        // this call is what lets dispatch fall back to the previous call's timelines.
        this.callbacks = builder.build(true);
    }

    /**
     * A null item is ignored. When the item is absent from the given timeline (getIndexOfPeriod returns -1), the
     * timeline cached by the previous resolveRoute is used, and without a cached one nothing is
     * added.
     */
    public void dispatch(TaggedPayload route, MediaPeriodId playerType, Timeline timeline) {
        if (playerType != null) {
            if (timeline.getIndexOfPeriod(playerType.periodUid) != -1) {
                route.putEntry(playerType, timeline);
            } else {
                // 该周期不在当前时间轴中时，使用缓存的时间轴
                Timeline cacheTimeline = (Timeline) ((RegularImmutableMap) this.callbacks).get(playerType);
                if (cacheTimeline != null) {
                    route.putEntry(playerType, cacheTimeline);
                }
            }
        }
    }

    // =================================
    // ======= 库  =======
    // =================================

    public static boolean isMatch(int[] ids, int id) {
        // The scan is linear and returns at the first equal value. An empty array gives false, and
        // a null array throws NullPointerException.
        for (int value : ids) {
            if (value == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Invalid addresses never match, and identical ones match without a query. Otherwise the first
     * address's stored counterpart is compared with the second, and then the reverse.
     */
    public boolean isSameDevice(String addr1, String addr2) {
        if (!BluetoothUtils.isValidAddress(addr1) || !BluetoothUtils.isValidAddress(addr2)) {
            return false;
        }
        if (addr1.equals(addr2)) {
            return true;
        }

        // 跨库查询，处理映射和地址更新
        DeviceRecord rec1 = getRecordByAddress(addr1);
        // The counterpart of an address is its record's mapped address if the address is the
        // record's own address. Otherwise it is the record's main address. For a record with
        // address A and mapped M, both isSameDevice(A, M) and isSameDevice(M, A) return true.
        String addr1B = rec1 == null ? null : (addr1.equals(rec1.address) ? rec1.mappedAddress : rec1.address);
        if (BluetoothUtils.isValidAddress(addr1B) && addr1B.equals(addr2)) return true;

        // The second lookup runs only when the first did not match. It covers the case where only
        // addr2 has a stored mapping.
        DeviceRecord rec2 = getRecordByAddress(addr2);
        String addr2B = rec2 == null ? null : (addr2.equals(rec2.address) ? rec2.mappedAddress : rec2.address);
        if (BluetoothUtils.isValidAddress(addr2B)) {
            return addr2B.equals(addr1);
        }

        return false;
    }

    /**
     * Writes through saveAdapter in its own transaction, then calls onRecordUpdated. If the write
     * throws, no callback fires.
     */
    public void saveRecord(DeviceRecord dto) {
        // Each database entry point checks initialization first, so a missing option fails before
        // any query.
        ensureInitialized();
        HistoryDao dao = ((BtConnectDatabase) database).historyDao();
        BtConnectDatabase db = (BtConnectDatabase_Impl) dao.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            HistoryRecordAdapter adapter = dao.saveAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, dto);
                // The statement is acquired once per call and always released. The transaction is
                // marked successful only after the write returns.
                statement.executeUpdateDelete();
            } finally {
                adapter.release(statement);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        ((HistoryCallbackDispatcher) callbacks).onRecordUpdated(dto);
    }

    /**
     * The method returns every stored record, newest online_time first, inside a read transaction.
     * An empty table yields an empty list, never null.
     */
    public List<DeviceRecord> getAllRecords() {
        ensureInitialized();
        HistoryDao dao = ((BtConnectDatabase) database).historyDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(0, "SELECT * FROM HistoryRecord ORDER BY online_time DESC");
        BtConnectDatabase_Impl db = (BtConnectDatabase_Impl) dao.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(db, query);
            try {
                // A missing column throws here, before any row is read. The indexes stay valid for
                // every row of this cursor.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                int mappedAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mapped_address");
                int devTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dev_type");
                int connectTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connect_type");
                int sdkFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sdk_flag");
                int irkValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "irk_value");
                int vidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vid");
                int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                int pidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
                int leftDevLatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_lat");
                int leftDevLonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_lon");
                int leftDevUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_update_time");
                int rightDevLatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_lat");
                int rightDevLonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_lon");
                int rightDevUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_update_time");
                int onlineTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "online_time");
                int updateAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_address");
                // The list is presized from the cursor's row count.
                List<DeviceRecord> list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    DeviceRecord record = new DeviceRecord();
                    record.id = cursor.getInt(idIndex);
                    // Text columns map SQL NULL to Java null. Numeric columns are read directly.
                    record.name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                    record.address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                    record.mappedAddress = cursor.isNull(mappedAddressIndex) ? null : cursor.getString(mappedAddressIndex);
                    record.devType = cursor.getInt(devTypeIndex);
                    record.connectType = cursor.getInt(connectTypeIndex);
                    record.sdkFlag = cursor.getInt(sdkFlagIndex);
                    record.irkValue = cursor.isNull(irkValueIndex) ? null : cursor.getString(irkValueIndex);
                    record.vid = cursor.getInt(vidIndex);
                    record.uid = cursor.getInt(uidIndex);
                    record.pid = cursor.getInt(pidIndex);
                    record.leftDevLat = cursor.getDouble(leftDevLatIndex);
                    record.leftDevLon = cursor.getDouble(leftDevLonIndex);
                    record.leftDevUpdateTime = cursor.getLong(leftDevUpdateTimeIndex);
                    record.rightDevLat = cursor.getDouble(rightDevLatIndex);
                    record.rightDevLon = cursor.getDouble(rightDevLonIndex);
                    record.rightDevUpdateTime = cursor.getLong(rightDevUpdateTimeIndex);
                    record.onlineTime = cursor.getLong(onlineTimeIndex);
                    record.updateAddress = cursor.isNull(updateAddressIndex) ? null : cursor.getString(updateAddressIndex);
                    list.add(record);
                }
                // The transaction is marked successful before returning. The cursor is closed and
                // the query released before endTransaction runs in the outer finally.
                db.setTransactionSuccessful();
                return list;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The method returns the newest record whose address, mapped address or update address
     * matches, or null. An invalid address returns null without touching the database.
     */
    public DeviceRecord getRecordByAddress(String address) {
        if (!BluetoothUtils.isValidAddress(address)) {
            return null;
        }
        ensureInitialized();
        HistoryDao dao = ((BtConnectDatabase) database).historyDao();
        // The same address is bound to all three placeholders. SQLite's LIKE compares ASCII
        // letters case-insensitively, so upper-case and lower-case forms of one address both
        // match. ORDER BY with LIMIT 1 keeps the newest by online_time.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(3,
                "SELECT * FROM HistoryRecord WHERE address LIKE ? OR mapped_address LIKE ? OR update_address LIKE ? ORDER BY online_time DESC LIMIT 1");
        if (address == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, address);
        }
        if (address == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, address);
        }
        if (address == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, address);
        }
        BtConnectDatabase_Impl db = (BtConnectDatabase_Impl) dao.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(db, query);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                int mappedAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mapped_address");
                int devTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dev_type");
                int connectTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connect_type");
                int sdkFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sdk_flag");
                int irkValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "irk_value");
                int vidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vid");
                int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                int pidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
                int leftDevLatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_lat");
                int leftDevLonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_lon");
                int leftDevUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_update_time");
                int rightDevLatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_lat");
                int rightDevLonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_lon");
                int rightDevUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_update_time");
                int onlineTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "online_time");
                int updateAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_address");
                DeviceRecord record;
                // An empty result leaves record null, and the transaction is still committed and
                // closed normally.
                if (cursor.moveToFirst()) {
                    record = new DeviceRecord();
                    record.id = cursor.getInt(idIndex);
                    record.name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                    record.address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                    record.mappedAddress = cursor.isNull(mappedAddressIndex) ? null : cursor.getString(mappedAddressIndex);
                    record.devType = cursor.getInt(devTypeIndex);
                    record.connectType = cursor.getInt(connectTypeIndex);
                    record.sdkFlag = cursor.getInt(sdkFlagIndex);
                    record.irkValue = cursor.isNull(irkValueIndex) ? null : cursor.getString(irkValueIndex);
                    record.vid = cursor.getInt(vidIndex);
                    record.uid = cursor.getInt(uidIndex);
                    record.pid = cursor.getInt(pidIndex);
                    record.leftDevLat = cursor.getDouble(leftDevLatIndex);
                    record.leftDevLon = cursor.getDouble(leftDevLonIndex);
                    record.leftDevUpdateTime = cursor.getLong(leftDevUpdateTimeIndex);
                    record.rightDevLat = cursor.getDouble(rightDevLatIndex);
                    record.rightDevLon = cursor.getDouble(rightDevLonIndex);
                    record.rightDevUpdateTime = cursor.getLong(rightDevUpdateTimeIndex);
                    record.onlineTime = cursor.getLong(onlineTimeIndex);
                    record.updateAddress = cursor.isNull(updateAddressIndex) ? null : cursor.getString(updateAddressIndex);
                } else {
                    record = null;
                }
                db.setTransactionSuccessful();
                return record;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            db.endTransaction();
        }
    }

    // ================= 内部工具 =================
    public static void ensureInitialized() {
        // The method throws NullPointerException when BleGlobals.option is null and returns
        // nothing otherwise.
        Objects.requireNonNull(BleGlobals.option);
    }

    // ================= 工具方法 =================
    public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
        // The states are checked in order: disabled, pressed, focused, then default.
        // ColorStateList picks the first entry whose state matches, so this order decides the
        // color. Pressed and focused get the highlight composited over baseColor. With baseColor 0
        // and a non-transparent highlight, the composite is the highlight itself.
        int highlightColor = ThemeUtils.getThemeAttrColor(context, 2130903135);
        int[][] states = new int[][]{ThemeUtils.DISABLED_STATE_SET, ThemeUtils.PRESSED_STATE_SET, ThemeUtils.FOCUSED_STATE_SET, ThemeUtils.EMPTY_STATE_SET};
        int[] colors = new int[]{ThemeUtils.getDisabledThemeAttrColor(context, 2130903133), ColorUtils.compositeColors(highlightColor, baseColor), ColorUtils.compositeColors(highlightColor, baseColor), baseColor};
        return new ColorStateList(states, colors);
    }

    public ColorStateList getColorStateList(Context context, int resId) {
        // Resource IDs are tested one at a time, and the first match wins. Single IDs are checked
        // before the arrays from variant 2 are searched, and an unknown ID returns null.
        if (resId == 2131165204) {
            return AppCompatResources.getColorStateList(context, 2131034133);
        } else if (resId == 2131165250) {
            return AppCompatResources.getColorStateList(context, 2131034136);
        } else if (resId == 2131165249) {
            int[][] states;
            int[] colors;
            ColorStateList base = ThemeUtils.getThemeAttrColorStateList(context, 2130903140);
            // Without a stateful base list, all three colors come from theme attributes. Otherwise
            // the base list supplies the disabled and default colors, and a theme attribute
            // supplies the checked color.
            if (base == null || !base.isStateful()) {
                states = new int[][]{ThemeUtils.DISABLED_STATE_SET, ThemeUtils.CHECKED_STATE_SET, ThemeUtils.EMPTY_STATE_SET};
                colors = new int[]{ThemeUtils.getDisabledThemeAttrColor(context, 2130903140), ThemeUtils.getThemeAttrColor(context, 2130903134), ThemeUtils.getThemeAttrColor(context, 2130903140)};
            } else {
                int disabledColor = base.getColorForState(ThemeUtils.DISABLED_STATE_SET, 0);
                int enabledColor = ThemeUtils.getThemeAttrColor(context, 2130903134);
                states = new int[][]{ThemeUtils.DISABLED_STATE_SET, ThemeUtils.CHECKED_STATE_SET, ThemeUtils.EMPTY_STATE_SET};
                colors = new int[]{disabledColor, enabledColor, base.getDefaultColor()};
            }
            return new ColorStateList(states, colors);
        } else if (resId == 2131165192) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130903133));
        } else if (resId == 2131165186) {
            return createButtonColorStateList(context, 0);
        } else if (resId == 2131165191) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130903131));
        } else if (resId == 2131165245 || resId == 2131165246) {
            return AppCompatResources.getColorStateList(context, 2131034135);
        } else if (isMatch((int[]) database, resId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, 2130903136);
        } else if (isMatch((int[]) preferredRoute, resId)) {
            return AppCompatResources.getColorStateList(context, 2131034132);
        } else if (isMatch((int[]) callbackRoute, resId)) {
            return AppCompatResources.getColorStateList(context, 2131034131);
        } else if (resId == 2131165242) {
            return AppCompatResources.getColorStateList(context, 2131034134);
        } else {
            return null;
        }
    }

    public static void setTint(Drawable drawable, int color, PorterDuff.Mode tintMode) {
        int[] emptyState = DrawableUtils.EMPTY_STATE_SET;
        // The drawable is mutated first so that the color filter does not affect other drawables
        // sharing its constant state.
        Drawable wrappedDrawable = drawable.mutate();
        // A null mode falls back to AppCompatDrawableManager.DEFAULT_MODE.
        if (tintMode == null) {
            tintMode = AppCompatDrawableManager.DEFAULT_MODE;
        }
        PorterDuff.Mode defaultMode = AppCompatDrawableManager.DEFAULT_MODE;
        PorterDuffColorFilter filter;
        // The filter is fetched while holding the AppCompatDrawableManager class lock, which
        // serializes access with other code locking that class.
        synchronized (AppCompatDrawableManager.class) {
            filter = ResourceManagerInternal.getPorterDuffColorFilter(color, tintMode);
        }
        wrappedDrawable.setColorFilter(filter);
    }

    /**
     * The media item must be equal first. While an ad plays, both ad indexes must match. Otherwise
     * description.adGroupIndex must be -1 and description.nextAdGroupIndex must equal expectedAdGroupIndex.
     */
    public static boolean matches(MediaPeriodId description, Object mediaItem, boolean isPlayingAd, int expectedPlayingAdGroupIndex, int expectedPlayingAdIndexInAdGroup, int expectedAdGroupIndex) {
        if (!description.periodUid.equals(mediaItem)) {
            return false;
        }
        return (isPlayingAd && description.adGroupIndex == expectedPlayingAdGroupIndex && description.adIndexInAdGroup == expectedPlayingAdIndexInAdGroup)
                || (!isPlayingAd && description.adGroupIndex == -1 && description.nextAdGroupIndex == expectedAdGroupIndex);
    }

    public static MediaPeriodId findBestMatch(
            ExoPlayerImpl player, ImmutableList descriptions, MediaPeriodId resolved, Timeline.Period window) {
        // The uid of the current period is the match key. An empty timeline gives null, which no
        // description's periodUid equals, so no description can match.
        Timeline timeline = player.getCurrentTimeline();
        int currentMediaItemIndex = player.getCurrentPeriodIndex();
        // 获取当前真正正在播放的素材ID
        Object currentMediaItem = timeline.isEmpty() ? null : timeline.getUidOfPeriod(currentMediaItemIndex);

        // When no ad is playing, this is the next ad group after the position within the period:
        // the player position in microseconds minus the period's offset in the window. For
        // example, 5000 ms with an offset of 1,000,000 µs looks up 4,000,000 µs. During an ad, the
        // value is -1.
        int currentRouteWindowSeconds = (!player.isPlayingAd() && !timeline.isEmpty())
                ? timeline.getPeriod(currentMediaItemIndex, window, false).getAdGroupIndexAfterPositionUs(Util.msToUs(player.getCurrentPosition()) - (window.positionInWindowUs)) : -1;
        // Descriptions are tried in list order, and the first match is returned.
        for (int i = 0; i < descriptions.size(); i++) {
            MediaPeriodId description = (MediaPeriodId) descriptions.get(i);
            if (matches(description, currentMediaItem, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), currentRouteWindowSeconds)) {
                return description;
            }
        }

        // resolved is considered only when the list is empty. A non-empty list with no match
        // returns null even if resolved would match.
        if (descriptions.isEmpty()) {
            if (resolved != null && matches(resolved, currentMediaItem, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), currentRouteWindowSeconds)) {
                return resolved;
            }
        }

        return null;
    }

    public static LayerDrawable createProgressDrawable(ResourceManagerInternal resourceManager, Context context, int sizeDimensionResourceId) {
        // Both layers are sized to this square dimension in pixels.
        int progressDrawableSize = context.getResources().getDimensionPixelSize(sizeDimensionResourceId);
        Drawable backgroundProgressDrawable = resourceManager.getDrawable(context, 2131165247);
        Drawable progressDrawable = resourceManager.getDrawable(context, 2131165248);
        BitmapDrawable secondaryProgressDrawable;
        BitmapDrawable primaryProgressDrawable;

        // A bitmap drawable already at the exact size is reused as the primary layer. Otherwise
        // the drawable is rasterized into a new ARGB_8888 bitmap of that size. In both cases the
        // secondary layer wraps the same bitmap.
        if ((backgroundProgressDrawable instanceof BitmapDrawable) && backgroundProgressDrawable.getIntrinsicWidth() == progressDrawableSize && backgroundProgressDrawable.getIntrinsicHeight() == progressDrawableSize) {
            primaryProgressDrawable = (BitmapDrawable) backgroundProgressDrawable;
            secondaryProgressDrawable = new BitmapDrawable(primaryProgressDrawable.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(progressDrawableSize, progressDrawableSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            backgroundProgressDrawable.setBounds(0, 0, progressDrawableSize, progressDrawableSize);
            backgroundProgressDrawable.draw(canvas);
            primaryProgressDrawable = new BitmapDrawable(bitmap);
            secondaryProgressDrawable = new BitmapDrawable(bitmap);
        }

        // Only the secondary layer repeats horizontally, so the shared bitmap tiles across its
        // width.
        secondaryProgressDrawable.setTileModeX(Shader.TileMode.REPEAT);

        BitmapDrawable backgroundDrawable;
        // The second drawable gets the same treatment: it is reused at the exact size and
        // rasterized otherwise.
        if ((progressDrawable instanceof BitmapDrawable) && progressDrawable.getIntrinsicWidth() == progressDrawableSize && progressDrawable.getIntrinsicHeight() == progressDrawableSize) {
            backgroundDrawable = (BitmapDrawable) progressDrawable;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(progressDrawableSize, progressDrawableSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            progressDrawable.setBounds(0, 0, progressDrawableSize, progressDrawableSize);
            progressDrawable.draw(canvas);
            backgroundDrawable = new BitmapDrawable(bitmap);
        }

        // The layer order is fixed to the IDs set below: index 0 is the background, 1 the
        // secondary progress and 2 the progress. Reordering the array requires changing the setId
        // calls with it.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{primaryProgressDrawable, backgroundDrawable, secondaryProgressDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

}
