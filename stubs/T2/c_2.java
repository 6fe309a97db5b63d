package T2;

// Stands in for the vendor FAT file system's ready listener.
public interface c_2 {
    void onInitOk();
}
