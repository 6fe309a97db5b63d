package T2;

// Stands in for the vendor watch's result callback of a file read (the file's bytes).
public interface d_2 {
    void onResult(Object result);
}
