package com.telbetor.mutevideo.video_ffmpeg;

import android.content.Context;
import android.os.Build;

import com.telbetor.mutevideo.video_ffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Checks for an FFmpeg binary of the app's own, kept executable as "ffmpeg" in the app's files. The
 * app's commands run through mobile-ffmpeg, which needs none, so a failure here changes nothing.
 */
public class FFmpeg {

    private static final List<String> SUPPORTED_ABIS = Arrays.asList("armeabi-v7a", "arm64-v8a", "x86", "x86_64");

    private static FFmpeg instance;

    private final File binary;

    private FFmpeg(Context context) {
        binary = new File(context.getFilesDir(), "ffmpeg");
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg(context);
        }
        return instance;
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        boolean supported = false;
        for (String abi : Build.SUPPORTED_ABIS) {
            supported |= SUPPORTED_ABIS.contains(abi);
        }
        if (!supported) {
            throw new FFmpegNotSupportedException("No FFmpeg binary for " + Arrays.toString(Build.SUPPORTED_ABIS));
        }
        if (!binary.canExecute()) {
            handler.onFailure();
        }
    }
}
