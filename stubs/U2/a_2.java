package U2;

// Stands in for the vendor FAT file system's file entry: a is its size in bytes.
public final class a_2 {
    public final int a;

    public a_2(int size) {
        this.a = size;
    }
}
