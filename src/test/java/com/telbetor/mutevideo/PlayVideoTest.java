/*
 * Checks that PlayVideo passes its "path" extra to its VideoView and starts playback at once, with
 * Robolectric's VideoView shadow recording the path and the last playback call.
 */
package com.telbetor.mutevideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    @Test
    public void playsThePathItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class)
                .putExtra("path", "/sdcard/Movies/MuteVideo/MutedVideos/mute_video_1.mp4");
        PlayVideo activity = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();

        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals("/sdcard/Movies/MuteVideo/MutedVideos/mute_video_1.mp4", video.getVideoPath());
        // The shadow's state is START only after start() was called on the view, so this fails if
        // the screen sets the path but never starts it.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
