/*
 * Stands in for media3's MatroskaExtractor as its EBML element handlers reach it: the parse state
 * in public fields. A Matroska reader is not rebuilt here; nothing builds one, and the checks and
 * sample output are left to a subclass.
 */
package X0;

import android.util.SparseArray;

import androidx.media3.common.ParserException;

import extractor.DefaultExtractorInput;

import media.extractor.ExtractorOutput;

import util.ParsableByteArray;

public abstract class f_2 {
    public g_2 b;
    public final SparseArray<e_2> c = new SparseArray<>();
    public boolean d;
    public ParsableByteArray i;
    public ParsableByteArray k;
    public ParsableByteArray p;
    public long r;
    public long s;
    public long t;
    public long u;
    public long v;
    public boolean w;
    public e_2 y;
    public boolean z;
    public int A;
    public long B;
    public boolean D;
    public long E;
    public int F;
    public long G;
    public long H;
    public boolean J;
    public long K;
    public long M_2;
    public int O;
    public long P;
    public long Q;
    public int R;
    public int S;
    public int[] T;
    public int U;
    public int V;
    public int W;
    public int X;
    public boolean Y;
    public long Z_3;
    public ExtractorOutput j0;

    /** Throws unless a Cues element is open. */
    public abstract void f(int id) throws ParserException;

    /** Throws unless a TrackEntry element is open. */
    public abstract void g(int id) throws ParserException;

    public abstract void h(e_2 track, long timeUs, int flags, int size, int offset);

    /** Reads into i until it holds requiredLength bytes. */
    public abstract void k(DefaultExtractorInput input, int requiredLength) throws ParserException;

    public abstract long m(long unscaledTimecode) throws ParserException;

    /** Writes a sample's data to the track output and returns its size. */
    public abstract int n(DefaultExtractorInput input, e_2 track, int size, boolean isBlockGroup) throws ParserException;
}
