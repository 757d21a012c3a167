/*
 * Sets up the layout, gives the path extra to the VideoView and starts playback at once, with no
 * controls or listeners.
 */
package com.telbetor.mutevideo;

import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video file in the "path" extra.
 */
public class PlayVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        // Called straight after the path is set; VideoView begins once the video is prepared.
        videoView.start();
    }
}
