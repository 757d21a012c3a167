package com.telbetor.mutevideo.video_ffmpeg;

/**
 * Told how FFmpeg.loadBinary went.
 */
public class LoadBinaryResponseHandler {

    /**
     * No runnable FFmpeg binary is there.
     */
    public void onFailure() {
    }
}
