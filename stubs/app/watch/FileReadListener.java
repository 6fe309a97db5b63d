package app.watch;

import java.util.ArrayList;
import java.util.List;

// Stands in for the vendor SDK's file browsing listener (storage state and files read).
public interface FileReadListener {
    void onFileReadStart();

    void onSdCardStatusChange(ArrayList storages);

    void onFileReceiver(List files);
}
