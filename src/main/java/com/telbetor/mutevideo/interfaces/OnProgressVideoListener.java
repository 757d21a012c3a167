package com.telbetor.mutevideo.interfaces;

/**
 * Told the playback position: time and max in milliseconds, scale in percent of the video.
 */
public interface OnProgressVideoListener {

    void updateProgress(int time, int max, float scale);
}
