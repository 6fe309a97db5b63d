/*
 * Wraps one object, kept in target and tagged by kind, so it can be used through many interfaces
 * at once. Each method casts target to the type it expects, so only the methods that match the
 * constructor used will work; a method that casts to another type throws ClassCastException. The
 * largest group feeds a MatroskaExtractor, and all of its methods share state on that extractor:
 * startElement opens tracks, cues and segments, the read*Element methods fill currentTrack and
 * extractor fields, and readBlock turns block bytes into sample sizes and writes samples. Other
 * methods forward to a ContentInfo or its builder, a DataStore or Flow, a StateFlowImpl holding a
 * State, a Flutter stream owner or a thread owner. The Subtitle methods present a list as one cue
 * at time 0, and the static readTableInfo checks the HistoryRecord table against a fixed schema.
 */
package app.media;

import kotlin.jvm.functions.Function2;
import app.bluetooth2.PairManager;
import app.bluetooth2.BleConnectionManager;

import app.result.ResultCollector;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;
import kotlin.jvm.internal.Intrinsics;

import media.extractor.TrackOutput.CryptoData;

import io.flutter.plugin.common.EventChannel;
import stream.StreamOwner;

import datastore.core.Data;
import datastore.core.State;
import datastore.core.FinalExceptionWrapper;
import datastore.core.ReadExceptionWrapper;
import datastore.core.DataStore;
import datastore.core.UnInitialized;

import androidx.media3.common.C;
import androidx.media3.common.ColorInfo;
import androidx.media3.common.ParserException;
import androidx.media3.extractor.text.Subtitle;

import extractor.DefaultExtractorInput;

import media.extractor.UnseekableSeekMap;

import util.ParsableByteArray;

import android.content.ClipData;
import android.content.ClipDescription;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TypedWrapper implements contentinfo.BuilderCompat, contentinfo.Compat, Flow, EventChannel.StreamHandler, DataStore, Subtitle {
    /**
     * Selects the branch in collect, clearOwner and toString. The convenience constructors below
     * set it, for example 16 for the AtomicBoolean, 15 for the StateFlowImpl and 3 for a
     * ContentInfo; the two-argument constructor takes it from the caller.
     */
    public final int kind;
    /**
     * The single object every method casts before use. It is final, so one wrapper serves only one
     * role for its whole life.
     */
    public final Object target;

    /**
     * Pairs any kind with any target without checking that they match, so the caller must pass a
     * target of the type the intended methods cast to.
     */
    public TypedWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Validates the HistoryRecord table schema against the expected columns, foreign keys and indices. */
    public static result.ResultHolder readTableInfo(sqlite.SupportSQLiteDatabase db) {
        // The Column arguments are, in order, primary key position, a flag that is 1 here and 2
        // for the found columns, name, SQL type, default value and the not-null flag. Only id has
        // primary key position 1, and every default is null.
        HashMap expectedColumns = new HashMap<>(19);
        expectedColumns.put("id", new room.TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        expectedColumns.put("name", new room.TableInfo.Column(0, 1, "name", "TEXT", null, false));
        expectedColumns.put("address", new room.TableInfo.Column(0, 1, "address", "TEXT", null, true));
        expectedColumns.put("mapped_address", new room.TableInfo.Column(0, 1, "mapped_address", "TEXT", null, false));
        expectedColumns.put("dev_type", new room.TableInfo.Column(0, 1, "dev_type", "INTEGER", null, true));
        expectedColumns.put("connect_type", new room.TableInfo.Column(0, 1, "connect_type", "INTEGER", null, true));
        expectedColumns.put("sdk_flag", new room.TableInfo.Column(0, 1, "sdk_flag", "INTEGER", null, true));
        expectedColumns.put("irk_value", new room.TableInfo.Column(0, 1, "irk_value", "TEXT", null, false));
        expectedColumns.put("vid", new room.TableInfo.Column(0, 1, "vid", "INTEGER", null, true));
        expectedColumns.put("uid", new room.TableInfo.Column(0, 1, "uid", "INTEGER", null, true));
        expectedColumns.put("pid", new room.TableInfo.Column(0, 1, "pid", "INTEGER", null, true));
        expectedColumns.put("left_dev_lat", new room.TableInfo.Column(0, 1, "left_dev_lat", "REAL", null, true));
        expectedColumns.put("left_dev_lon", new room.TableInfo.Column(0, 1, "left_dev_lon", "REAL", null, true));
        expectedColumns.put("left_dev_update_time", new room.TableInfo.Column(0, 1, "left_dev_update_time", "INTEGER", null, true));
        expectedColumns.put("right_dev_lat", new room.TableInfo.Column(0, 1, "right_dev_lat", "REAL", null, true));
        expectedColumns.put("right_dev_lon", new room.TableInfo.Column(0, 1, "right_dev_lon", "REAL", null, true));
        expectedColumns.put("right_dev_update_time", new room.TableInfo.Column(0, 1, "right_dev_update_time", "INTEGER", null, true));
        expectedColumns.put("online_time", new room.TableInfo.Column(0, 1, "online_time", "INTEGER", null, true));
        expectedColumns.put("update_address", new room.TableInfo.Column(0, 1, "update_address", "TEXT", null, false));
        // Both expected sets are empty, so the schema lists no foreign keys and no indices for
        // this table.
        HashSet expectedForeignKeys = new HashSet<>(0);
        HashSet expectedIndices = new HashSet<>(0);
        room.TableInfo expected = new room.TableInfo(expectedColumns, expectedForeignKeys, expectedIndices);
        Cursor cursor = db.query("PRAGMA table_info(`HistoryRecord`)");
        HashMap foundColumns = new HashMap<>();
        try {
            if (cursor.getColumnCount() > 0) {
                int nameIndex = cursor.getColumnIndex("name");
                int typeIndex = cursor.getColumnIndex("type");
                int notNullIndex = cursor.getColumnIndex("notnull");
                int pkIndex = cursor.getColumnIndex("pk");
                int defaultValueIndex = cursor.getColumnIndex("dflt_value");
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(nameIndex);
                    // Found columns are built in the same argument order as the expected ones. The
                    // notnull integer becomes a boolean through != 0, so 1 gives true and 0 gives
                    // false.
                    foundColumns.put(columnName, new room.TableInfo.Column(cursor.getInt(pkIndex), 2, columnName, cursor.getString(typeIndex), cursor.getString(defaultValueIndex), cursor.getInt(notNullIndex) != 0));
                }
            }
        } finally {
            // The cursor is closed in finally so it is released even when a getter throws while
            // rows are read.
            cursor.close();
        }
        HashSet foundForeignKeys = new HashSet<>();
        Cursor foreignKeyCursor = db.query("PRAGMA foreign_key_list(`HistoryRecord`)");
        try {
            int idIndex = foreignKeyCursor.getColumnIndex("id");
            int seqIndex = foreignKeyCursor.getColumnIndex("seq");
            int tableIndex = foreignKeyCursor.getColumnIndex("table");
            int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
            int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
            // Every from/to column pair of every foreign key is read in one pass before the loop.
            // The loop then positions the cursor itself with moveToPosition, so the cursor state
            // left by this call does not matter.
            ArrayList keys = room.TableInfo.readForeignKeyFieldMappings(foreignKeyCursor);
            int count = foreignKeyCursor.getCount();
            for (int i = 0; i < count; i++) {
                foreignKeyCursor.moveToPosition(i);
                if (foreignKeyCursor.getInt(seqIndex) == 0) {
                    int foreignKeyId = foreignKeyCursor.getInt(idIndex);
                    ArrayList fromColumns = new ArrayList<>();
                    ArrayList toColumns = new ArrayList<>();
                    for (room.TableInfo.ForeignKeyWithSequence key : (ArrayList<room.TableInfo.ForeignKeyWithSequence>) keys) {
                        if (key.id == foreignKeyId) {
                            fromColumns.add(key.from);
                            toColumns.add(key.to);
                        }
                    }
                    foundForeignKeys.add(new androidx.room.util.TableInfo.ForeignKey(foreignKeyCursor.getString(tableIndex), foreignKeyCursor.getString(onDeleteIndex),
                            foreignKeyCursor.getString(onUpdateIndex), fromColumns, toColumns));
                }
            }
        } finally {
            foreignKeyCursor.close();
        }
        Cursor indexCursor = db.query("PRAGMA index_list(`HistoryRecord`)");
        HashSet foundIndices;
        try {
            int indexNameIndex = indexCursor.getColumnIndex("name");
            int originIndex = indexCursor.getColumnIndex("origin");
            int uniqueIndex = indexCursor.getColumnIndex("unique");
            if (indexNameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                foundIndices = null;
            } else {
                foundIndices = new HashSet<>();
                while (indexCursor.moveToNext()) {
                    // Only rows whose origin is "c" are read. Indices with any other origin are
                    // left out of the set.
                    if ("c".equals(indexCursor.getString(originIndex))) {
                        androidx.room.util.TableInfo.Index index = room.TableInfo.readIndex(db, indexCursor.getString(indexNameIndex), indexCursor.getInt(uniqueIndex) == 1);
                        // A single index that readIndex cannot describe makes the whole set null,
                        // and the loop stops at that row.
                        if (index == null) {
                            foundIndices = null;
                            break;
                        }
                        foundIndices.add(index);
                    }
                }
            }
        } finally {
            indexCursor.close();
        }
        room.TableInfo found = new room.TableInfo(foundColumns, foundForeignKeys, foundIndices);
        // On a mismatch the holder carries a message with both descriptions and false. On a match
        // it carries a null message and true.
        if (!expected.equals(found)) {
            return new result.ResultHolder("HistoryRecord(com.jieli.bluetooth_connect.bean.history.HistoryRecord).\n Expected:\n" + expected
                    + "\n Found:\n" + found, false);
        }
        return new result.ResultHolder(null, true);
    }

    @Override // Subtitle
    public List getCues(long l) {
        // With the other Subtitle methods this describes a single cue at time 0. Non-negative times see the
        // whole list and negative times see nothing.
        if (l >= 0) {
            // The target is cast to List on every call, so the constructor must have received a
            // List for this Subtitle view to work.
            return ((List) this.target);
        }
        return Collections.emptyList();
    }

    @Override // Flow
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Kind 6 expects a Flow target, and every other kind expects a SharedFlow. The suspension
        // marker is passed back unchanged so the caller can resume. Any other result becomes
        // Unit.INSTANCE.
        switch (this.kind) {
            case 6:
                // Both branches pass the caller's collector wrapped in a ResultCollector and
                // differ only in the target's type and the ResultCollector's second argument.
                Object collect = ((Flow) this.target).collect(new ResultCollector(collector, 0), continuation);
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                return Unit.INSTANCE;
            default:
                Object collect2 = ((SharedFlow) this.target).collect(new ResultCollector(collector, 1), continuation);
                if (collect2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect2;
                }
                return Unit.INSTANCE;
        }
    }

    @Override // Subtitle
    public int getEventTimeCount() {
        // Always 1, matching getEventTime, which accepts only index 0.
        return 1;
    }

    @Override
    public ClipData getClip() {
        // Requires the ContentInfo target from the kind 3 constructor. The same holds for
        // getFlags, getSource and getWrapped.
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public contentinfo.ContentInfoCompat build() {
        // Builds the platform ContentInfo from the builder target and wraps it through the
        // ContentInfo constructor, so the result sits in a kind 3 wrapper. Each call builds a new
        // ContentInfo.
        return new contentinfo.ContentInfoCompat(new TypedWrapper(((ContentInfo.Builder) this.target).build()));
    }

    @Override // Subtitle
    public int getNextEventTimeIndex(long timeUs) {
        // The only event is at time 0. A negative time gives index 0, the next event; any time of
        // 0 or more gives -1, meaning no later event. For example, -5 gives 0 and 0 gives -1.
        if (timeUs < 0) {
            return 0;
        }
        return -1;
    }

    @Override
    public void setExtras(Bundle extras) {
        // Requires the ContentInfo.Builder target made by the (ClipData, int) constructor.
        // setLinkUri and setFlags use the same builder.
        contentinfo.ContentInfoApi31.setExtras(((ContentInfo.Builder) this.target), extras);
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override // DataStore
    public Object updateData(Function2 transform, SuspendLambda continuation) {
        // The transform is wrapped in a PreferencesEdit before it is passed to the delegate.
        datastore.PreferencesEdit wrapped = new datastore.PreferencesEdit(transform, null);
        // Whatever the delegate returns is passed back unchanged, including a coroutine suspension
        // marker.
        return ((DataStore) this.target).updateData(wrapped, continuation);
    }

    @Override
    public ContentInfo getWrapped() {
        // Returns the target itself, not a new ContentInfo.
        return ((ContentInfo) this.target);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        contentinfo.ContentInfoApi31.setLinkUri(((ContentInfo.Builder) this.target), linkUri);
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override // DataStore
    public Flow getData() {
        // The delegate's flow is returned as is, with no wrapping or mapping.
        return ((DataStore) this.target).getData();
    }

    @Override
    public void setFlags(int inputType) {
        // The value is forwarded to the builder as its flags, whatever the parameter is named.
        contentinfo.ContentInfoApi31.setFlags(((ContentInfo.Builder) this.target), inputType);
    }

    public void dispatchIfEnabled(int source, boolean debug) {
        // Requires the ResultHolder target that the int constructor creates for kind 23.
        result.ResultHolder result = ((result.ResultHolder) this.target);
        // result.setValue is reached only when debug is true. Otherwise the call does nothing.
        if (debug) {
            result.setValue(source);
        }
    }

    @Override // Subtitle
    public long getEventTime(int index) {
        boolean isFirst = true;
        if (index != 0) {
            isFirst = false;
        }
        // Only index 0 is valid, and MergedLibraryHelper.checkArgument is given whether index is 0.
        util.MergedLibraryHelper.checkArgument(isFirst);
        // The single event time is 0, matching getCues, which returns the list for any time of 0
        // or more.
        return 0;
    }

    /**
     * Consumes the body of element i, which is block bytes long, from input into the
     * MatroskaExtractor target. Ids 161 and 163 parse a block's header and samples in stages; the
     * other listed ids copy or skip bytes into the current track or extractor fields, and any
     * unlisted id throws ParserException.
     */
    public void readBlock(int i, int block, DefaultExtractorInput input) throws ParserException {
        mkv.MatroskaExtractor extractor = ((mkv.MatroskaExtractor) this.target);
        SparseArray tracks = extractor.tracks;
        // Counts the extra bytes of one EBML-laced size varint. It is reset to 0 after each size
        // is decoded.
        int varintLength = 0;
        // blockState holds the progress through a block: 0 means nothing read, 1 means the track number is
        // read, 2 means the header and sizes are read. Because it is kept on the extractor, each
        // stage runs once per block.
        if (i == 161 || i == 163) {
            int blockState = extractor.blockState;
            ParsableByteArray scratch = extractor.scratch;
            if (blockState == 0) {
                mkv.VarintReader varintReader = extractor.varintReader;
                // The track number is a varint of at most 8 bytes, and blockTrackNumberLength keeps its length for
                // the size arithmetic below. -9223372036854775807L marks a time as unset here and
                // in startElement.
                extractor.blockTrackNumber = (int) varintReader.readUnsignedVarint(input, false, true, 8);
                extractor.blockTrackNumberLength = varintReader.lastLength;
                extractor.blockDurationUs = C.TIME_UNSET;
                extractor.blockState = 1;
                scratch.reset(0);
            }
            // The track is looked up by the number just read. The lookup repeats on later calls
            // for the same block, since the number is kept on the extractor.
            mkv.MatroskaTrack track = (mkv.MatroskaTrack) tracks.get(extractor.blockTrackNumber);
            if (track == null) {
                // An unknown track skips the rest of the block and resets the state. For example,
                // block 100 with a 1-byte track number skips 99 bytes.
                input.skipFully(block - extractor.blockTrackNumberLength, false);
                extractor.blockState = 0;
                return;
            }
            // getClass() throws NullPointerException when output is null, so a track without it stops
            // here.
            track.output.getClass();
            if (extractor.blockState == 1) {
                // The 3 header bytes are two timecode bytes and a flags byte. Bits 1 and 2 of the
                // flags byte select the lacing: flags 0x06 gives (6 & 6) >> 1 = 3.
                extractor.readScratch(input, 3);
                int lacing = (scratch.data[2] & 6) >> 1;
                if (lacing == 0) {
                    extractor.blockSampleCount = 1;
                    int[] sizes = extractor.blockSampleSizes;
                    // The sizes array is kept across blocks. It is created when absent, and when
                    // too small it is replaced with one of max(double the length, needed), so a
                    // bigger array is never shrunk.
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }
                    extractor.blockSampleSizes = sizes;
                    // For an unlaced block, the single sample is the block minus the track-number
                    // bytes and the 3 header bytes. For example, block 100 with a 1-byte track number gives 96.
                    sizes[0] = block - extractor.blockTrackNumberLength - 3;
                } else {
                    // Laced blocks carry a fourth header byte holding the sample count minus 1, so
                    // 0x03 means 4 samples and 0xff means 256.
                    extractor.readScratch(input, 4);
                    int sampleCount = (scratch.data[3] & 0xff) + 1;
                    extractor.blockSampleCount = sampleCount;
                    int[] sizes = extractor.blockSampleSizes;
                    if (sizes == null) {
                        sizes = new int[sampleCount];
                    } else if (sizes.length < sampleCount) {
                        sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                    }
                    extractor.blockSampleSizes = sizes;
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Xiph lacing: each size is a run of 255 bytes plus a final smaller byte
                            int sampleIndex = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastIndex;
                            while (true) {
                                // Only the sizes before the last sample are stored. The last one
                                // is derived from what is left of the block after the loop.
                                lastIndex = extractor.blockSampleCount - 1;
                                if (sampleIndex >= lastIndex) {
                                    break;
                                }
                                extractor.blockSampleSizes[sampleIndex] = 0;
                                while (true) {
                                    int nextHeaderSize = headerSize + 1;
                                    // Each size byte extends the header read into scratch by one
                                    // byte. For example, bytes 255, 255, 10 give a size of 520 and
                                    // move headerSize forward by 3.
                                    extractor.readScratch(input, nextHeaderSize);
                                    int byteValue = scratch.data[headerSize] & 0xff;
                                    int sampleSize = extractor.blockSampleSizes[sampleIndex] += byteValue;
                                    if (byteValue != 255) {
                                        totalSize += sampleSize;
                                        sampleIndex++;
                                        headerSize = nextHeaderSize;
                                        break;
                                    }
                                    headerSize = nextHeaderSize;
                                }
                            }
                            // For example, block 600, a 1-byte track number, headerSize 7 and totalSize 520 leave 72
                            // bytes for the last sample.
                            extractor.blockSampleSizes[lastIndex] = block - extractor.blockTrackNumberLength - headerSize - totalSize;
                        } else {
                            if (lacing != 3) {
                                throw ParserException.createForMalformedContainer("Unexpected lacing value: " + lacing, null);
                            }
                            // EBML lacing: sizes after the first are signed varint differences
                            int sampleIndex = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastIndex;
                            while (true) {
                                lastIndex = extractor.blockSampleCount - 1;
                                if (sampleIndex >= lastIndex) {
                                    break;
                                }
                                extractor.blockSampleSizes[sampleIndex] = 0;
                                int readPosition = headerSize + 1;
                                extractor.readScratch(input, readPosition);
                                // A zero first byte has no set bit to mark the varint length, so
                                // no size can be decoded from it.
                                if (scratch.data[headerSize] == 0) {
                                    throw ParserException.createForMalformedContainer("No valid varint length mask found", null);
                                }
                                long readValue;
                                while (true) {
                                    if (varintLength >= 8) {
                                        readValue = 0L;
                                        headerSize = readPosition;
                                        break;
                                    }
                                    // The first set bit, counted from the top, gives the number of
                                    // extra bytes. For example, first byte 0x40 fails mask 0x80,
                                    // matches mask 0x40 at varintLength 1, and so one more byte
                                    // follows.
                                    int lengthMask = 1 << 7 - varintLength;
                                    if ((scratch.data[headerSize] & lengthMask) == 0) {
                                        varintLength++;
                                        continue;
                                    }
                                    int readEnd = readPosition + varintLength;
                                    extractor.readScratch(input, readEnd);
                                    // The marker bit is cleared from the first byte, and each
                                    // following byte is shifted in below it in big-endian order.
                                    readValue = scratch.data[headerSize] & 0xff & ~lengthMask;
                                    for (; readPosition < readEnd; readPosition++) {
                                        readValue = readValue << 8 | scratch.data[readPosition] & 0xff;
                                    }
                                    if (sampleIndex > 0) {
                                        // Sizes after the first are stored as biased differences.
                                        // A 1-byte varint subtracts 2^6 - 1 = 63, so a stored
                                        // value of 1 means -62; a 2-byte varint subtracts 8191.
                                        readValue -= (1L << varintLength * 7 + 6) - 1L;
                                    }
                                    headerSize = readEnd;
                                    break;
                                }
                                // The range check comes before the int cast, so an oversized value
                                // throws instead of wrapping.
                                if (readValue < -2147483648L || readValue > 2147483647L) {
                                    throw ParserException.createForMalformedContainer("EBML lacing sample size out of range.", null);
                                }
                                int sampleSize = (int) readValue;
                                int[] laceSizes = extractor.blockSampleSizes;
                                if (sampleIndex != 0) {
                                    // A difference is added to the previous size. For example, a
                                    // first size of 500 followed by -62 gives 438.
                                    sampleSize += laceSizes[sampleIndex - 1];
                                }
                                laceSizes[sampleIndex] = sampleSize;
                                totalSize += sampleSize;
                                sampleIndex++;
                                varintLength = 0;
                            }
                            extractor.blockSampleSizes[lastIndex] = block - extractor.blockTrackNumberLength - headerSize - totalSize;
                        }
                    } else {
                        // Fixed-size lacing: all samples share the remaining size equally
                        int remaining = block - extractor.blockTrackNumberLength - 4;
                        int count = extractor.blockSampleCount;
                        // For example, block 401 with a 1-byte track number leaves 396 bytes, and
                        // 4 samples get 99 each.
                        Arrays.fill(sizes, 0, count, remaining / count);
                    }
                }
                byte[] data = scratch.data;
                // The timecode is a signed 16-bit value, because data[0] sign-extends before the
                // shift. Bytes 0xFF and 0xF6 give -256 | 246 = -10, which is scaled and added to
                // the cluster time.
                int high = data[0] << 8;
                int timecode = data[1] & 0xff | high;
                long clusterTimecode = extractor.clusterTimecodeUs;
                extractor.blockTimeUs = extractor.scaleTimecodeToUs(timecode) + clusterTimecode;
                // blockFlags is 1 when track.type is 1, or when this is id 163 and the top flag bit is set.
                // Otherwise it is 0.
                extractor.blockFlags = track.type != 1 && (i != 163 || (scratch.data[2] & 0x80) != 128) ? 0 : 1;
                extractor.blockState = 2;
                // Sample writing starts from the first sample of the new block.
                extractor.blockSampleIndex = 0;
            }
            // Id 163 writes every sample immediately and then resets the state. Each sample is
            // shifted by blockSampleIndex * track.defaultSampleDurationNs / 1000, so with 20000 sample 2 lands at blockTimeUs + 40.
            if (i == 163) {
                while (true) {
                    int sampleIndex = extractor.blockSampleIndex;
                    if (sampleIndex >= extractor.blockSampleCount) {
                        break;
                    }
                    // The count that writeSampleData returns is what commitSampleToOutput records
                    // as the sample's size.
                    int n = extractor.writeSampleData(input, track, extractor.blockSampleSizes[sampleIndex], false);
                    extractor.commitSampleToOutput(track, extractor.blockTimeUs + extractor.blockSampleIndex * track.defaultSampleDurationNs / 1000, extractor.blockFlags, n, 0);
                    extractor.blockSampleIndex++;
                }
                extractor.blockState = 0;
                return;
            }
            while (true) {
                int sampleIndex = extractor.blockSampleIndex;
                if (sampleIndex >= extractor.blockSampleCount) {
                    return;
                }
                int[] sizes = extractor.blockSampleSizes;
                // Here the sizes are replaced by what writeSampleData returns, and blockState stays at 2. The id 165
                // branch below reads data only while blockState is 2.
                sizes[sampleIndex] = extractor.writeSampleData(input, track, sizes[sampleIndex], true);
                extractor.blockSampleIndex++;
            }
        }
        if (i != 165) {
            if (i != 16877) {
                if (i != 16981) {
                    if (i != 18402) {
                        if (i != 21419) {
                            if (i != 25506) {
                                if (i != 30322) {
                                    // Any id not handled above throws, so a caller must route only
                                    // these element ids here.
                                    throw ParserException.createForMalformedContainer("Unexpected id: " + i, null);
                                }
                                extractor.assertInTrackEntry(i);
                                // The array is sized to exactly block bytes and attached to the
                                // track before it is filled.
                                byte[] bytes = new byte[block];
                                extractor.currentTrack.projectionData = bytes;
                                input.readFully(bytes, 0, block, false);
                                return;
                            }
                            extractor.assertInTrackEntry(i);
                            byte[] bytes2 = new byte[block];
                            extractor.currentTrack.codecPrivate = bytes2;
                            input.readFully(bytes2, 0, block, false);
                            return;
                        }
                        ParsableByteArray seekEntryIdBytes = extractor.seekEntryIdBytes;
                        // The id is read right-aligned into 4 zeroed bytes and then read as a
                        // big-endian unsigned int. For example, block 2 fills data[2] and data[3],
                        // and data[0] and data[1] stay zero.
                        Arrays.fill(seekEntryIdBytes.data, (byte) 0);
                        input.readFully(seekEntryIdBytes.data, 4 - block, block, false);
                        seekEntryIdBytes.setPosition(0);
                        extractor.seekEntryId = ((int) seekEntryIdBytes.readUnsignedInt());
                        return;
                    }
                    // Unlike the other track branches, this one reads the bytes before checking
                    // that a track entry is open.
                    byte[] bytes = new byte[block];
                    input.readFully(bytes, 0, block, false);
                    extractor.assertInTrackEntry(i);
                    extractor.currentTrack.cryptoData = new CryptoData(1, 0, 0, bytes);
                    return;
                }
                extractor.assertInTrackEntry(i);
                // The array is attached to the track first, then filled with exactly block bytes.
                extractor.currentTrack.sampleStrippedBytes = new byte[block];
                input.readFully(extractor.currentTrack.sampleStrippedBytes, 0, block, false);
                return;
            }
            extractor.assertInTrackEntry(i);
            mkv.MatroskaTrack currentTrack = extractor.currentTrack;
            int blockAddIdType = currentTrack.blockAddIdType;
            // Only these two block addition types keep this element's bytes. For any other track they are
            // skipped.
            if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {
                input.skipFully(block, false);
                return;
            }
            // The kept bytes are sized to the element and read in full.
            currentTrack.dolbyVisionConfigBytes = new byte[block];
            input.readFully(currentTrack.dolbyVisionConfigBytes, 0, block, false);
            return;
        }
        if (extractor.blockState == 2) {
            mkv.MatroskaTrack track = (mkv.MatroskaTrack) tracks.get(extractor.blockTrackNumber);
            // Extra block data is kept only when blockAdditionalId is 4 and the codec is "V_VP9". In all other
            // cases it is skipped.
            if (extractor.blockAdditionalId == 4 && "V_VP9".equals(track.codecId)) {
                ParsableByteArray supplementalData = extractor.supplementalData;
                // reset(block) prepares the buffer for exactly block bytes before readFully fills
                // its data array.
                supplementalData.reset(block);
                input.readFully(supplementalData.data, 0, block, false);
                return;
            }
            input.skipFully(block, false);
        }
    }

    /**
     * Stores floating-point element values on the MatroskaExtractor target. Most ids write a float
     * field of currentTrack after checking that a track entry is open. Id 17545 sets
     * durationTimecode on the extractor with no track check, and unlisted ids are ignored rather
     * than rejected.
     */
    public void readFloatElement(int i, double v) throws ParserException {
        mkv.MatroskaExtractor extractor = ((mkv.MatroskaExtractor) this.target);
        if (i != 181) {
            if (i != 17545) {
                switch (i) {
                    case 21969:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.primaryRChromaticityX = (float) v;
                        return;
                    case 21970:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.primaryRChromaticityY = (float) v;
                        return;
                    case 21971:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.primaryGChromaticityX = (float) v;
                        return;
                    case 21972:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.primaryGChromaticityY = (float) v;
                        return;
                    case 21973:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.primaryBChromaticityX = (float) v;
                        return;
                    case 21974:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.primaryBChromaticityY = (float) v;
                        return;
                    case 21975:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.whitePointChromaticityX = (float) v;
                        return;
                    case 21976:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.whitePointChromaticityY = (float) v;
                        return;
                    case 21977:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.maxMasteringLuminance = (float) v;
                        return;
                    case 21978:
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.minMasteringLuminance = (float) v;
                        return;
                    default:
                        switch (i) {
                            case 30323:
                                extractor.assertInTrackEntry(i);
                                extractor.currentTrack.projectionPoseYaw = (float) v;
                                return;
                            case 30324:
                                extractor.assertInTrackEntry(i);
                                extractor.currentTrack.projectionPosePitch = (float) v;
                                return;
                            case 30325:
                                extractor.assertInTrackEntry(i);
                                extractor.currentTrack.projectionPoseRoll = (float) v;
                                return;
                            // Unlisted ids return without effect, unlike readBlock, which throws
                            // for them.
                            default:
                                return;
                        }

                }
            } else {
                // The cast to long drops the fraction, so 1234.9 is stored as 1234.
                extractor.durationTimecode = (long) v;
            }
        } else {
            extractor.assertInTrackEntry(i);
            // The cast to int drops the fraction, so 44100.0 becomes 44100 and 22050.5 becomes
            // 22050.
            extractor.currentTrack.sampleRate = (int) v;
        }
    }

    @Override // EventChannel.StreamHandler
    public void onCancel(Object obj) {
        // Both handlers change only the listener on the owner's shared state object and then let
        // updateListening react to it.
        emoji2.EmojiEditTextHelper streamState = ((StreamOwner) this.target).state;
        // The sink is cleared before updateListening() runs, so it already sees the listener gone.
        streamState.listener = null;
        streamState.updateListening();
    }

    @Override // EventChannel.StreamHandler
    public void onListen(Object obj, EventChannel.EventSink events) {
        // The sink is kept in a kind 11 wrapper, not set as the listener directly.
        TypedWrapper sinkWrapper = new TypedWrapper(11, ((EventChannel.IncomingStreamRequestHandler.EventSinkImplementation) events));
        emoji2.EmojiEditTextHelper streamState = ((StreamOwner) this.target).state;
        // The sink is set before updateListening() runs, so the first call can already reach the
        // new listener.
        streamState.listener = sinkWrapper;
        streamState.updateListening();
    }

    public State getState() {
        // With the int constructor's kind 15 target, this is UnInitialized.INSTANCE until
        // updateState stores something else.
        return (State) ((flow.StateFlowImpl) this.target).getValue();
    }

    /**
     * Stores unsigned integer element values on the MatroskaExtractor target. Cue elements are
     * accepted only before the seek map is sent, several format ids throw ParserException unless
     * their value is the one supported, and track ids first require an open track entry. Unlisted
     * ids are ignored.
     */
    public void readUnsignedElement(int i, long j) throws ParserException {
        mkv.MatroskaExtractor extractor = ((mkv.MatroskaExtractor) this.target);
        // Once sentSeekMap is set these elements are ignored. Before that, currentCueRelativePosition keeps only the first value seen
        // after it was reset to -1.
        if (i == 240) {
            if (!extractor.sentSeekMap) {
                extractor.assertInCues(i);
                if (extractor.currentCueRelativePosition == -1) {
                    extractor.currentCueRelativePosition = j;
                }
            }
            return;
        }
        // currentCueClusterPosition works the same: only the first value after a reset to -1 is kept.
        if (i == 241) {
            if (!extractor.sentSeekMap) {
                extractor.assertInCues(i);
                if (extractor.currentCueClusterPosition == -1) {
                    extractor.currentCueClusterPosition = j;
                }
            }
            return;
        }
        if (i == 20529) {
            // Only order 0 is accepted. Any other value throws, which stops parsing of the file.
            if (j != 0) {
                throw ParserException.createForMalformedContainer("ContentEncodingOrder " + j + " not supported", null);
            }
            return;
        }
        if (i == 20530) {
            if (j != 1) {
                throw ParserException.createForMalformedContainer("ContentEncodingScope " + j + " not supported", null);
            }
            return;
        }
        switch (i) {
            case 131: {
                // Container track types are mapped to internal values: 1 gives 2, 2 gives 1, 17
                // gives 3, 33 gives 5, and any other value gives -1.
                int trackType = (int) j;
                extractor.assertInTrackEntry(i);
                if (trackType == 1) {
                    extractor.currentTrack.type = 2;
                } else if (trackType == 2) {
                    extractor.currentTrack.type = 1;
                } else if (trackType == 17) {
                    extractor.currentTrack.type = 3;
                } else if (trackType == 33) {
                    extractor.currentTrack.type = 5;
                } else {
                    extractor.currentTrack.type = -1;
                }
                return;
            }
            case 136:
                extractor.assertInTrackEntry(i);
                // Only a value of exactly 1 sets the flag. Any other value clears it.
                extractor.currentTrack.flagDefault = j == 1;
                return;
            case 155:
                // Only the value is scaled here. It is reset to C.TIME_UNSET each time a block
                // starts in readBlock.
                extractor.blockDurationUs = extractor.scaleTimecodeToUs(j);
                return;
            case 159:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.channelCount = (int) j;
                return;
            case 176:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.width = (int) j;
                return;
            case 179:
                if (!extractor.sentSeekMap) {
                    extractor.assertInCues(i);
                    extractor.currentCueTimeUs = extractor.scaleTimecodeToUs(j);
                }
                return;
            case 186:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.height = (int) j;
                return;
            case 215:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.number = (int) j;
                return;
            case 231:
                extractor.clusterTimecodeUs = extractor.scaleTimecodeToUs(j);
                return;
            case 238:
                // readBlock's id 165 branch checks this value, together with the track codec, to
                // decide whether to keep extra block data.
                extractor.blockAdditionalId = (int) j;
                return;
            case 247:
                if (!extractor.sentSeekMap) {
                    extractor.assertInCues(i);
                    extractor.currentCueTrackNumber = (int) j;
                }
                return;
            case 251:
                // blockHasReferenceBlock is reset by id 160 in startElement.
                extractor.blockHasReferenceBlock = true;
                return;
            case 16871:
                extractor.assertInTrackEntry(i);
                // readBlock's id 16877 branch keeps that element's bytes only for two specific
                // values of this field.
                extractor.currentTrack.blockAddIdType = (int) j;
                return;
            case 16980:
                if (j != 3) {
                    throw ParserException.createForMalformedContainer("ContentCompAlgo " + j + " not supported", null);
                }
                return;
            case 17029:
                // Versions 1 and 2 are accepted, and 0 or 3 throw.
                if (j < 1 || j > 2) {
                    throw ParserException.createForMalformedContainer("DocTypeReadVersion " + j + " not supported", null);
                }
                return;
            case 17143:
                if (j != 1) {
                    throw ParserException.createForMalformedContainer("EBMLReadVersion " + j + " not supported", null);
                }
                return;
            case 18401:
                if (j != 5) {
                    throw ParserException.createForMalformedContainer("ContentEncAlgo " + j + " not supported", null);
                }
                return;
            case 18408:
                if (j != 1) {
                    throw ParserException.createForMalformedContainer("AESSettingsCipherMode " + j + " not supported", null);
                }
                return;
            case 21420:
                // The value is relative to the segment start. For example, j 500 with segmentContentPosition 40 gives
                // seekEntryPosition 540.
                extractor.seekEntryPosition = j + extractor.segmentContentPosition;
                return;
            case 21432: {
                int stereoMode = (int) j;
                extractor.assertInTrackEntry(i);
                // Values not listed leave stereoMode at the -1 set when the track started.
                if (stereoMode == 0) {
                    extractor.currentTrack.stereoMode = 0;
                } else if (stereoMode == 1) {
                    // Values 1 and 3 swap when mapped: 1 gives 2 and 3 gives 1, while 0 and 15
                    // give 0 and 3.
                    extractor.currentTrack.stereoMode = 2;
                } else if (stereoMode == 3) {
                    extractor.currentTrack.stereoMode = 1;
                } else if (stereoMode == 15) {
                    extractor.currentTrack.stereoMode = 3;
                }
                return;
            }
            case 21680:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.displayWidth = (int) j;
                return;
            case 21682:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.displayUnit = (int) j;
                return;
            case 21690:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.displayHeight = (int) j;
                return;
            case 21930:
                extractor.assertInTrackEntry(i);
                // flagForced is true only for a value of exactly 1.
                boolean z = false;
                if (j == 1) {
                    z = true;
                }

                extractor.currentTrack.flagForced = z;
                return;
            case 21938:
                // Setting bitsPerChannel also sets hasColorInfo on the track.
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.hasColorInfo = true;
                extractor.currentTrack.bitsPerChannel = (int) j;
                return;
            case 21945: {
                extractor.assertInTrackEntry(i);
                int value = (int) j;
                // Values 1 and 2 swap when mapped. Any other value leaves colorRange at the -1 set
                // when the track started.
                if (value == 1) {
                    extractor.currentTrack.colorRange = 2;
                } else if (value == 2) {
                    extractor.currentTrack.colorRange = 1;
                }
                return;
            }
            case 21946: {
                extractor.assertInTrackEntry(i);
                // -1 from the mapping means the value is unsupported, and colorTransfer then keeps its earlier
                // value.
                int transfer = ColorInfo.isoTransferCharacteristicsToColorTransfer((int) j);
                if (transfer != -1) {
                    extractor.currentTrack.colorTransfer = transfer;
                }
                return;
            }
            case 21947: {
                extractor.assertInTrackEntry(i);
                // hasColorInfo is set even when the color space cannot be mapped and colorSpace stays unchanged.
                extractor.currentTrack.hasColorInfo = true;
                int colorSpace = ColorInfo.isoColorPrimariesToColorSpace((int) j);
                if (colorSpace != -1) {
                    extractor.currentTrack.colorSpace = colorSpace;
                }
                return;
            }
            case 21948:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.maxContentLuminance = (int) j;
                return;
            case 21949:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.maxFrameAverageLuminance = (int) j;
                return;
            case 21998:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.maxBlockAdditionId = (int) j;
                return;
            case 22186:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.codecDelayNs = j;
                return;
            case 22203:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.seekPreRollNs = j;
                return;
            case 25188:
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.audioBitDepth = (int) j;
                return;
            case 30114:
                extractor.blockGroupDiscardPaddingNs = j;
                return;
            case 30321: {
                extractor.assertInTrackEntry(i);
                int projection = (int) j;
                // Only values 0 to 3 are copied. Any other value leaves projectionType at its
                // track default of -1.
                if (projection == 0) {
                    extractor.currentTrack.projectionType = 0;
                } else if (projection == 1) {
                    extractor.currentTrack.projectionType = 1;
                } else if (projection == 2) {
                    extractor.currentTrack.projectionType = 2;
                } else if (projection == 3) {
                    extractor.currentTrack.projectionType = 3;
                }
                return;
            }
            case 2352003:
                extractor.assertInTrackEntry(i);
                // readBlock uses this value to spread the timestamps of laced samples for id 163.
                extractor.currentTrack.defaultSampleDurationNs = (int) j;
                return;
            case 2807729:
                // Unlike most ids here, this one has no track or cue check and sets the extractor
                // itself.
                extractor.timecodeScale = j;
                return;
            default:
                // Unlisted ids are accepted silently, so unknown unsigned elements never stop
                // parsing.
                return;
        }
    }

    public void resetSavedState() {
        fragment.FragmentManager manager = ((fragment.FragmentHostCallback) this.target).fragmentManager;
        // Does nothing until manager.host is set.
        if (manager.host != null) {
            manager.stateSaved = false;
            manager.stopped = false;
            // getClass() throws NullPointerException when nonConfig is null, so that case stops
            // here.
            manager.nonConfig.getClass();
            for (Object o : manager.fragmentStore.getActiveFragments()) {
                if (o != null) {
                    throw new ClassCastException();
                }
            }
        }
    }

    /**
     * For kind 4 this clears the BleConnectionManager's taskThread, and for any other kind the
     * PairManager's workerThread. Either field is cleared only when it holds a thread whose id
     * equals threadId; a null field or another id leaves it unchanged. For example, a stored
     * thread with id 12 is cleared by 12 but not by 13.
     */
    public void clearOwner(long threadId) {
        switch (this.kind) {
            case 4: {
                BleConnectionManager owner = ((BleConnectionManager) this.target);
                Thread thread = owner.taskThread;
                if (thread != null && thread.getId() == threadId) {
                    owner.taskThread = null;
                }

                return;
            }
            default: {
                PairManager manager = ((PairManager) this.target);
                Thread thread = manager.workerThread;
                if (thread != null && thread.getId() == threadId) {
                    manager.workerThread = null;
                }

                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                // Only kind 3 prints the wrapped ContentInfo. Every other kind falls back to
                // Object.toString.
                return "ContentInfoCompat{" + this.target + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Opens element i at content position j with size j2 on the MatroskaExtractor target. It
     * resets or creates the extractor state that the element's children fill, and emits a seek map
     * when that element is reached.
     */
    public void startElement(int i, long j, long j2) throws ParserException {
        mkv.MatroskaExtractor extractor = ((mkv.MatroskaExtractor) this.target);
        // getClass() throws NullPointerException when extractorOutput is null, so an output must
        // be set before any element starts.
        extractor.extractorOutput.getClass();
        // Id 160 resets the per-group blockHasReferenceBlock and blockGroupDiscardPaddingNs that ids 251 and 30114 set.
        if (i == 160) {
            extractor.blockHasReferenceBlock = false;
            extractor.blockGroupDiscardPaddingNs = 0;
        } else if (i != 174) {
            if (i != 183) {
                if (i != 187) {
                    if (i == 19899) {
                        // Both values go back to -1 so that the seek entry's children, ids 21419
                        // and 21420, start from an empty entry.
                        extractor.seekEntryId = -1;
                        extractor.seekEntryPosition = -1;
                        return;
                    }
                    if (i == 20533) {
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.hasContentEncryption = true;
                        return;
                    }
                    if (i == 21968) {
                        extractor.assertInTrackEntry(i);
                        extractor.currentTrack.hasColorInfo = true;
                        return;
                    }
                    if (i == 408125543) {
                        long segmentPosition = extractor.segmentContentPosition;
                        // The first segment records its position. A second segment at the same
                        // position is accepted, but one at any other position throws.
                        if (segmentPosition != -1 && segmentPosition != j) {
                            throw ParserException.createForMalformedContainer("Multiple Segment elements not supported", null);
                        }
                        extractor.segmentContentPosition = j;
                        extractor.segmentContentSize = j2;
                        return;
                    }
                    if (i == 475249515) {
                        if (!extractor.sentSeekMap) {
                            // Cue parsing turns on only while no seek map has been sent.
                            // Afterwards the flag is left as it is.
                            extractor.inCues = true;
                        }
                        return;
                    }
                    // With seekForCuesEnabled and a known cuesContentPosition, only seekForCues is set and no seek map is emitted.
                    // Otherwise an UnseekableSeekMap is emitted and sentSeekMap is set, after which the cue-related
                    // elements are ignored.
                    if (i == 524531317 && !extractor.sentSeekMap) {
                        if (extractor.seekForCuesEnabled && extractor.cuesContentPosition != -1) {
                            extractor.seekForCues = true;
                            return;
                        }
                        extractor.extractorOutput.seekMap(new UnseekableSeekMap(extractor.durationUs));
                        extractor.sentSeekMap = true;
                    }
                } else if (!extractor.sentSeekMap) {
                    extractor.assertInCues(i);
                    // A new cue point clears its time, so id 179 sets it afresh for this cue.
                    extractor.currentCueTimeUs = C.TIME_UNSET;
                }
            } else if (!extractor.sentSeekMap) {
                // The current cue's track and positions go back to -1 so that ids 240 and 241 accept the next first value.
                extractor.assertInCues(i);
                extractor.currentCueTrackNumber = -1;
                extractor.currentCueClusterPosition = -1;
                extractor.currentCueRelativePosition = -1;
            }
        } else {
            // Id 174 starts a fresh track, and every later element with a track check writes into
            // it through currentTrack. -1 marks fields as unset, while channelCount 1, sampleRate
            // 8000, language "eng" and the two luminance values of 1000 and 200 are defaults that
            // stay unless an element overrides them.
            mkv.MatroskaTrack track = new mkv.MatroskaTrack();
            track.width = -1;
            track.height = -1;
            track.bitsPerChannel = -1;
            track.displayWidth = -1;
            track.displayHeight = -1;
            track.displayUnit = 0;
            track.projectionType = -1;
            track.projectionPoseYaw = 0.0f;
            track.projectionPosePitch = 0.0f;
            track.projectionPoseRoll = 0.0f;
            track.projectionData = null;
            track.stereoMode = -1;
            track.hasColorInfo = false;
            track.colorSpace = -1;
            track.colorTransfer = -1;
            track.colorRange = -1;
            track.maxContentLuminance = 1000;
            track.maxFrameAverageLuminance = 200;
            track.primaryRChromaticityX = -1.0f;
            track.primaryRChromaticityY = -1.0f;
            track.primaryGChromaticityX = -1.0f;
            track.primaryGChromaticityY = -1.0f;
            track.primaryBChromaticityX = -1.0f;
            track.primaryBChromaticityY = -1.0f;
            track.whitePointChromaticityX = -1.0f;
            track.whitePointChromaticityY = -1.0f;
            track.maxMasteringLuminance = -1.0f;
            track.minMasteringLuminance = -1.0f;
            track.channelCount = 1;
            track.audioBitDepth = -1;
            track.sampleRate = 8000;
            track.codecDelayNs = 0;
            track.seekPreRollNs = 0;
            track.W = false;
            track.flagDefault = true;
            track.language = "eng";
            extractor.currentTrack = track;
            // The track copies isWebm when it is created, so DocType has to be read before any track
            // starts.
            track.isWebm = extractor.isWebm;
        }
    }

    /**
     * Stores string element values on the MatroskaExtractor target: 134 sets the codec id, 17026
     * checks the DocType, 21358 sets the track name and 2274716 sets the language. Any other id is
     * ignored.
     */
    public void readStringElement(int i, String s) throws ParserException {
        mkv.MatroskaExtractor extractor = ((mkv.MatroskaExtractor) this.target);
        if (i != 134) {
            if (i != 17026) {
                if (i != 21358) {
                    if (i == 2274716) {
                        extractor.assertInTrackEntry(i);
                        // This replaces the "eng" default given to every new track in
                        // startElement.
                        extractor.currentTrack.language = s;
                    }
                    return;
                }
                extractor.assertInTrackEntry(i);
                extractor.currentTrack.name = s;
                return;
            }
            // Only "webm" and "matroska" are accepted, and isWebm is true only for "webm".
            if (!"webm".equals(s) && !"matroska".equals(s)) {
                throw ParserException.createForMalformedContainer("DocType " + s + " not supported", null);
            }
            extractor.isWebm = s.equals("webm");
        } else {
            extractor.assertInTrackEntry(i);
            // The id stored here is what readBlock compares against "V_VP9" for extra block data.
            extractor.currentTrack.codecId = s;
        }
    }

    /**
     * Applies newState with a compare-and-set loop. Each pass rereads the current value, picks the
     * value to store, and retries until stateFlow.updateState succeeds with the value it read.
     */
    public void updateState(State newState) {
        flow.StateFlowImpl stateFlow;
        Object obj;
        Object obj2;
        do {
            stateFlow = (flow.StateFlowImpl) this.target;
            obj = stateFlow.getValue();
            State current = (State) obj;
            obj2 = current;

            // From a ReadException or UnInitialized.INSTANCE any new state is taken. From Data
            // only a state with a larger version is taken. Final keeps its current value, and any
            // other type throws.
            if (obj2 instanceof ReadExceptionWrapper || Intrinsics.areEqual(obj2, UnInitialized.INSTANCE)) {
                obj2 = newState;
            } else if (obj2 instanceof Data) {
                // Equal versions keep the current value. For example, a current Data at version 3
                // rejects a new state at version 3 or 2, and that pass writes the current value
                // back.
                if (newState.version > current.version) {
                    obj2 = newState;
                }
            } else if (!(obj2 instanceof FinalExceptionWrapper)) {
                throw new NoWhenBranchMatchedException();
            }

            // Nulls on both sides are replaced by NullSurrogateKt.NULL before the compare, so the
            // expected value matches what updateState compares against.
            coroutines.Symbol nullSymbol = flow.NullSurrogateKt.NULL;
            if (obj == null) {
                obj = nullSymbol;
            }
            if (obj2 == null) {
                obj2 = nullSymbol;
            }
        } while (!stateFlow.updateState(obj, obj2));
    }

    /**
     * Kind 16 holds an AtomicBoolean that starts at z.
     */
    public TypedWrapper(boolean z) {
        this.kind = 16;
        AtomicBoolean atomicBoolean = new AtomicBoolean();
        this.target = atomicBoolean;
        atomicBoolean.set(z);
    }

    /**
     * The kind picks the target: 13 gives an AtomicInteger at 0, 15 a StateFlowImpl starting at
     * UnInitialized for getState and updateState, 23 a ResultHolder for dispatchIfEnabled, and any
     * other kind an empty CopyOnWriteArrayList.
     */
    public TypedWrapper(int i) {
        this.kind = i;
        switch (i) {
            case 13:
                this.target = new AtomicInteger(0);
                return;
            case 15:
                UnInitialized initialState = UnInitialized.INSTANCE;
                this.target = new flow.StateFlowImpl(initialState);
                return;
            case 23:
                this.target = new result.ResultHolder();
                return;
            default:
                this.target = new CopyOnWriteArrayList<>();
                return;
        }
    }

    /**
     * Kind 20 wraps a new emoji helper for the given TextView, and kind 19 below does the same for
     * an EditText.
     */
    public TypedWrapper(TextView view) {
        this.kind = 20;
        this.target = new emoji2.EmojiTextViewHelper(view);
    }

    public TypedWrapper(EditText text) {
        this.kind = 19;
        this.target = new emoji2.EmojiEditTextHelper(text);
    }

    public TypedWrapper(Uri uri, ClipDescription description, Uri linkUri) {
        this.kind = 9;
        // API level 25 and above uses InputContentInfoCompatApi25Impl, and older levels use
        // InputContentInfoCompatBaseImpl.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new contentinfo.InputContentInfoCompatApi25Impl(uri, description, linkUri);
        } else {
            this.target = new contentinfo.InputContentInfoCompatBaseImpl(uri, description, linkUri, 5);
        }
    }

    public TypedWrapper(UUID uuid, int i1, byte[] ints, UUID[] uuidz) {
        this.kind = 26;
        this.target = uuid;
    }

    /**
     * getClass() throws NullPointerException for a null contentInfo, so a kind 3 wrapper always
     * has a target for getClip, getFlags, getSource, getWrapped and toString.
     */
    public TypedWrapper(ContentInfo contentInfo) {
        this.kind = 3;
        contentInfo.getClass();
        this.target = contentInfo;
    }

    /**
     * Kind 2 holds a ContentInfo.Builder made from the clip and source. setExtras, setLinkUri and
     * setFlags modify that builder, and build turns it into a kind 3 wrapper.
     */
    public TypedWrapper(ClipData clip, int source) {
        this.kind = 2;
        this.target = contentinfo.ContentInfoApi31.createBuilder(clip, source);
    }
}
