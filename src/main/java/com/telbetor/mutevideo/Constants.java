package com.telbetor.mutevideo;

import android.os.Build;
import android.os.Environment;

public class Constants {

    /**
     * The outputs go to <storage>/rootFolder/muteVideo.
     */
    public static final String rootFolder = "MuteVideo";
    public static final String muteVideo = "MutedVideos";

    /**
     * Appends the base storage directory: on Android 13 and later the public Movies folder, where
     * an app may still write its media, earlier the external storage root.
     */
    public static void getStorageDirectoryForAndroid13(StringBuilder path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            path.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        } else {
            path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
    }
}
