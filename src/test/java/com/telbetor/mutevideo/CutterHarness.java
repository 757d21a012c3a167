package com.telbetor.mutevideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.telbetor.mutevideo.view.RangeSeekBarView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helpers: clips made by the machine's ffmpeg, and the cutter screen driven as a user drives
 * it. The shadows stand for the device: they prepare the VideoView and give the frame size.
 */
final class CutterHarness {

    // Smaller than the 96 x 96 of a micro thumbnail, so that ThumbnailUtils takes one whole frame.
    static final int WIDTH = 80;
    static final int HEIGHT = 60;

    /** The player that the last openCutter prepared the VideoView with. */
    static MediaPlayer player;
    /** The foreground notification that the last runService saw while the work ran, or null. */
    static Notification foreground;

    private CutterHarness() {
    }

    /** A clip of the given length, 15 frames a second with a key frame every second, with or without sound. */
    static File makeClip(File dir, String name, int seconds, boolean withAudio) throws Exception {
        File clip = new File(dir, name);
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + WIDTH + "x" + HEIGHT + ":rate=15"));
        if (withAudio) {
            command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        }
        command.addAll(Arrays.asList("-c:v", "libx264", "-g", "15", "-pix_fmt", "yuv420p", clip.getPath()));
        run(command);
        return clip;
    }

    /** A small still (png) or animated (gif) image, by the name's ending. */
    static File makeImage(File dir, String name) throws Exception {
        File image = new File(dir, name);
        run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=16x16:rate=5:duration=1",
                "-frames:v", name.endsWith(".gif") ? "5" : "1", image.getPath()));
        return image;
    }

    /** What ffprobe says of a file's streams, frame size and length, one "key=value" a line. */
    static String probe(String path) throws Exception {
        return run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "default=noprint_wrappers=1", path));
    }

    static double duration(String probe) {
        for (String line : probe.split("\n")) {
            if (line.startsWith("duration=")) {
                return Double.parseDouble(line.substring("duration=".length()));
            }
        }
        throw new AssertionError("no duration in " + probe);
    }

    private static String run(List<String> command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new AssertionError(command + " failed: " + output);
        }
        return output;
    }

    /** Opens the cutter on a clip, as SplashActivity does, and lets the VideoView prepare it. */
    static CutterActivity openCutter(File clip, String type, int durationMs) {
        String path = clip.getPath();
        Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + WIDTH);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + HEIGHT);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        // The shadow's getFrameAtTime() looks its frame up at time 1.
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
        ShadowMediaMetadataRetriever.addFrame(path, durationMs / 2 * 1000L, frame);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutterActivity.class)
                .putExtra("path", path)
                .putExtra("type", type);
        CutterActivity activity = Robolectric.buildActivity(CutterActivity.class, intent).setup().get();
        VideoView videoView = activity.findViewById(R.id.video_loader);
        ShadowVideoView shadowVideoView = shadowOf(videoView);
        shadowVideoView.setDuration(durationMs);
        player = new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return WIDTH;
            }

            @Override
            public int getVideoHeight() {
                return HEIGHT;
            }
        };
        shadowVideoView.getOnPreparedListener().onPrepared(player);
        idle(10);
        return activity;
    }

    /** Drags a range thumb (0 the start, 1 the end) from its centre, where it stands at fromPercent, to toPercent. */
    static void dragThumb(CutterActivity activity, int index, float fromPercent, float toPercent) {
        RangeSeekBarView bar = activity.findViewById(R.id.timeLineBar);
        int thumb = bar.getThumbs().get(0).getWidthBitmap();
        float from = percentToX(bar, fromPercent) + (index == 0 ? -thumb / 2f : thumb / 2f);
        drag(bar, from, from + percentToX(bar, toPercent) - percentToX(bar, fromPercent));
    }

    /** Selects from startPercent to endPercent of a video whose whole length is still selected. */
    static void select(CutterActivity activity, float startPercent, float endPercent) {
        dragThumb(activity, 0, 0, startPercent);
        dragThumb(activity, 1, 100, endPercent);
    }

    /** Where a percent of the video lies across the range bar: between the thumbs' widths at either side. */
    static float percentToX(RangeSeekBarView bar, float percent) {
        int thumb = bar.getThumbs().get(0).getWidthBitmap();
        return thumb + percent * (bar.getWidth() - 2 * thumb) / 100f;
    }

    /** A finger put down at x, moved to toX and lifted. */
    static void drag(View view, float x, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Taps Save and returns the intent that it started the service with, or null. */
    static Intent save(CutterActivity activity) {
        activity.findViewById(R.id.ivDone).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /**
     * Starts the service with the intent, as the system would, and lets the main looper run until
     * the work has succeeded or failed. The looper runs one task at a time, so that the notification
     * of a pass is seen even when the next pass's callback comes at once.
     */
    static void runService(Intent intent) throws InterruptedException {
        Create_video_audio_Service service = Robolectric.buildService(Create_video_audio_Service.class, intent)
                .create().startCommand(0, 1).get();
        long deadline = System.currentTimeMillis() + 60000;
        foreground = null;
        while (!Create_video_audio_Service.video_created && !Create_video_audio_Service.video_fail) {
            if (System.currentTimeMillis() > deadline) {
                fail("the service did not finish");
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (!shadowOf(service).isForegroundStopped()) {
                foreground = shadowOf(service).getLastForegroundNotification();
            }
            Thread.sleep(10);
        }
        // Let the screen's 50 ms polling see the outcome.
        idle(200);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
