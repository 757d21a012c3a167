/*
 * Robolectric tests that drive CutterActivity through CutterHarness. openCutter starts it on a
 * clip with a type and a duration in milliseconds, select and dragThumb move the range thumbs by
 * percent, save gives the service Intent the activity started or null, and idle lets queued work
 * run. The assertions cover what the user sees and the extras handed to the service, so the time
 * formats and units they use are what the activity must keep.
 */
package com.telbetor.mutevideo;

import static com.telbetor.mutevideo.CutterHarness.dragThumb;
import static com.telbetor.mutevideo.CutterHarness.idle;
import static com.telbetor.mutevideo.CutterHarness.openCutter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.telbetor.mutevideo.view.RangeSeekBarView;
import com.telbetor.mutevideo.view.TimeLineView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutterActivityTest {

    /**
     * A fresh directory per test, deleted afterwards, so each test finds only its own clip there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File clip;

    /**
     * Runs before every test, so each one opens its own newly made clip.mp4.
     */
    @Before
    public void makeClip() throws Exception {
        clip = CutterHarness.makeClip(folder.getRoot(), "clip.mp4", 10, true);
    }

    private static String text(CutterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static VideoView video(CutterActivity activity) {
        return activity.findViewById(R.id.video_loader);
    }

    @Test
    public void previewLoadsMutedFittedWithThumbnails() {
        // 10000 ms is ten seconds, matching the 00:10 end and the ten thumbnails checked below.
        CutterActivity activity = openCutter(clip, "trim", 10000);

        assertEquals(clip.getPath(), shadowOf(video(activity)).getVideoURIString());
        // Both channel volumes at zero mean the preview plays with its sound off.
        assertEquals(0f, shadowOf(CutterHarness.player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(CutterHarness.player).getRightVolume(), 0f);
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams)
                activity.findViewById(R.id.videoview_addaudio_parentLayout).getLayoutParams();
        // The preview box keeps the clip's width to height ratio within 0.02, so the video is
        // fitted, not stretched.
        assertEquals((float) CutterHarness.WIDTH / CutterHarness.HEIGHT, (float) box.width / box.height, 0.02f);
        assertEquals(10, TimeLineView.mBitmapList.size());
        // The last thumbnail is as wide as the frames_video_height dimension.
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.frames_video_height),
                TimeLineView.mBitmapList.get(9).getWidth());
        // The whole video is selected at first, and the player waits paused.
        assertEquals("00:00", text(activity, R.id.textSize));
        assertEquals("00:10", text(activity, R.id.textTime));
        assertEquals("Play", text(activity, R.id.play_text));
        assertFalse(video(activity).isPlaying());
    }

    @Test
    public void playbackTogglesByButtonAndTapAndStopsAtTheSelection() {
        CutterActivity activity = openCutter(clip, "trim", 10000);
        VideoView videoView = video(activity);

        activity.findViewById(R.id.ivPlay).performClick();
        assertTrue(videoView.isPlaying());
        assertEquals("Pause", text(activity, R.id.play_text));
        activity.findViewById(R.id.ivPlay).performClick();
        assertFalse(videoView.isPlaying());
        assertEquals("Play", text(activity, R.id.play_text));

        // On the 10000 ms clip, 20 to 50 percent selects 2000 to 5000 ms.
        CutterHarness.select(activity, 20, 50);
        // Letting go of a thumb plays the selection from its start.
        assertTrue(videoView.isPlaying());
        assertEquals(2000, videoView.getCurrentPosition());

        // A single tap on the video pauses it, and the next one plays from the selection's start.
        tap(videoView);
        assertFalse(videoView.isPlaying());
        // Moving away first shows that the next tap restarts at the selection's start instead of
        // resuming at 4000.
        videoView.seekTo(4000);
        tap(videoView);
        assertTrue(videoView.isPlaying());
        assertEquals(2000, videoView.getCurrentPosition());

        // Playback reaching the selection's end pauses.
        videoView.seekTo(5000);
        // Idling lets the activity's progress check run and see the position at the 5000 ms end.
        idle(20);
        assertFalse(videoView.isPlaying());
        assertEquals("Play", text(activity, R.id.play_text));

        // On completion it goes back to the selection's start.
        videoView.seekTo(9000);
        // The completion listener the activity set on the VideoView is invoked directly with the
        // harness player.
        shadowOf(videoView).getOnCompletionListener().onCompletion(CutterHarness.player);
        assertEquals(2000, videoView.getCurrentPosition());

        // Played again with the button, it still pauses at the selection's end.
        activity.findViewById(R.id.ivPlay).performClick();
        videoView.seekTo(5000);
        idle(20);
        assertFalse(videoView.isPlaying());
    }

    private static void tap(View view) {
        // A down and an up at the same point, 50 ms apart, dispatched straight to the view.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // A tap is confirmed single once the double-tap time has passed.
        idle(400);
    }

    @Test
    public void rangeThumbsMoveTheSelectionShown() {
        CutterActivity activity = openCutter(clip, "trim", 10000);

        // dragThumb takes the thumb index and the percent to drag from and to; the start at 20
        // percent is 2 s, leaving 8 s selected.
        dragThumb(activity, 0, 0, 20);
        assertEquals("00:02", text(activity, R.id.textSize));
        assertEquals("Duration : 00:08", text(activity, R.id.textTimeSelection));

        // The end moved from 100 to 50 percent falls at 5 s, leaving 3 s after the 2 s start.
        dragThumb(activity, 1, 100, 50);
        assertEquals("00:05", text(activity, R.id.textTime));
        assertEquals("Duration : 00:03", text(activity, R.id.textTimeSelection));
    }

    @Test
    public void aTouchTakesTheNearerThumbAndTheStartNeverPassesTheEnd() {
        CutterActivity activity = openCutter(clip, "trim", 10000);
        RangeSeekBarView bar = activity.findViewById(R.id.timeLineBar);
        CutterHarness.select(activity, 20, 50);

        // 40 percent lies nearer the end thumb, so the end moves, by the distance dragged.
        float x = CutterHarness.percentToX(bar, 40);
        CutterHarness.drag(bar, x, x + CutterHarness.percentToX(bar, 30) - CutterHarness.percentToX(bar, 40));
        assertEquals("00:02", text(activity, R.id.textSize));
        assertEquals("00:04", text(activity, R.id.textTime));

        // Dragged past the end, the start stops at it.
        dragThumb(activity, 0, 20, 90);
        // The start stops at the end's 40 percent, 4 s, leaving a zero-length selection.
        assertEquals("00:04", text(activity, R.id.textSize));
        assertEquals("Duration : 00:00", text(activity, R.id.textTimeSelection));
        // Dragged past the right edge, the end stops at the video's end.
        dragThumb(activity, 1, 40, 150);
        assertEquals("00:10", text(activity, R.id.textTime));
    }

    @Test
    public void topBarFollowsPlaybackAndSnapsBackInsideTheSelection() {
        CutterActivity activity = openCutter(clip, "trim", 10000);
        // handlerTop's progress counts tenths of a percent: 3000 ms of 10000 ms is 300.
        SeekBar top = activity.findViewById(R.id.handlerTop);
        CutterHarness.select(activity, 20, 50);

        video(activity).seekTo(3000);
        idle(20);
        assertEquals(300, top.getProgress());

        // Dragged before the selection, it snaps back to its start and plays from there.
        CutterHarness.drag(top, top.getPaddingLeft(), top.getPaddingLeft());
        // 200 is the selection's 20 percent start, and the video seeks to its 2000 ms.
        assertEquals(200, top.getProgress());
        assertEquals(2000, video(activity).getCurrentPosition());
        // Dragged past it, it snaps back to its end.
        CutterHarness.drag(top, top.getWidth() - top.getPaddingRight(), top.getWidth() - top.getPaddingRight());
        assertEquals(500, top.getProgress());
    }

    @Test
    public void topBarDragsAndSeeksOnAVideoOverHalfAnHour() {
        // 3000000 ms is fifty minutes, so each progress step on the top bar stands for 3000 ms.
        CutterActivity activity = openCutter(clip, "trim", 3000000);
        SeekBar top = activity.findViewById(R.id.handlerTop);

        // Dragged near the end, inside the selection, it stays there and plays from there.
        float x = top.getPaddingLeft() + 0.9f * (top.getWidth() - top.getPaddingLeft() - top.getPaddingRight());
        CutterHarness.drag(top, x, x);
        // A tolerance of 5 allows for rounding the touch to a progress step.
        assertEquals(900, top.getProgress(), 5);
        // The seek lands exactly on progress times 3000 ms, so 900 gives 2700000 ms.
        assertEquals(top.getProgress() * 3000, video(activity).getCurrentPosition());
    }

    @Test
    public void qualityPanelChoiceReachesTheService() {
        CutterActivity activity = openCutter(clip, "trim", 10000);
        View panel = activity.findViewById(R.id.setting_dialouge);
        CheckBox low = activity.findViewById(R.id.three1tvc);
        CheckBox high = activity.findViewById(R.id.five1tvc);
        assertTrue(high.isChecked());

        // Playing first lets the test see the panel pause the video and OK resume it.
        activity.findViewById(R.id.ivPlay).performClick();
        activity.findViewById(R.id.settings).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(video(activity).isPlaying());

        activity.findViewById(R.id.set1).performClick();
        assertTrue(low.isChecked());
        assertFalse(high.isChecked());
        // The chosen option's label takes the seleeee colour.
        assertEquals(activity.getResources().getColor(R.color.seleeee),
                ((TextView) activity.findViewById(R.id.three1tv)).getCurrentTextColor());
        activity.findViewById(R.id.ok).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(video(activity).isPlaying());

        // Back closes an open panel and leaves the screen open.
        activity.findViewById(R.id.settings).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());

        Intent started = CutterHarness.save(activity);
        // With the low option chosen, the service Intent carries selectedtype 1.
        assertEquals(1, started.getIntExtra("selectedtype", 0));
    }

    @Test
    public void saveRefusesASelectionUnderOneSecond() {
        CutterActivity activity = openCutter(clip, "trim", 10000);
        // The end at 9 percent of 10 s is 900 ms, under the one second that save needs.
        dragThumb(activity, 1, 100, 9);

        // save gives null when no service was started; the refusal shows only as a toast, and the
        // loading cover stays hidden.
        assertNull(CutterHarness.save(activity));
        assertEquals("Please select more than 0 sec duration", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
    }

    @Test
    public void saveStartsTheServiceAndHoldsTheScreenWhileItWorks() {
        // The boom type given to the screen is passed on to the service unchanged.
        CutterActivity activity = openCutter(clip, "boom", 10000);
        dragThumb(activity, 0, 0, 20);

        Intent started = CutterHarness.save(activity);
        assertNotNull(started);
        assertEquals("boom", started.getStringExtra("type"));
        // Times are written as hours, minutes and seconds padded to two digits: a 2 s start and an
        // 8 s length.
        assertEquals("00:00:02", started.getStringExtra("sTime"));
        assertEquals("00:00:08", started.getStringExtra("tTime"));
        // videoduration is the selected length in whole seconds.
        assertEquals(8, started.getIntExtra("videoduration", 0));
        String folder = new File(started.getStringExtra("outputMyvideoAudio2")).getParent();
        // The output sits in rootFolder/muteVideo under the storage base, and that folder exists
        // after saving.
        assertTrue(folder.endsWith(File.separator + Constants.rootFolder + File.separator + Constants.muteVideo));
        assertTrue(new File(folder).isDirectory());

        // After a short idle, the loading cover is up with its message.
        idle(60);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals("Processing please wait...", text(activity, R.id.textview_loading));
        // Back while the video is being made only shows a toast; the screen stays open.
        activity.onBackPressed();
        assertEquals("Please Wait Your Video is Creating", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveGivesTimesOfAnHourOrMoreAsHoursMinutesSeconds() {
        // 7200000 ms is two hours, and 60 percent of it is 4320 s.
        CutterActivity activity = openCutter(clip, "trim", 7200000);
        dragThumb(activity, 0, 0, 60);

        Intent started = CutterHarness.save(activity);
        // 4320 s is 1 h 12 min, written with an unpadded hour; the 48 min length below keeps a
        // padded 00.
        assertEquals("1:12:00", started.getStringExtra("sTime"));
        assertEquals("00:48:00", started.getStringExtra("tTime"));
    }

    @Test
    public void everySaveWritesToTwoDistinctFiles() {
        // The first save makes the output folder; the later ones find it there.
        for (int save = 0; save < 3; save++) {
            Intent started = CutterHarness.save(openCutter(clip, "trim", 10000));
            // Each save names two different files, on the first open and on those after it.
            assertNotEquals(started.getStringExtra("outputMyvideoAudio"), started.getStringExtra("outputMyvideoAudio2"));
        }
    }

    @Test
    public void bannersShowOnlyWithANetwork() {
        CutterActivity online = openCutter(clip, "trim", 10000);
        assertEquals(View.VISIBLE, online.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, online.findViewById(R.id.adView2).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before opening a second screen hides both banners.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CutterActivity offline = openCutter(clip, "trim", 10000);
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.adView2).getVisibility());
    }
}
