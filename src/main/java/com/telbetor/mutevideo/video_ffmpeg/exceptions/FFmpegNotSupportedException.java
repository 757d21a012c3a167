package com.telbetor.mutevideo.video_ffmpeg.exceptions;

/**
 * The device's processor is none that an FFmpeg binary is built for.
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
