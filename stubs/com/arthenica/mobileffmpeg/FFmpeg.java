/*
 * Stand-in for mobile-ffmpeg's FFmpeg class, which no registry here serves. It does the real work
 * with the machine's own `ffmpeg` (found on PATH): executeAsync runs it with exactly the given
 * arguments off the main thread and hands ffmpeg's exit code to the callback on the main thread.
 */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

    private static final String TAG = "mobile-ffmpeg";
    /** The exit code handed on when ffmpeg could not be run at all. */
    private static final int RETURN_CODE_NOT_RUN = 1;
    private static final AtomicLong nextExecutionId = new AtomicLong(1);

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = nextExecutionId.getAndIncrement();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int returnCode = execute(arguments);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(executionId, returnCode);
                    }
                });
            }
        }, TAG + "-" + executionId).start();
        return executionId;
    }

    private static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int returnCode = process.waitFor();
            Log.d(TAG, command + " returned " + returnCode + "\n" + output);
            return returnCode;
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg could not run", e);
            return RETURN_CODE_NOT_RUN;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return RETURN_CODE_NOT_RUN;
        }
    }
}
