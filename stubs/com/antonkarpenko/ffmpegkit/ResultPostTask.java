package com.antonkarpenko.ffmpegkit;

import java.util.Map;
import io.flutter.plugin.common.MethodChannel.Result;

// Stands in for an R8-merged lambda of the ffmpeg-kit Flutter plugin, posted to the main thread;
// kind 1, the one the code makes, answers a method call with a map.
public final class ResultPostTask implements Runnable {
    public final Result result;
    public final Map map;

    public ResultPostTask(Result result, Map map, int kind) {
        this.result = result;
        this.map = map;
    }

    @Override
    public void run() {
        result.success(map);
    }
}
