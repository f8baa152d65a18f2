// Stand-in for libffmpeg's FFmpeg, handing on to the ffmpeg found on PATH (Debian's) instead of the
// bundled Android binaries; handlers are called on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FFmpeg {
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean running = new AtomicBoolean();

    private FFmpeg() {}

    /**
     * The context is ignored in this stub, unlike libffmpeg, which uses it to locate the ffmpeg
     * binary it copies from the app's assets into the app's own files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        try {
            Process process = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (process.waitFor() != 0) {
                throw new FFmpegNotSupportedException("ffmpeg -version failed");
            }
        } catch (IOException | InterruptedException e) {
            throw new FFmpegNotSupportedException("ffmpeg cannot run: " + e);
        }
        mainHandler.post(handler::onSuccess);
    }

    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (!running.compareAndSet(false, true)) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        new Thread(() -> run(cmd, handler)).start();
    }

    private void run(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        mainHandler.post(handler::onStart);
        StringBuilder output = new StringBuilder();
        boolean success = false;
        try {
            List<String> command = new ArrayList<>();
            command.add("ffmpeg");
            command.addAll(Arrays.asList(cmd));
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // readLine also ends a line at '\r', which ffmpeg uses between progress reports.
            String line;
            while ((line = reader.readLine()) != null) {
                final String progress = line;
                mainHandler.post(() -> handler.onProgress(progress));
                output.append(line).append('\n');
            }
            success = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            output.append(e).append('\n');
        }
        final String result = output.toString();
        if (success) {
            mainHandler.post(() -> handler.onSuccess(result));
        } else {
            mainHandler.post(() -> handler.onFailure(result));
        }
        mainHandler.post(() -> {
            running.set(false);
            handler.onFinish();
        });
    }
}
