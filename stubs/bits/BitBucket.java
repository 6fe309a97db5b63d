package bits;

import java.util.BitSet;

/**
 * Stand-in for androidx.recyclerview's ChildHelper.Bucket: one bit per child, set for hidden ones.
 */
public final class BitBucket {
    public final BitSet bits = new BitSet();

    public boolean isSet(int index) {
        return bits.get(index);
    }

    public int countBefore(int index) {
        return bits.get(0, index).cardinality();
    }
}
