/*
 * Immutable pair of two nullable values with value-based equality, hashing and a "(first, second)"
 * string form.
 */
package app.channel.map;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns string representation of the [Pair] including its [first] and [second] values.
     */
    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }

    public int hashCode() {
        int firstHash;
        Object value = this.first;
        if (value != null) {
            firstHash = value.hashCode();
        } else {
            firstHash = 0;
        }

        // Combines the hashes as 31 * h(first) + h(second), with null counting as 0; for example,
        // a first hash of 2 and a second hash of 5 give 62 + 5 = 67.
        int result = firstHash * 31;
        value = this.second;
        int secondHash;
        if (value != null) {
            secondHash = value.hashCode();
        } else {
            secondHash = 0;
        }

        return result + secondHash;
    }

    /**
     * Equal only to another Pair2 whose components both compare equal through areEqual, which
     * treats two nulls as equal; the type arguments are not checked.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Pair2)) {
            return false;
        } else {
            Pair2 pair = (Pair2)other;
            Object otherFirst = pair.first;
            if (!Intrinsics.areEqual(this.first, otherFirst)) {
                return false;
            } else if (!Intrinsics.areEqual(this.second, pair.second)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
