/*
 * Stands in for media3's MatroskaExtractor as its EBML element handlers reach it: the parse state
 * in public fields. A Matroska reader is not rebuilt here; nothing builds one, and the checks and
 * sample output are left to a subclass.
 */
package mkv;

import android.util.SparseArray;

import androidx.media3.common.ParserException;

import extractor.DefaultExtractorInput;

import media.extractor.ExtractorOutput;

import util.ParsableByteArray;

public abstract class MatroskaExtractor {
    public VarintReader varintReader;
    public final SparseArray<MatroskaTrack> tracks = new SparseArray<>();
    public boolean seekForCuesEnabled;
    /**
     * The varint reader and the scratch buffers start null here and must be set before use;
     * media3's MatroskaExtractor creates them with the extractor.
     */
    public ParsableByteArray scratch;
    public ParsableByteArray seekEntryIdBytes;
    public ParsableByteArray supplementalData;
    public long segmentContentSize;
    public long segmentContentPosition;
    /**
     * These start at 0 here; media3 starts timecodeScale, durationTimecode and durationUs unset
     * (C.TIME_UNSET).
     */
    public long timecodeScale;
    public long durationTimecode;
    public long durationUs;
    public boolean isWebm;
    public MatroskaTrack currentTrack;
    public boolean sentSeekMap;
    public int seekEntryId;
    public long seekEntryPosition;
    public boolean inCues;
    public long currentCueTimeUs;
    public int currentCueTrackNumber;
    public long currentCueClusterPosition;
    public long currentCueRelativePosition;
    public boolean seekForCues;
    public long cuesContentPosition;
    public long clusterTimecodeUs;
    public int blockState;
    public long blockTimeUs;
    public long blockDurationUs;
    public int blockSampleIndex;
    public int blockSampleCount;
    public int[] blockSampleSizes;
    public int blockTrackNumber;
    public int blockTrackNumberLength;
    public int blockFlags;
    public int blockAdditionalId;
    public boolean blockHasReferenceBlock;
    public long blockGroupDiscardPaddingNs;
    public ExtractorOutput extractorOutput;

    /** Throws unless a Cues element is open. */
    public abstract void assertInCues(int id) throws ParserException;

    /** Throws unless a TrackEntry element is open. */
    public abstract void assertInTrackEntry(int id) throws ParserException;

    public abstract void commitSampleToOutput(MatroskaTrack track, long timeUs, int flags, int size, int offset);

    /** Reads into scratch until it holds requiredLength bytes. */
    public abstract void readScratch(DefaultExtractorInput input, int requiredLength) throws ParserException;

    public abstract long scaleTimecodeToUs(long unscaledTimecode) throws ParserException;

    /** Writes a sample's data to the track output and returns its size. */
    public abstract int writeSampleData(DefaultExtractorInput input, MatroskaTrack track, int size, boolean isBlockGroup) throws ParserException;
}
