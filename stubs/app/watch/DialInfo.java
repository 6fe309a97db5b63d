package app.watch;

// Stands in for the vendor SDK's dial entry: a watch file's name and its path on the watch.
public class DialInfo {
    public final String name;
    public final String path;

    public DialInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public String toString() {
        return "DialInfo{name='" + name + "', path='" + path + "'}";
    }
}
