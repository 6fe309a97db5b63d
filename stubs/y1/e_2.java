package y1;

// Stands in for Room's TableInfo.ForeignKeyWithSequence under its obfuscated name: a is the key's
// id, b its sequence, c the column and d the referenced column; ordered by id, then sequence.
public final class e_2 implements Comparable<e_2> {
    public final int a;
    public final int b;
    public final String c;
    public final String d;

    public e_2(int id, int sequence, String from, String to) {
        this.a = id;
        this.b = sequence;
        this.c = from;
        this.d = to;
    }

    @Override
    public int compareTo(e_2 other) {
        return a != other.a ? Integer.compare(a, other.a) : Integer.compare(b, other.b);
    }
}
