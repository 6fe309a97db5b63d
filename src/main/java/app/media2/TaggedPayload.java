/*
 * A single multi-role class whose four public fields (kind, payload, number, extra) mean something
 * different for each constructor. The roles are a flat key/value map builder, a Room database
 * migration helper, a string splitter, a Flutter view content-sensitivity handler, a Bluetooth
 * error record, a span lookup over a SparseArray, a transport-stream PCR timestamp seeker, an RTSP
 * request sender and an ImageView drawable and tint helper. Each method casts the fields to the
 * types that its role's constructor stored, so it must only be called on an instance built for
 * that role. Otherwise it fails on a cast or a null, or misreads the fields.
 */
package app.media2;

import app.media.TypedWrapper;

import compat.TintTypedArray;
import compat.ViewCompat;

import extractor.DefaultExtractorInput;
import extractor.TimestampSearchResult;
import extractor.TimestampSeeker;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.common.util.Util;

import host.HostComponent;

import collect.CollectPreconditions;
import collect.DuplicateKey;
import collect.ImmutableCollectionBuilder;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import collect.ImmutableListMultimap;
import collect.ImmutableMap;
import collect.RegularImmutableMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import widget.AppCompatDrawableManager;
import widget.DrawableUtils;
import widget.TintInfo;

import io.flutter.embedding.android.FlutterActivity;

import migration.MigrationContainer;

import okhttp3.Protocol;

import androidx.media3.exoplayer.rtsp.RtspMediaSource.RtspPlaybackException;

import androidx.media3.exoplayer.rtsp.RtspClient;
import androidx.media3.exoplayer.rtsp.RtspHeaders;
import androidx.media3.exoplayer.rtsp.RtspMessageUtil;
import androidx.media3.exoplayer.rtsp.RtspRequest;

import app.functional.CharIsMatcher;
import app.functional.NoneMatcher;
import app.functional.SplitIterator;

import room.DatabaseConfiguration;

import app.bluetooth2.StringHelper;

import migration.Migration;

import ts.TsUtil;

import appcompat.Styleables;
import androidx.media3.common.util.Consumer;
import io.flutter.embedding.engine.systemchannels.SensitiveContentChannel;
import androidx.media3.common.util.Assertions;
import content.AppCompatResources;
import entry.TaggedEntry;
import result.ResultHolder;
import sqlite.SupportSQLiteDatabase;

/**
 * The TimestampSeeker methods need the fields set by the (pcrPid, TimestampAdjuster) constructor:
 * a PID in number, an adjuster in payload and a scan buffer in extra.
 */
public class TaggedPayload implements TimestampSeeker {

    /**
     * Second role-specific object, for example the split strategy, the ParsableByteArray scan
     * buffer, the RtspClient, a TintInfo or a DuplicateKey read by build.
     */
    public Object extra;

    // Selects which of the roles below this instance plays.
    public int kind;

    /**
     * Main role-specific object, for example the flat key/value array, the DatabaseConfiguration,
     * the SparseArray of spans, the ImageView or the last sent RtspRequest.
     */
    public Object payload;

    /**
     * Role-specific counter or id: the entry count of the map builder, the span cursor, the PCR
     * PID, the next RTSP CSeq, the error code or the Flutter view id.
     */
    public int number;

    /**
     * For kind 12 the first argument is only stored in number and no array is made. For any other
     * kind it sizes the flat key/value array at two slots per entry, with number counting stored
     * entries from zero; for example, capacity 4 gives an 8-slot array.
     */
    public TaggedPayload(int capacity, int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                this.number = capacity;
                return;
            default:
                this.payload = new Object[capacity * 2];
                this.number = 0;
                return;
        }
    }

    /**
     * Database role: the kind-12 constructor leaves number at 4, payload holds the configuration
     * whose migration container migrateDatabase searches, and extra holds the wrapper.
     */
    public TaggedPayload(DatabaseConfiguration configuration, TypedWrapper typedWrapper) {
        this(4, 12);
        this.payload = configuration;
        this.extra = typedWrapper;
    }

    /**
     * Splitter role: extra holds the strategy used by splitToList, and SplitIterator receives this
     * instance, so payload and number are read there.
     */
    public TaggedPayload(TypedWrapper typedWrapper) {
        this.kind = 2;
        this.extra = typedWrapper;
        this.payload = NoneMatcher.NONE;
        this.number = Integer.MAX_VALUE;
    }

    /**
     * Registers this instance as the channel's handler during construction; the view is later
     * looked up by viewId in the activity on each call.
     */
    public TaggedPayload(int viewId, FlutterActivity activity, SensitiveContentChannel flutterView) {
        this.kind = 0;
        this.payload = activity;
        this.number = viewId;
        this.extra = flutterView;
        flutterView.handler = this;
    }

    /**
     * Error-record role: number is the code, payload the JSON text from createErrorInfo, and extra
     * stays null, so toString prints device=null.
     */
    public TaggedPayload(int type, String message) {
        this.kind = 10;
        this.number = type;
        this.payload = message;
    }

    public TaggedPayload(HostComponent host) {
        this.kind = 5;
        ResultHolder resultHolder = new ResultHolder(0);
        resultHolder.value = new TaggedEntry(6);
        this.extra = resultHolder;
        this.payload = host;
        this.number = 1;
    }

    /**
     * Span role: payload maps span start keys to values and number is the cursor, with -1 marking
     * that no lookup has run yet.
     */
    public TaggedPayload(Consumer callback) {
        this.kind = 13;
        this.payload = new SparseArray<>();
        this.extra = callback;
        this.number = -1;
    }

    /**
     * PCR seeker role: number is the PID whose packets are read for PCR values, payload converts
     * raw PCR values into microseconds, and extra is the scan buffer reused by every search.
     */
    public TaggedPayload(int pcrPid, TimestampAdjuster timestamp) {
        this.kind = 7;
        this.number = pcrPid;
        this.payload = timestamp;
        this.extra = new ParsableByteArray();
    }

    public TaggedPayload(int status, RtspHeaders headers, String value) {
        this.kind = 9;
        this.number = status;
        this.payload = headers;
        this.extra = value;
    }

    /**
     * RTSP sender role: number starts at 0 and is the next CSeq handed out by buildRtspRequest;
     * payload stays null until recordRequest stores a request.
     */
    public TaggedPayload(RtspClient n) {
        this.kind = 8;
        this.extra = n;
    }

    /**
     * ImageView role: extra stays null here, and updateDrawableTint skips tinting while it is
     * null.
     */
    public TaggedPayload(ImageView view) {
        this.kind = 6;
        this.number = 0;
        this.payload = view;
    }

    /**
     * Builds a JSON object string. Example: createErrorInfo(2, 5, "x") yields {"code":2,
     * "desc":"Bluetooth is not on.", "sub_code":5, "message":"x"}. "desc" is left out for codes
     * without a description, and "message" is left out for a null or empty message.
     */
    public static TaggedPayload createErrorInfo(int code, int subCode, String message) {
        String errorDescription = errorDescription(code);
        StringBuilder sb = new StringBuilder();
        sb.append("{\"code\":");
        sb.append(code);
        // errorDescription returns an empty string for codes outside 0 to 14, and that drops the
        // desc field.
        if (!TextUtils.isEmpty(errorDescription)) {
            sb.append(", \"desc\":\"");
            sb.append(errorDescription);
            sb.append("\"");
        }
        sb.append(", \"sub_code\":");
        sb.append(subCode);
        if (!TextUtils.isEmpty(message)) {
            sb.append(", \"message\":\"");
            // Backslashes are escaped before quotes; in the other order, the backslash added for
            // each quote would be doubled again. Example: a"b becomes a\"b.
            sb.append(message.replace("\\", "\\\\").replace("\"", "\\\""));
            sb.append("\"");
        }
        sb.append("}");
        return new TaggedPayload(code, sb.toString());
    }

    public static void deleteDatabaseFile(String name) {
        // In-memory and blank names have no file to delete. name must not be null.
        if (name.equalsIgnoreCase(":memory:") || name.trim().length() == 0) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: ".concat(name));
        // Failures are logged and swallowed, so the caller gets no signal about whether the file
        // was removed.
        try {
            android.database.sqlite.SQLiteDatabase.deleteDatabase(new File(name));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    /**
     * Codes 0 to 14 map to fixed English texts; every other code, including negative ones, yields
     * the empty string.
     */
    public static String errorDescription(int code) {
        switch (code) {
            case 0:
                return "Success.";
            case 1:
                return "Parameter Error.";
            case 2:
                return "Bluetooth is not on.";
            case 3:
                return "Bluetooth pairing/unpairing operation failed.";
            case 4:
                return "Bluetooth pairing/unpairing timeout.";
            case 5:
                return "Bluetooth pairing/unpairing in progress.";
            case 6:
                return "Call reflection method exception.";
            case 7:
                return "Operation in progress.";
            case 8:
                return "A scan error occurred.";
            case 9:
                return "Timeout Exception.";
            case 10:
                return "The remote device is not connected.";
            case 11:
                return "Permission denied.";
            case 12:
                return "IO Exception.";
            case 13:
                return "Operation Aborted.";
            case 14:
                return "Operation Failed.";
            default:
                return "";
        }
    }

    /**
     * Returns a splitter-role instance whose strategy wraps a matcher for the single character c,
     * ready for splitToList.
     */
    public static TaggedPayload ofChar(char c) {
        CharIsMatcher matcher = new CharIsMatcher(c);
        return new TaggedPayload(new TypedWrapper(29, matcher));
    }

    /**
     * Points the scan buffer at the shared empty array, dropping the window read by the last
     * search; the next searchForTimestamp resets it to the size it needs.
     */
    @Override
    public void onSeekFinished() {
        byte[] bArr = Util.EMPTY_BYTE_ARRAY;
        ParsableByteArray parsableBuffer = (ParsableByteArray) this.extra;
        parsableBuffer.getClass();
        int length = bArr.length;
        parsableBuffer.reset(length, bArr);
    }

    /**
     * Map-builder role. Both before and after create, which is handed this builder, a DuplicateKey
     * found in extra is thrown as its exception when throwOnDuplicate is true; with false, the map
     * is returned regardless.
     */
    public RegularImmutableMap build(boolean throwOnDuplicate) {
        if (throwOnDuplicate) {
            DuplicateKey duplicateKey = (DuplicateKey) this.extra;
            if (duplicateKey != null) {
                throw duplicateKey.exception();
            }
        }
        RegularImmutableMap map = RegularImmutableMap.create(this.number, (Object[]) this.payload, this);
        if (throwOnDuplicate) {
            DuplicateKey duplicateKey = (DuplicateKey) this.extra;
            if (duplicateKey != null) {
                throw duplicateKey.exception();
            }
        }
        return map;
    }

    /**
     * Equivalent to build(false), so a recorded duplicate key is never thrown from here.
     */
    public ImmutableMap buildKeepingDuplicates() {
        return build(false);
    }

    // Returns the value of the span that contains the given key.
    public Object getSpan(int key) {
        // The cursor persists between calls: it first moves back while the key is below the
        // current span's start, then forward while the next span starts at or before the key.
        // Example with starts 0, 10 and 20 and the cursor at 2: key 15 steps back to 1 and returns
        // the value at 10, and a following key 25 moves forward to 2. Keys below the first start
        // end at index 0. The array must hold at least one span.
        if (this.number == -1) {
            this.number = 0;
        }
        SparseArray spans;
        while (true) {
            int index = this.number;
            spans = (SparseArray) this.payload;
            if (index <= 0 || key >= spans.keyAt(index)) {
                break;
            }
            this.number--;
        }
        while (this.number < spans.size() - 1 && key >= spans.keyAt(this.number + 1)) {
            this.number++;
        }
        return spans.valueAt(this.number);
    }

    public void loadImageViewAttributes(AttributeSet attrs, int defStyleAttr) {
        ImageView imageView = (ImageView) this.payload;
        Context context = imageView.getContext();
        int[] iArr = Styleables.APP_COMPAT_IMAGE_VIEW;
        TintTypedArray tintArray = TintTypedArray.obtainStyledAttributes(context, attrs, iArr, defStyleAttr);
        // Records the attribute data on the view for this styleable before any values are read.
        ViewCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(), iArr, attrs, tintArray.mWrapped, defStyleAttr);
        try {
            Drawable mDrawable = imageView.getDrawable();
            // Attribute indices: 1 drawable resource, 2 tint list, 3 tint mode.
            TypedArray mDrawablesArray = tintArray.mWrapped;
            // A drawable already on the view takes precedence; the resource attribute is only
            // consulted when the view has none, and -1 means the attribute is absent.
            if (mDrawable == null) {
                int mResourceId = mDrawablesArray.getResourceId(1, -1);
                if (mResourceId != -1) {
                    mDrawable = AppCompatResources.getDrawable(imageView.getContext(), mResourceId);
                    if (mDrawable != null) {
                        imageView.setImageDrawable(mDrawable);
                    }
                }
            }
            if (mDrawable != null) {
                DrawableUtils.fixDrawable(mDrawable);
            }
            if (mDrawablesArray.hasValue(2)) {
                imageView.setImageTintList(tintArray.getColorStateList(2));
            }
            int mTintMode = 3;
            if (mDrawablesArray.hasValue(mTintMode)) {
                imageView.setImageTintMode(DrawableUtils.parseTintMode(mDrawablesArray.getInt(mTintMode, -1), null));
            }
        } finally {
            tintArray.recycle();
        }
    }

    /**
     * Tints with the view's current drawable state, so a state-dependent tint list picks the color
     * for states such as pressed or focused.
     */
    public void updateDrawableTint() {
        ImageView imageView = (ImageView) this.payload;
        Drawable mDrawable = imageView.getDrawable();
        if (mDrawable != null) {
            DrawableUtils.fixDrawable(mDrawable);
        }
        if (mDrawable != null) {
            TintInfo mImageTint = (TintInfo) this.extra;
            if (mImageTint != null) {
                AppCompatDrawableManager.tintDrawable(mDrawable, mImageTint, imageView.getDrawableState());
            }
        }
    }

    /**
     * Finds a chain of migrations from startVersion to endVersion, drops Room's FTS sync triggers,
     * runs each step, validates the HistoryRecord table and writes the identity hash. It throws
     * IllegalStateException with the not-found message when payload is null or no chain exists,
     * and with the validation message when the resulting schema does not match.
     */
    public void migrateDatabase(SupportSQLiteDatabase db, int startVersion, int endVersion) {
        DatabaseConfiguration configuration = (DatabaseConfiguration) this.payload;
        if (configuration != null) {
            MigrationContainer container = configuration.migrationContainer;
            List list;
            findPath:
            {
                // Equal versions give an empty chain, so only trigger removal, validation and the
                // hash write run.
                if (startVersion != endVersion) {
                    boolean upgrade = endVersion > startVersion;
                    ArrayList changeList = new ArrayList<>();
                    int current = startVersion;
                    // From each version it takes the farthest step that does not pass endVersion:
                    // targets are checked in descending order when upgrading and in ascending
                    // order when downgrading. Example: steps 1→2, 1→3 and 3→4 with a request from
                    // 1 to 4 take 1→3 and then 3→4. A version with no usable step sets list to
                    // null and ends the search; other targets of earlier versions are not retried.
                    while (upgrade ? current < endVersion : current > endVersion) {
                        TreeMap targets = (TreeMap) container.migrations.get(current);
                        if (targets != null) {
                            Iterator iterator = (upgrade ? targets.descendingKeySet() : targets.keySet()).iterator();
                            boolean found = false;
                            while (iterator.hasNext()) {
                                Integer target = (Integer) iterator.next();
                                int targetVersion = target;
                                if (upgrade
                                        ? targetVersion <= endVersion && targetVersion > current
                                        : targetVersion >= endVersion && targetVersion < current) {
                                    changeList.add((Migration) targets.get(target));
                                    found = true;
                                    current = targetVersion;
                                    break;
                                }
                            }
                            if (found) {
                                continue;
                            }
                        }
                        list = null;
                        break findPath;
                    }
                    list = changeList;
                } else {
                    list = Collections.EMPTY_LIST;
                }
            }
            if (list != null) {
                ArrayList<String> triggerNames = new ArrayList<>();
                // Trigger names are collected and the cursor is closed before any DROP TRIGGER
                // runs.
                Cursor query = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (query.moveToNext()) {
                        triggerNames.add(query.getString(0));
                    }
                } finally {
                    query.close();
                }
                for (String triggerName : triggerNames) {
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS ".concat(triggerName));
                    }
                }
                Iterator iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    switch (((Migration) iterator2.next()).kind) {
                        case 0:
                            // Steps dispatch on the migration's kind. Kinds 0 and 1 each add
                            // one column.
                            db.execSQL("ALTER TABLE HistoryRecord ADD COLUMN `irk_value` TEXT DEFAULT \"\"");
                            break;
                        case 1:
                            db.execSQL("ALTER TABLE HistoryRecord ADD COLUMN `update_address` TEXT DEFAULT \"\"");
                            break;
                        default:
                            // Any other kind rebuilds the table in the order rename, create,
                            // copy, drop. The copy leaves out id, so rows receive new
                            // AUTOINCREMENT ids.
                            db.execSQL("ALTER TABLE HistoryRecord RENAME TO __HistoryRecord_old");
                            db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT NOT NULL, `mapped_address` TEXT, `dev_type` INTEGER NOT NULL, `connect_type` INTEGER NOT NULL, `sdk_flag` INTEGER NOT NULL, `vid` INTEGER NOT NULL, `uid` " + "INTEGER NOT NULL, `pid` INTEGER NOT NULL, `left_dev_lat` REAL NOT NULL, `left_dev_lon` REAL NOT NULL, `left_dev_update_time` INTEGER NOT NULL, `right_dev_lat` REAL NOT NULL, `right_dev_lon` REAL NOT NULL, `right_dev_update_time` INTEGER NOT NU" + "LL, `online_time` INTEGER NOT NULL)");
                            db.execSQL("INSERT INTO `HistoryRecord`(`name`, `address`, `mapped_address`, `dev_type`, `connect_type`, `sdk_flag`, `vid`, `uid`, `pid`, `left_dev_lat`, `left_dev_lon`, `left_dev_update_time`, `right_dev_lat`, `right_dev_lon`, `right_dev_update_time`, " + "`online_time`) SELECT `name`, `address`, `mapped_address`, `dev_type`, `connect_type`, `sdk_flag`, `vid`, `uid`, `pid`, `left_dev_lat`, `left_dev_lon`, `left_dev_update_time`, `right_dev_lat`, `right_dev_lon`, `right_dev_update_time`, `online_tim" + "e` FROM __HistoryRecord_old");
                            db.execSQL("DROP TABLE __HistoryRecord_old;");
                            break;
                    }
                }
                // Validation runs once after all steps; an invalid result carries its message in
                // value.
                ResultHolder migrationResult = TypedWrapper.readTableInfo(db);
                if (!migrationResult.valid) {
                    throw new IllegalStateException("Migration didn't properly handle: " + (String) migrationResult.value);
                }
                // The identity hash is only written after validation succeeds.
                writeIdentityHash(db);
                return;
            }
        }
        throw new IllegalStateException(StringHelper.concatWithInts("A migration from ", startVersion, " to ", endVersion,
                " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods."));
    }

    /**
     * Growth happens before the null check, so a rejected key or value may still enlarge the array
     * but never changes number. Example: with number 4 and an 8-slot array, 10 slots are needed,
     * so the array is expanded; the pair goes into slots 8 and 9 and number becomes 5.
     */
    public TaggedPayload putEntry(Object key, Object value) {
        int required = (this.number + 1) * 2;
        Object[] entries = (Object[]) this.payload;
        if (required > entries.length) {
            this.payload = Arrays.copyOf(entries, ImmutableCollectionBuilder.expandedCapacity(entries.length, required));
        }
        CollectPreconditions.checkEntryNotNull(key, value);
        Object[] current = (Object[]) this.payload;
        int size = this.number;
        int index = size * 2;
        current[index] = key;
        current[index + 1] = value;
        this.number = size + 1;
        return this;
    }

    /**
     * Reserves room for the whole set at once, so putEntry does not regrow for each entry; keys
     * are not checked for duplicates here.
     */
    public TaggedPayload putAllEntries(Set set) {
        if (set != null) {
            int size = this.number;
            int required = (set.size() + size) * 2;
            Object[] entries = (Object[]) this.payload;
            if (required > entries.length) {
                this.payload = Arrays.copyOf(entries, ImmutableCollectionBuilder.expandedCapacity(entries.length, required));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) set) {
            putEntry(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Drains a SplitIterator built from the strategy in extra and this instance into a read-only
     * list; a null sequence fails at once through getClass.
     */
    public List splitToList(CharSequence sequence) {
        sequence.getClass();
        TypedWrapper strategy = (TypedWrapper) this.extra;
        SplitIterator splitIterator = new SplitIterator(strategy, this, sequence);
        ArrayList list = new ArrayList<>();
        while (splitIterator.hasNext()) {
            list.add((String) splitIterator.next());
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Creates Room's master table if missing, and INSERT OR REPLACE with a fixed id keeps a single
     * hash row however often this runs.
     */
    public void writeIdentityHash(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '23a05f70436b347732b579d2f86614f3')");
    }

    /**
     * Kind 10 prints extra as the device, which is null for records made by createErrorInfo. Kind
     * 11 prints a status line in which only Protocol.HTTP_1_0 gives HTTP/1.0 and any other
     * protocol prints HTTP/1.1; for example, status 200 with message OK gives "HTTP/1.1 200 OK".
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 10:
                return "ErrorInfo{code=" + this.number + ", message='" + (String) this.payload + "', device=" + (BluetoothDevice) this.extra + "}";
            case 11: {
                StringBuilder builder = new StringBuilder();
                if ((Protocol) this.payload == Protocol.HTTP_1_0) {
                    builder.append("HTTP/1.0");
                } else {
                    builder.append("HTTP/1.1");
                }
                return builder.append(' ').append(this.number).append(' ').append((String) this.extra).toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Below API 35 the view is not consulted and 2, View.CONTENT_SENSITIVITY_NOT_SENSITIVE, is
     * returned; on newer devices a missing view throws IllegalArgumentException.
     */
    public int getViewContentSensitivity() {
        if (Build.VERSION.SDK_INT >= 35) {
            FlutterActivity activity = (FlutterActivity) this.payload;
            int viewId = this.number;
            View viewById = activity.findViewById(viewId);
            if (viewById != null) {
                return viewById.getContentSensitivity();
            }
            throw new IllegalArgumentException(StringHelper.surround(viewId, "FlutterView with ID ", "not found"));
        }
        return 2;
    }

    /**
     * Only sets the mode and invalidates when it differs from the current one, so repeating the
     * same mode causes no redraw; below API 35 it throws instead of ignoring the call.
     */
    public void applyContentSensitivity(int mode) {
        if (Build.VERSION.SDK_INT >= 35) {
            FlutterActivity activity = (FlutterActivity) this.payload;
            int viewId = this.number;
            View viewById = activity.findViewById(viewId);
            if (viewById == null) {
                throw new IllegalArgumentException(StringHelper.surround(viewId, "FlutterView with ID ", "not found"));
            }
            if (viewById.getContentSensitivity() != mode) {
                viewById.setContentSensitivity(mode);
                viewById.invalidate();
                return;
            }
        } else {
            throw new IllegalStateException("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.");
        }
    }

    /**
     * Resends the last recorded request with a new CSeq. CSeq, User-Agent, Session and
     * Authorization are dropped because buildRtspRequest supplies them again from the client's
     * state, with Authorization only when the client has authentication info. Every other header
     * keeps only its last value.
     */
    public void retryWithHeaders() {
        ((RtspRequest) this.payload).getClass();
        ImmutableListMultimap headers = ((RtspRequest) this.payload).headers.namesAndValues;
        HashMap extraHeaders = new HashMap<>();
        for (String headerName : (Iterable<String>) headers.map.keySet()) {
            if (!headerName.equals("CSeq")
                    && !headerName.equals("User-Agent")
                    && !headerName.equals("Session")
                    && !headerName.equals("Authorization")) {
                extraHeaders.put(headerName, (String) Iterables.getLast(headers.get(headerName)));
            }
        }
        RtspRequest lastRequest = (RtspRequest) this.payload;
        recordRequest(buildRtspRequest(lastRequest.method, ((RtspClient) this.extra).sessionId, extraHeaders, lastRequest.uri));
    }

    /**
     * CSeq must be present and numeric. The assertion rejects reusing a sequence number that is
     * still pending; the request is registered before sending and is then kept in payload as the
     * one retryWithHeaders repeats.
     */
    public void recordRequest(RtspRequest request) {
        String headerValue = request.headers.get("CSeq");
        headerValue.getClass();
        int sequenceNumber = Integer.parseInt(headerValue);
        RtspClient rtspClient = (RtspClient) this.extra;
        Assertions.checkState(rtspClient.pendingRequests.get(sequenceNumber) == null);
        rtspClient.pendingRequests.append(sequenceNumber, request);
        ImmutableList serializedRequest = RtspMessageUtil.serializeRequest(request);
        rtspClient.messageChannel.send(serializedRequest);
        this.payload = request;
    }

    public RtspRequest buildRtspRequest(int method, String sessionId, Map extraHeaders, Uri uri) {
        RtspClient rtspClient = (RtspClient) this.extra;
        String userAgent = rtspClient.userAgent;
        // Reads number and then increments it, so a new sender hands out CSeq 0, 1, 2 and so on.
        int requestedSeq = this.number++;
        RtspHeaders.Builder headersBuilder = new RtspHeaders.Builder(userAgent, sessionId, requestedSeq);
        if (rtspClient.rtspAuthenticationInfo != null) {
            rtspClient.rtspAuthUserInfo.getClass();
            try {
                headersBuilder.add("Authorization", rtspClient.rtspAuthenticationInfo.getAuthorizationHeaderValue(rtspClient.rtspAuthUserInfo, uri, method));
            } catch (ParserException exception) {
                // A failure to compute the authorization value is reported through the client's
                // error dispatch, and the request is still built without that header.
                RtspClient.dispatchRtspError(rtspClient, new RtspPlaybackException(exception));
            }
        }
        for (Map.Entry mapEntry : (Set<Map.Entry>) extraHeaders.entrySet()) {
            headersBuilder.add((String) mapEntry.getKey(), (String) mapEntry.getValue());
        }
        RtspHeaders built = new RtspHeaders(headersBuilder);
        return new RtspRequest(uri, method, built, "");
    }

    // Scans the buffered transport stream packets (188 bytes, sync byte 0x47) for a PCR near the target time.
    @Override
    public TimestampSearchResult searchForTimestamp(DefaultExtractorInput input, long targetTimestamp) {
        long inputPosition = input.position;
        // The window is at most 112800 bytes, which is 600 packets of 188 bytes, and never extends
        // past the stream end.
        int bytesToSearch = (int) Math.min(112800, input.streamLength - inputPosition);
        ParsableByteArray packetBuffer = (ParsableByteArray) this.extra;
        packetBuffer.reset(bytesToSearch);
        input.peekFully(packetBuffer.data, 0, bytesToSearch, false);
        int limit = packetBuffer.limit;
        long lastPacketEnd = -1L;
        long lastPcrPacketStart = -1L;
        long lastPcrTimeUs = C.TIME_UNSET;
        while (packetBuffer.bytesLeft() >= 188) {
            byte[] data = packetBuffer.data;
            int packetStart;
            // Advances to the next sync byte; when none remains, packetStart reaches limit and the
            // end check below stops the scan.
            for (packetStart = packetBuffer.position; packetStart < limit && data[packetStart] != 71; packetStart++) {
            }
            int packetEnd = packetStart + 188;
            if (packetEnd > limit) {
                break;
            }
            long pcrValue = TsUtil.readPcrFromPacket(packetBuffer, packetStart, this.number);
            if (pcrValue != C.TIME_UNSET) {
                long pcrTimeUs = ((TimestampAdjuster) this.payload).adjustTsTimestamp(pcrValue);
                // If the first PCR found is already past the target, the result is type -1 with
                // that time at the window start. Otherwise it is type 0 at the start of the last
                // packet whose PCR was at or below the target.
                if (pcrTimeUs > targetTimestamp) {
                    if (lastPcrTimeUs == C.TIME_UNSET) {
                        return new TimestampSearchResult(-1, pcrTimeUs, inputPosition);
                    }
                    return new TimestampSearchResult(0, C.TIME_UNSET, inputPosition + lastPcrPacketStart);
                }
                lastPcrTimeUs = pcrTimeUs;
                // A PCR within 100000 us below the target counts as a hit at this packet. Example:
                // with target 5000000, a PCR of 4950000 matches, while 4800000 is remembered and
                // the scan continues.
                if (100000L + lastPcrTimeUs > targetTimestamp) {
                    return new TimestampSearchResult(0, C.TIME_UNSET, inputPosition + packetStart);
                }
                lastPcrPacketStart = packetStart;
            }
            packetBuffer.setPosition(packetEnd);
            lastPacketEnd = packetEnd;
        }
        // When no PCR passed the target, the result is type -2 with the last PCR time and the end
        // of the last scanned packet; when no PCR was found at all, the result is the no-timestamp
        // one.
        if (lastPcrTimeUs != C.TIME_UNSET) {
            return new TimestampSearchResult(-2, lastPcrTimeUs, inputPosition + lastPacketEnd);
        }
        return TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT;
    }

    public TaggedPayload() {
        this.kind = 1;
    }

    /**
     * Sets all four fields directly; kind 11 instances made here are read by toString, with
     * payload as the protocol, number as the status code and extra as the message.
     */
    public TaggedPayload(Object payload, int number, String extra, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.number = number;
        this.extra = extra;
    }
}
