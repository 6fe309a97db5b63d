/*
 * Two static helpers: one builds an ActivityManager task description from a label and a color with
 * no icon resource, and the other sets an ImageDecoder's allocator.
 */
package app.battery;

import android.app.ActivityManager;
import android.graphics.ImageDecoder;

public abstract class PluginUtils {
    public static ActivityManager.TaskDescription newTaskDescription(int color, String label) {
        // Passing 0 as the icon resource id means no icon.
        return new ActivityManager.TaskDescription(label, 0, color);
    }

    public static void configureDecoder(ImageDecoder decoder) {
        // Forces decoded bitmaps into software memory.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
