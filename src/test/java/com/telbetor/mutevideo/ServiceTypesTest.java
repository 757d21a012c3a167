/*
 * Drives the service directly, with no screen, for each type string. start builds an intent with a
 * common set of extras on a fresh 3 s clip, each test adds the type's own extras, and
 * assertSucceeds runs it through CutterHarness.runService and checks the static flags. The outputs
 * are then probed with ffprobe for their streams, size and length.
 */
package com.telbetor.mutevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start types that other screens send: each builds its command from the intent's extras and
 * runs it on the machine's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTypesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new clip is made for each test by makeClip, and start reads this field, so reassigning it
     * changes the input of later start calls.
     */
    private File clip;

    @Before
    public void makeClip() throws Exception {
        clip = CutterHarness.makeClip(folder.getRoot(), "clip.mp4", 3, true);
    }

    /**
     * Each call clears the static flags, because several runs share them within one test and
     * runService stops as soon as either flag is set. Outputs are named after the type, so "Crop"
     * writes Crop.mp4 and Crop2.mp4 in the temporary folder and different types do not share a
     * file.
     */
    private Intent start(String type) {
        Create_video_audio_Service.video_created = false;
        Create_video_audio_Service.video_fail = false;
        return new Intent(RuntimeEnvironment.getApplication(), Create_video_audio_Service.class)
                .putExtra("type", type)
                .putExtra("selectedVideoPath", clip.getPath())
                .putExtra("outputMyvideoAudio", new File(folder.getRoot(), type + ".mp4").getPath())
                .putExtra("outputMyvideoAudio2", new File(folder.getRoot(), type + "2.mp4").getPath())
                .putExtra("selectedtype", 2)
                .putExtra("sTime", "00:00:01")
                .putExtra("tTime", "00:00:01")
                .putExtra("mpW", CutterHarness.WIDTH)
                .putExtra("mpH", CutterHarness.HEIGHT);
    }

    /**
     * Passing the type as the assertion message names the failing type when one of many runs in a
     * single test goes wrong.
     */
    private static void assertSucceeds(Intent intent) throws Exception {
        CutterHarness.runService(intent);
        assertTrue(intent.getStringExtra("type"), Create_video_audio_Service.video_created);
        assertFalse(intent.getStringExtra("type"), Create_video_audio_Service.video_fail);
    }

    /** Runs a single-pass type and returns what ffprobe says of the result it left at outputMyvideoAudio. */
    private static String result(Intent intent) throws Exception {
        assertSucceeds(intent);
        return CutterHarness.probe(intent.getStringExtra("outputMyvideoAudio"));
    }

    @Test
    public void singlePassTypesLeaveTheirResults() throws Exception {
        String path = clip.getPath();
        // Registers the clip's 80 x 60 size and 3000 ms length with the retriever shadow, keyed by
        // its path, as openCutter does for the screen.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + CutterHarness.WIDTH);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + CutterHarness.HEIGHT);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        File image = CutterHarness.makeImage(folder.getRoot(), "layer.png");
        File animation = CutterHarness.makeImage(folder.getRoot(), "falling.gif");

        String silent = result(start("AChange"));
        assertFalse(silent, silent.contains("codec_type=audio"));
        assertEquals(3, CutterHarness.duration(silent), 0.2);
        result(start("ALayer").putExtra("selectedImagePath", image.getPath()));
        result(start("cfeffects").putExtra("pos", 1));
        result(start("Join").putExtra("separated2", new ArrayList<>(Arrays.asList(path, path))));
        result(start("slow").putExtra("f1", 2f).putExtra("audio", true));
        // The 3 s clip at an f1 of 2 is expected to last 1.5 s.
        assertEquals(1.5, CutterHarness.duration(result(start("speed").putExtra("f1", 2f).putExtra("audio", true))), 0.2);
        result(start("convert"));
        // Level 50 is expected to halve both sides, turning 80 x 60 into 40 x 30, which is matched
        // as ffprobe's consecutive width and height lines.
        assertTrue(result(start("compress").putExtra("level", 50)).contains("width=" + CutterHarness.WIDTH / 2 + "\nheight=" + CutterHarness.HEIGHT / 2 + "\n"));
        // A 90 degree turn swaps the sides, so 80 x 60 must come out as 60 x 80.
        assertTrue(result(start("rotate").putExtra("rotation", 90)).contains("width=" + CutterHarness.HEIGHT + "\nheight=" + CutterHarness.WIDTH + "\n"));
        // The output is replaced with an .mp3 path, because a later putExtra with the same key
        // overwrites the one set in start.
        String audio = result(start("eaudio").putExtra("outputMyvideoAudio", new File(folder.getRoot(), "audio.mp3").getPath()));
        assertFalse(audio, audio.contains("codec_type=video"));
        assertTrue(audio, audio.contains("codec_type=audio"));
        result(start("falling").putExtra("gif", animation.getPath()));

        File frames = folder.newFolder("frames");
        assertSucceeds(start("gif").putExtra("directory", frames.getPath()));
        // Only the first numbered frame is checked, as proof that the frames were written into the
        // given directory.
        assertTrue(new File(frames, "extract_picture0001.jpg").exists());

        File reversed = new File(folder.getRoot(), "reverse.mp4");
        assertSucceeds(start("Reverse").putExtra("reverse", reversed.getPath()));
        assertTrue(reversed.exists());
    }

    @Test
    public void cropRunsASecondPassThatStripsTheSound() throws Exception {
        Intent crop = start("Crop").putExtra("cropRectleft", 20).putExtra("cropRecttop", 10)
                .putExtra("cropRectright", 60).putExtra("cropRectbottom", 40);
        assertSucceeds(crop);

        // runService resets foreground before it runs, so this notification was captured during
        // this crop's run.
        assertEquals(100, CutterHarness.foreground.extras.getInt(android.app.Notification.EXTRA_PROGRESS_MAX));
        assertFalse(new File(crop.getStringExtra("outputMyvideoAudio")).exists());
        String probe = CutterHarness.probe(crop.getStringExtra("outputMyvideoAudio2"));
        assertTrue(probe, probe.contains("codec_type=video"));
        assertFalse(probe, probe.contains("codec_type=audio"));
        // The rectangle from (20, 10) to (60, 40) is 40 by 30.
        assertTrue(probe, probe.contains("width=40\nheight=30\n"));
    }

    @Test
    public void aStickyRestartWithNoIntentStopsTheService() {
        Create_video_audio_Service service = Robolectric.buildService(Create_video_audio_Service.class).create().get();

        // Android passes a null intent when it restarts a sticky service with no pending start;
        // the call is made by hand here to check that the service then stops itself.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void extractingAudioFromASilentClipSaysThereIsNone() throws Exception {
        // Replaces the clip from @Before with one made without sound; start reads the field, so
        // this silent clip is the one used.
        clip = CutterHarness.makeClip(folder.getRoot(), "silent.mp4", 3, false);
        CutterHarness.runService(start("eaudio").putExtra("outputMyvideoAudio", new File(folder.getRoot(), "audio.mp3").getPath()));

        assertTrue(Create_video_audio_Service.video_fail);
        assertEquals("There is no audio for video..", ShadowToast.getTextOfLatestToast());
    }
}
