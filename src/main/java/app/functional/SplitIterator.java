/*
 * Lazily splits a CharSequence on one separator char, cutting one piece for each hasNext call and
 * caching it in next. hasNext returns true at once when a piece is ready and false once the input
 * is used up; otherwise it cuts the next piece. next hands out the cached piece and resets state
 * to 2, so the following hasNext cuts again. limit caps the number of pieces, and the last allowed
 * piece takes the rest of the input.
 */
package app.functional;

import app.media.TypedWrapper;
import app.media2.TaggedPayload;
import app.state.StateOrdinals;
import com.google.common.base.Preconditions;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplitIterator implements Iterator {

    /**
     * The separator CharIsMatcher is held in this wrapper's target field.
     */
    public final TypedWrapper splitter;

    public int state;

    /**
     * Index where the next piece begins, or -1 once the last piece has been cut.
     */
    public int offset = 0;

    public final NoneMatcher trimmer;

    /**
     * Number of pieces still allowed. A value below 1 is only decremented and never reaches 1, so
     * it never caps the split.
     */
    public int limit;

    public final CharSequence toSplit;

    public String next;

    public SplitIterator(TypedWrapper splitter, TaggedPayload settings, CharSequence toSplit) {
        this.splitter = splitter;
        this.state = 2;
        this.trimmer = (NoneMatcher) settings.payload;
        this.limit = settings.number;
        this.toSplit = toSplit;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        String result;
        // Rejects reentry while a piece is being computed, which is marked by state 4.
        Preconditions.checkState(this.state != 4);
        int state = this.state;
        int ordinal = StateOrdinals.ordinal(state);
        if (ordinal != 0) {
            if (ordinal != 2) {
                this.state = 4;
                int nextStart = this.offset;
                while (true) {
                    int end = this.offset;
                    // -1 means the previous piece reached the end of the input, so iteration ends
                    // with no further piece.
                    if (end == -1) {
                        this.state = 3;
                        result = null;
                        break;
                    }
                    CharIsMatcher separator = (CharIsMatcher) this.splitter.target;
                    int length = this.toSplit.length();
                    // offset is at most length here, because it becomes end + 1 only for a
                    // separator found before length.
                    Preconditions.checkPositionIndex(end, length);
                    // Find the next separator at or after the current offset
                    while (true) {
                        if (end >= length) {
                            end = -1;
                            break;
                        }
                        if (separator.matches(this.toSplit.charAt(end))) {
                            break;
                        }
                        end++;
                    }
                    // With no separator left, the piece runs to the end and the next call
                    // finishes. For "a,b", "a" leaves offset 2, then "b" is cut with offset -1.
                    // Empty input yields one empty piece.
                    if (end == -1) {
                        end = this.toSplit.length();
                        this.offset = -1;
                    } else {
                        // The next piece starts just after the separator, so consecutive
                        // separators give empty pieces: "a,,b" yields "a", "", "b".
                        this.offset = end + 1;
                    }
                    int newOffset = this.offset;
                    if (newOffset == nextStart) {
                        // Empty piece at the start: skip one character and search again
                        this.offset = newOffset + 1;
                        if (this.offset > this.toSplit.length()) {
                            this.offset = -1;
                        }
                        continue;
                    }
                    int start = nextStart;
                    // trimmer is a NoneMatcher whose matches is always false, so these trim
                    // loops stop at their first check.
                    while (start < end) {
                        NoneMatcher leadingTrimmer = this.trimmer;
                        if (!leadingTrimmer.matches(this.toSplit.charAt(start))) {
                            break;
                        }
                        start++;
                    }
                    while (end > start) {
                        NoneMatcher trailingTrimmer = this.trimmer;
                        if (!trailingTrimmer.matches(this.toSplit.charAt(end - 1))) {
                            break;
                        }
                        end--;
                    }
                    // Example with limit 2 on "a,b,c": the first piece "a" drops limit to 1, so
                    // the second piece runs from index 2 to the end and is "b,c".
                    if (this.limit == 1) {
                        // Last allowed piece takes the rest of the input
                        end = this.toSplit.length();
                        this.offset = -1;
                        while (end > start) {
                            NoneMatcher lastTrimmer = this.trimmer;
                            if (!lastTrimmer.matches(this.toSplit.charAt(end - 1))) {
                                break;
                            }
                            end--;
                        }
                    } else {
                        this.limit--;
                    }
                    result = this.toSplit.subSequence(start, end).toString();
                    break;
                }
                this.next = result;
                // result is null only in the branch that set state to 3.
                if (this.state != 3) {
                    this.state = 1;
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            // Resetting state makes the following hasNext cut a new piece instead of returning
            // this one again.
            this.state = 2;
            String str = this.next;
            // Clearing next drops the reference to the string just handed out.
            this.next = null;
            return str;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
