package U2;

import app.listener.Listener;

// Stands in for the vendor FAT file system's pending file operation: b the path, d the size
// progress counts against, e the listener.
public final class b_2 {
    public final String b;
    public int d;
    public final Listener e;

    public b_2(String path, Listener listener) {
        this.b = path;
        this.e = listener;
    }
}
