/*
 * Runs the whole save path in one JVM. CutterHarness opens the cutter on a real clip, drags the
 * range thumbs and taps Save, then starts the service with the captured intent and pumps the main
 * looper until the service's static flags report success or failure. Each test then checks the
 * output as ffprobe reports it, along with the notifications, the activity the screen started and
 * whether the screen finished. The flags are static and shared, so they are cleared before each
 * test.
 */
package com.telbetor.mutevideo;

import static com.telbetor.mutevideo.CutterHarness.dragThumb;
import static com.telbetor.mutevideo.CutterHarness.openCutter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Save on the cutter screen, the service's FFmpeg work on the machine's ffmpeg, and what the screen
 * does with the outcome, joined as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveFlowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * runService loops until video_created or video_fail is true, so a flag left true by an
     * earlier test would end that loop before this test's service had run.
     */
    @Before
    public void resetService() {
        Create_video_audio_Service.video_created = false;
        Create_video_audio_Service.video_fail = false;
    }

    @Test
    public void muteGivesTheSpanWithoutSound() throws Exception {
        File clip = CutterHarness.makeClip(folder.getRoot(), "clip.mp4", 10, true);
        CutterActivity activity = openCutter(clip, "trim", 10000);
        // On the 10 000 ms clip, 20 % to 50 % is 2 s to 5 s, which is why the output is expected
        // to last about 3 s.
        CutterHarness.select(activity, 20, 50);

        Intent started = CutterHarness.save(activity);
        CutterHarness.runService(started);

        // The second pass ran in the foreground with a progress notification.
        Notification progress = CutterHarness.foreground;
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals("VideoCreating..   0 %", progress.extras.getString(Notification.EXTRA_TEXT));

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        String path = play.getStringExtra("path");
        // The service intent carries both output paths: the screen must open PlayVideo on
        // outputMyvideoAudio2, the second pass's file, and outputMyvideoAudio must be gone
        // afterwards.
        assertEquals(started.getStringExtra("outputMyvideoAudio2"), path);
        String probe = CutterHarness.probe(path);
        assertTrue(probe, probe.contains("codec_type=video"));
        assertFalse(probe, probe.contains("codec_type=audio"));
        assertEquals(3.0, CutterHarness.duration(probe), 0.5);
        assertFalse("the intermediate is left", new File(started.getStringExtra("outputMyvideoAudio")).exists());
        // This is read from the activity's shadow, so it records a stopService call made by the
        // screen, not a stopSelf inside the service.
        assertEquals(Create_video_audio_Service.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boomerangGivesTheSpanSilentAtDoubleSpeed() throws Exception {
        File clip = CutterHarness.makeClip(folder.getRoot(), "clip.mp4", 8, true);
        CutterActivity activity = openCutter(clip, "boom", 8000);
        // Only the start thumb moves: 50 % of 8000 ms puts it at 4 s, leaving 4 s to 8 s selected.
        dragThumb(activity, 0, 0, 50);

        CutterHarness.runService(CutterHarness.save(activity));

        String path = shadowOf(activity).getNextStartedActivity().getStringExtra("path");
        String probe = CutterHarness.probe(path);
        assertTrue(probe, probe.contains("codec_type=video"));
        assertFalse(probe, probe.contains("codec_type=audio"));
        // The last 4 s of the clip, played in 2 s.
        assertEquals(2.0, CutterHarness.duration(probe), 0.3);
    }

    @Test
    public void inTheBackgroundANotificationTakesThePlayersPlace() throws Exception {
        File clip = CutterHarness.makeClip(folder.getRoot(), "clip.mp4", 4, true);
        CutterActivity activity = openCutter(clip, "trim", 4000);
        // Listing the test's own pid and package as IMPORTANCE_CACHED makes getRunningAppProcesses
        // report the app as not in the foreground, and that is the case where a notification is
        // expected instead of a PlayVideo launch.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.processName = activity.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));

        Intent started = CutterHarness.save(activity);
        CutterHarness.runService(started);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The result is expected under notification id 0, and getSavedIntent on its
        // PendingIntent's shadow gives back the intent that tapping would start.
        Notification created = shadowOf(notifications).getNotification(0);
        assertEquals("Video Created", created.extras.getString(Notification.EXTRA_TEXT));
        // Tapping it plays the silent clip.
        Intent tapped = shadowOf(created.contentIntent).getSavedIntent();
        assertEquals(PlayVideo.class.getName(), tapped.getComponent().getClassName());
        assertEquals(started.getStringExtra("outputMyvideoAudio2"), tapped.getStringExtra("path"));
    }

    @Test
    public void aFailingCommandDeletesTheOutputsAndStopsThePolling() throws Exception {
        // The file holds plain text, but openCutter registers size, length and frames for its
        // path, so the screen opens as it would for a real clip and only ffmpeg itself fails on
        // it.
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), "not a video".getBytes());
        CutterActivity activity = openCutter(clip, "trim", 10000);

        Intent started = CutterHarness.save(activity);
        CutterHarness.runService(started);

        assertTrue(Create_video_audio_Service.video_fail);
        assertEquals("fail", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(started.getStringExtra("outputMyvideoAudio")).exists());
        assertFalse(new File(started.getStringExtra("outputMyvideoAudio2")).exists());
        // The screen no longer polls: a later success goes unseen.
        Create_video_audio_Service.video_created = true;
        CutterHarness.idle(500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The screen is free again: the loading layout is gone and Back leaves.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
        // With the work ended, Back must finish the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
