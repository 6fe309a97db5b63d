package app.listener;

// Stands in for the vendor SDK's file operation listener (watch file upload and delete): start,
// progress as a fraction of 1, and the result code (0 ok).
public interface FileOpListener {
    void onStart(String filePath);

    void onProgress(float progress);

    void onStop(int code);
}
