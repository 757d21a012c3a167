/*
 * Checks the launch screen: the launcher intent resolves to SplashActivity, and each of its two
 * buttons sends a video pick request whose answer opens CutterActivity with a file path and a
 * type. A content provider registered under the media store's authority answers the path lookup
 * for content Uris, and Robolectric's activity shadow records the activities started and feeds
 * back results.
 */
package com.telbetor.mutevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The path that every media store query returns, whatever Uri was asked.
     */
    private static final String PICKED = "/storage/emulated/0/DCIM/picked.mp4";

    /** The system's media store, as far as the picker's answer needs it: each video's file path. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the uri, projection and selection: every query gets one row with PICKED in
            // the DATA column, so any video content Uri resolves to that path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{PICKED});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static SplashActivity launch() {
        // Robolectric resolves the launcher intent from the app's manifest, so this fails if
        // SplashActivity is no longer the launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telbetor.mutevideo");
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** The README's start command runs this: the launcher intent brings up SplashActivity. */
    @Test
    public void launcherIntentBringsUpSplash() {
        SplashActivity activity = launch();
        Button mute = activity.findViewById(R.id.mute_video);
        Button boom = activity.findViewById(R.id.boomerang_video);
        // Printed so that a run from the command line shows which screen came up and its button
        // labels.
        System.out.println("Up: " + activity.getClass().getSimpleName()
                + " [" + mute.getText() + "] [" + boom.getText() + "]");
        assertEquals("Mute Video", mute.getText().toString());
        assertEquals("Boomerang Video", boom.getText().toString());
    }

    /** Picks through the given button, the picker answering with the given Uri, and returns what was started. */
    private static Intent pick(int button, Uri picked) {
        // Each call creates a fresh activity, so the shadow's queue of started activities holds
        // only this pick's intents.
        SplashActivity activity = launch();
        activity.findViewById(button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, picker.getData());
        // receiveResult delivers the result to onActivityResult as the reply to that exact picker
        // intent.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensTheCutterOnThePickedVideo() {
        // The provider is installed only in this test, so the content Uri lookup reaches
        // MediaStoreProvider; the other pick passes a file Uri, and its path is expected back
        // unchanged.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        // Any row id works here, since the provider ignores the Uri it is asked about.
        Intent mute = pick(R.id.mute_video, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "7"));
        assertEquals(CutterActivity.class.getName(), mute.getComponent().getClassName());
        assertEquals(PICKED, mute.getStringExtra("path"));
        assertEquals("trim", mute.getStringExtra("type"));

        Intent boom = pick(R.id.boomerang_video, Uri.parse("file:///sdcard/Movies/clip.mp4"));
        assertEquals(CutterActivity.class.getName(), boom.getComponent().getClassName());
        assertEquals("/sdcard/Movies/clip.mp4", boom.getStringExtra("path"));
        assertEquals("boom", boom.getStringExtra("type"));
    }

    @Test
    public void leavingThePickerWithoutAChoiceDoesNothing() {
        SplashActivity activity = launch();
        activity.findViewById(R.id.mute_video).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();

        // A cancelled reply carries no data intent, so null is passed, as the system would pass
        // it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
