/*
 * Lets the user pick a time range of a local video and hands that range to
 * Create_video_audio_Service, which writes two output files. onCreate reads the "path" and "type"
 * extras, builds the timeline thumbnails and loads the video; onVideoPrepared then reads the
 * duration and sets the first selection. The range thumbs and the top seek bar change
 * mStartPosition, mEndPosition and the playback position, all in milliseconds. While the video
 * plays, MessageHandler pushes the current position to mListeners every 10 ms, and
 * updateVideoProgress pauses playback at the end of the selection. Saving starts the service and
 * polls its static flags every 50 ms, then opens PlayVideo or posts a notification.
 */
package com.telbetor.mutevideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telbetor.mutevideo.interfaces.OnHgLVideoListener;
import com.telbetor.mutevideo.interfaces.OnProgressVideoListener;
import com.telbetor.mutevideo.interfaces.OnRangeSeekBarListener;
import com.telbetor.mutevideo.interfaces.OnTrimVideoListener;
import com.telbetor.mutevideo.view.ProgressBarView;
import com.telbetor.mutevideo.view.RangeSeekBarView;
import com.telbetor.mutevideo.view.Thumb;
import com.telbetor.mutevideo.view.TimeLineView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Hosts the trimming screen. Its fields hold the selection, the video views and the paths shared
 * between the save click, the service intent and the polling loop.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class CutterActivity extends AppCompatActivity {
    private static final String TAG = CutterActivity.class.getSimpleName();
    /**
     * What value MessageHandler receives; handleMessage never reads msg.what, so any message
     * starts a progress update.
     */
    private static final int SHOW_PROGRESS = 2;
    /**
     * Video length in ms, read in onVideoPrepared. It stays 0 until then, and the divisions in
     * setProgressBarPosition and notifyProgressUpdate are guarded by it.
     */
    private int mDuration = 0;
    private Uri mSrc;
    private String mFinalPath;

    private ProgressBarView mVideoProgressIndicator;


    /**
     * The order matters: notifyProgressUpdate(false) calls only index 1, which setUpListeners
     * fills with mVideoProgressIndicator.
     */
    private List<OnProgressVideoListener> mListeners;

    private OnTrimVideoListener mOnTrimVideoListener;
    private OnHgLVideoListener mOnHgLVideoListener;


    private TextView mTextSize, mTextTimeFrame, mTextTime,sixtv,fivetv;

    private SeekBar mHolderTopView;
    private VideoView mVideoView;

    private RangeSeekBarView mRangeSeekBarView;

    /**
     * Longest selection used by setSeekBarPosition. onVideoPrepared overwrites it with the full
     * video length.
     */
    private int mMaxDuration;
    private TimeLineView mTimeLineView;
    /**
     * Ten bitmaps keyed 0 to 9. They are handed to TimeLineView through its static mBitmapList.
     */
    private LongSparseArray<Bitmap> thumbnailList = new LongSparseArray<>();

    private ImageView play_button;

    /**
     * Selection bounds in ms. They are set from the range thumbs and used for seeking, the pause
     * point and the service start time.
     */
    private int mStartPosition = 0, mEndPosition = 0;
    /**
     * Selection length. It is in ms until onSaveClicked divides it by 1000, and the service
     * receives it in seconds as "videoduration".
     */
    private int mSelectedDuration;

    /**
     * Level chosen in the settings panel: 1, 2 or 3, set by set1, set2 or set3. It defaults to 3
     * and is sent to the service as "selectedtype".
     */
    private int selectedtype = 3;

    /**
     * Back closes the settings panel first and resumes playback. While loadingLayout is shown the
     * service is running, so back only shows a toast; otherwise the activity closes normally.
     */
    @Override
    public void onBackPressed() {
        if (mSettingDialog.getVisibility()==View.VISIBLE){
            mSettingDialog.setVisibility(View.GONE);
            mSettingDialog2.setVisibility(View.GONE);

            // Restarts the 10 ms progress loop, which stops on its own once playback is paused.
            mMessageHandler.sendEmptyMessage(SHOW_PROGRESS);
            mVideoView.start();
            play_button.setImageResource(R.drawable.ic_pause);
            play_text.setText("Pause");
        }else {
            if (loadingLayout.getVisibility() == View.VISIBLE){
                Toast.makeText(this,"Please Wait Your Video is Creating",Toast.LENGTH_SHORT).show();
            }else{
                super.onBackPressed();
            }
        }
    }

    private MaterialProgressBar progressbar;
    private RelativeLayout loadingLayout,videoview_addaudio_parentLayout;
    private LinearLayout cutterlay;
    private File file;
    private int videoWidth;
    private String selectedVideoPath;
    /**
     * Paths of the two service outputs, created by startVideoService. They are scanned into the
     * media store after success and passed to PlayVideo.
     */
    private String outputMyvideoAudio,outputMyvideoAudio2;
    private TextView loading_text;

    private int videoHeight;
    private LinearLayout mIvPlay;
    private TextView play_text;

    private Runnable mProgressRunnable;

    private Dialog adDialog;

    private Button ok, cancel;
    private LinearLayout set1, set2, set3;

    CheckBox mThree1Tvc, mFour1Tvc, mFive1Tvc;


    LinearLayout mSettingsButton;
    RelativeLayout mSettingDialog,mSettingDialog2;
    TextView mThree1Tv, mFour1Tv, mFive1Tv;
    private TextView onetv;

    String mType;

    /**
     * Binds every view, reads the intent extras, fills the timeline thumbnails, reads the frame
     * size, then loads the video. setUpListeners must run before the video is prepared, because it
     * installs the prepared listener that sets the duration.
     */
    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.view_time_line2);

        // Runs before any view lookups, since it only needs the two ad views from the layout just
        // set.
        loadBannerAndInterstitial();


        mHolderTopView = findViewById(R.id.handlerTop);
        mVideoProgressIndicator = findViewById(R.id.timeVideoView);
        mRangeSeekBarView = findViewById(R.id.timeLineBar);
        mTimeLineView = findViewById(R.id.timeLineView);

        videoview_addaudio_parentLayout = findViewById(R.id.videoview_addaudio_parentLayout);
        mVideoView = findViewById(R.id.video_loader);
        mTextSize = findViewById(R.id.textSize);
        mTextTimeFrame = findViewById(R.id.textTimeSelection);
        mTextTime = findViewById(R.id.textTime);

        mSettingsButton = findViewById(R.id.settings);

        cutterlay = findViewById(R.id.cutterlay);


        mIvPlay = findViewById(R.id.ivPlay);
        play_button = findViewById(R.id.play_button);
        play_text = findViewById(R.id.play_text);

        loadingLayout = findViewById(R.id.loadingLayout);
        progressbar = findViewById(R.id.progressbar);
        loading_text = findViewById(R.id.textview_loading);

        // Plain play/pause toggle for the button. Unlike onClickVideoPlayPause, it resumes from
        // the current position instead of jumping back to the selection start.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVideoView.isPlaying()) {

                    play_button.setImageResource(R.drawable.ic_pllay);
                    play_text.setText("Play");

                    mVideoView.pause();
                } else {

                    // The message is sent before start(); handleMessage only reschedules itself if
                    // the video is already playing when it runs.
                    mMessageHandler.sendEmptyMessage(SHOW_PROGRESS);
                    mVideoView.start();
                    play_button.setImageResource(R.drawable.ic_pause);
                    play_text.setText("Pause");
                }
            }
        });

        // "path" is a file path, used for thumbnails, metadata, the output extension and the
        // service. "type" is needed too, because equals is called on it below.
        selectedVideoPath = getIntent().getStringExtra("path");
        mType = getIntent().getStringExtra("type");



        onetv = findViewById(R.id.onetv);
        fivetv = findViewById(R.id.fivetv);
        sixtv = findViewById(R.id.sixtv);

        mThree1Tv = findViewById(R.id.three1tv);
        mFour1Tv = findViewById(R.id.four1tv);
        mThree1Tvc = findViewById(R.id.three1tvc);
        mFour1Tvc = findViewById(R.id.four1tvc);
        mFive1Tvc = findViewById(R.id.five1tvc);
        mFive1Tv = findViewById(R.id.five1tv);



        // One micro thumbnail of the source. Each loop pass scales it to a square of
        // frames_video_height pixels and stores the same frame under keys 0 to 9.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(selectedVideoPath,
                MediaStore.Video.Thumbnails.MICRO_KIND);
        final int thumbnailWidth = getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
        final int thumbnailHeight = thumbnailWidth;
        int numThumbs = 10;

        for (int i = 0; i < numThumbs; ++i) {
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, thumbnailWidth, thumbnailHeight, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            thumbnailList.put(i, bitmap);
        }

        TimeLineView.mBitmapList = thumbnailList;

        // Reads the first frame to learn the video's pixel size. If decoding throws, the exception
        // is printed and videoWidth and videoHeight stay 0.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(new File(selectedVideoPath).getAbsolutePath());
        try {
            Bitmap bmFrame = mediaMetadataRetriever.getFrameAtTime();
            mediaMetadataRetriever.release();
            videoHeight = bmFrame.getHeight();
            videoWidth = bmFrame.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only "boom" changes the title. Both max values are replaced by the full duration in
        // onVideoPrepared, before setSeekBarPosition reads mMaxDuration.
        if (mType.equals("boom")) {
            onetv.setText("Boomerang Video");
            setMaxDuration(10000);
        } else {
            setMaxDuration(10);
        }

        // Hands the path to both the player and the timeline. The player prepares asynchronously
        // and later calls onVideoPrepared.
        setVideoURI(Uri.parse(selectedVideoPath));
        setUpListeners();
        setUpMargins();
    }

    /**
     * Both banners request an ad in any case. When there is no network both are hidden and the
     * interstitial is skipped; otherwise they stay visible and loadAds may show the shared
     * interstitial.
     */
    private void loadBannerAndInterstitial(){

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        AdView adView2 = findViewById(R.id.adView2);
        adView2.loadAd(new AdRequest.Builder().build());


        if (!isNetworkAvailable()) {
            adView.setVisibility(View.GONE);
            adView2.setVisibility(View.GONE);

        } else {
            adView.setVisibility(View.VISIBLE);
            adView2.setVisibility(View.VISIBLE);

            loadAds();
        }


    }

    /**
     * Shows the interstitial kept in SplashActivity only if it exists and either its timer has
     * finished or no ad has been shown yet (adCount 0). AdLis then counts the close and restarts
     * the timer.
     */
    private void loadAds() {

        if (SplashActivity.interstitial != null){
            if (SplashActivity.timeCompleted || SplashActivity.adCount == 0){

                System.out.println("qqqqqqqqqqqqq    333333333     ");

                SplashActivity.interstitial.show();
                SplashActivity.interstitial.setAdListener(new AdLis());
            }
        }

    }

    /**
     * True only when there is an active network that reports itself connected; no active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * mSrc is kept in a field, though nothing else in this class reads it.
     */
    public void setVideoURI(final Uri videoURI) {
        mSrc = videoURI;
        mVideoView.setVideoURI(mSrc);
        mVideoView.requestFocus();
        mTimeLineView.setVideo(mSrc);
    }

    public void setDestinationPath(final String finalPath) {
        mFinalPath = finalPath;
        Log.d(TAG, "Setting custom path " + mFinalPath);
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setOnHgLVideoListener(OnHgLVideoListener onHgLVideoListener) {
        mOnHgLVideoListener = onHgLVideoListener;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    /**
     * Polls the service's static flags every 50 ms on the handler created here, until one of them
     * is set. mProgressRunnable refers to itself so that each branch can cancel or repost the same
     * runnable.
     */
    private void pollServiceStatus() {

        Handler handler = new Handler();
        mProgressRunnable = new Runnable() {
            @SuppressLint("SourceLockedOrientationActivity")
            public void run() {
                // Posts the loading text to the UI thread on each tick.
                runOnUiThread(new Runnable() {
                    public void run() {
                        loading_text.setText("Processing please wait...");
                    }
                });

                // When the video fails, polling stops and the loading layout is hidden, so the
                // screen can be used and left again.
                if (Create_video_audio_Service.video_fail) {
                    handler.removeCallbacks(mProgressRunnable);
                    loadingLayout.setVisibility(View.GONE);


                }else if (Create_video_audio_Service.video_created) {
                    // On success, polling stops, the service is stopped, and both output files are
                    // scanned so the media store lists them.
                    handler.removeCallbacks(mProgressRunnable);
                    File selectedVideoFile = new File(selectedVideoPath);
                    CutterActivity.this.stopService(new Intent(CutterActivity.this, Create_video_audio_Service.class));


                    MediaScannerConnection.scanFile(CutterActivity.this, new String[]{outputMyvideoAudio}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(final String path, final Uri uri) {
                                }
                            });

                    MediaScannerConnection.scanFile(CutterActivity.this, new String[]{outputMyvideoAudio2}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(final String path, final Uri uri) {

                                }
                            });


                    // In the background the user gets a notification, and addNotification finishes
                    // this activity. In the foreground PlayVideo opens at once with the second
                    // output, and this screen closes.
                    if (!isAppInForeground(CutterActivity.this)) {
                        addNotification(handler);

                    } else {
                        handler.removeCallbacks(mProgressRunnable);

                        Intent intent = new Intent(getApplicationContext(), PlayVideo.class);
                        intent.putExtra("path", outputMyvideoAudio2);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // Neither flag is set yet, so the same runnable checks again in 50 ms.
                    handler.postDelayed(mProgressRunnable, 50);

                }
            }
        };

        handler.postDelayed(mProgressRunnable, 50);
    }


    /**
     * Creates two fresh output paths, passes the range, type, level and paths to the service, then
     * shows the loading overlay and starts polling. startTime and duration are the hh:mm:ss
     * strings built in onSaveClicked.
     */
    public void startVideoService(String startTime, String duration) {
        outputMyvideoAudio = createNewVideoOutputFile();
        outputMyvideoAudio2 = createNewVideoOutputFile();

        Intent intent = new Intent(this, Create_video_audio_Service.class);
        intent.putExtra("type", mType);
        intent.putExtra("sTime", startTime);
        intent.putExtra("tTime", duration);
        intent.putExtra("selectedVideoPath", selectedVideoPath);

        intent.putExtra("outputMyvideoAudio", outputMyvideoAudio);
        intent.putExtra("outputMyvideoAudio2", outputMyvideoAudio2);
        // "boom1" carries the same path as "outputMyvideoAudio2".
        intent.putExtra("boom1", outputMyvideoAudio2);

        intent.putExtra("selectedtype", selectedtype);

        intent.putExtra("videoduration", mSelectedDuration);
        startService(intent);


        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        pollServiceStatus();


    }


    //creating new file path of trimmed video
    private String createNewVideoOutputFile() {

        // The folder is the storage root from Constants plus rootFolder and muteVideo, created if
        // missing.
        StringBuilder videoPathWithName = new StringBuilder();
        Constants.getStorageDirectoryForAndroid13(videoPathWithName);
        videoPathWithName.append(File.separator);
        videoPathWithName.append(Constants.rootFolder);
        videoPathWithName.append(File.separator);
        videoPathWithName.append(Constants.muteVideo);

        String outputStorageFolderDir = videoPathWithName.toString();

        File mediaStorageDir = new File(outputStorageFolderDir);

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Reuses the source extension: "/x/clip.mp4" gives "mp4". System.nanoTime in the name
        // makes the two calls in startVideoService return different paths.
        String ext = selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".") + 1, selectedVideoPath.length());
        String output = "/mute_video_" + System.nanoTime() + "." + ext;
        file = new File(mediaStorageDir, output);

        // A file already at that path is deleted, and only the delete result is printed.
        if (file.exists()) {
            boolean b = file.delete();
            System.out.println(" " + b);
        }


        return file.toString();
    }


    /**
     * Builds a "Video Created" notification that opens PlayVideo with both output paths, finishes
     * this activity, makes sure the channel exists on Android O and later, and posts with id 0.
     * Because the id and the request code are both 0, a new one replaces the earlier notification
     * and its extras.
     */
    private void addNotification(Handler handler) {
        NotificationCompat.Builder build;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one created below; on Android O and later a
            // notification for a missing channel is not shown.
            build = new NotificationCompat.Builder(CutterActivity.this, "exampleServiceChannel");
        } else {
            build = new NotificationCompat.Builder(CutterActivity.this);
        }

        build.setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Created");

        // Tapping the notification plays the result, as PlayVideo is opened in the foreground.
        Intent intent = new Intent(CutterActivity.this, PlayVideo.class);
        intent.putExtra("path", outputMyvideoAudio2);
        intent.putExtra("share_path", outputMyvideoAudio);
        intent.putExtra("delete", false);
        intent.putExtra("server", 1);

        // FLAG_UPDATE_CURRENT swaps the extras of an existing pending intent with request code 0,
        // so the notification always opens the newest paths.
        final PendingIntent pIntent = PendingIntent.getActivity(CutterActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        build.setContentIntent(pIntent);

        // Polling stops and the activity closes before the notification is posted; everything
        // after this only uses the system services.
        handler.removeCallbacks(mProgressRunnable);
        finish();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "exampleServiceChannel";
            String channelName = "Example Service Channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelName,
                    importance
            );
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, build.build());
    }

    /**
     * Lollipop and later get the ic_videos drawable, older versions the launcher icon.
     */
    private int getNotificationIcon() {
        boolean whiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? R.drawable.ic_videos : R.mipmap.ic_launcher;
    }

    /**
     * Before Lollipop, compares the top task's package with this app, ignoring case. From Lollipop
     * on, checks this process's importance: foreground or visible returns true; otherwise it
     * returns whether the keyguard is showing, so a locked screen counts as foreground.
     */
    @SuppressLint("NewApi")
    private boolean isAppInForeground(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            return tasks.get(0).topActivity.getPackageName().toLowerCase().equals(context.getPackageName().toLowerCase());
        } else {
            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(appProcessInfo);
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return true;
            }

            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
    }

    /**
     * Used by single taps on the video. When resuming it seeks to mStartPosition first, so
     * playback always restarts at the start of the selection.
     */
    private void onClickVideoPlayPause() {
        if (mVideoView.isPlaying()) {

            play_button.setImageResource(R.drawable.ic_pllay);
            play_text.setText("Play");

            mVideoView.pause();
        } else {
            mMessageHandler.sendEmptyMessage(SHOW_PROGRESS);
            mVideoView.seekTo(mStartPosition);
            mVideoView.start();

            play_button.setImageResource(R.drawable.ic_pause);
            play_text.setText("Pause");
        }
    }

    /**
     * Maps a time in ms to the seek bar's per-mille scale: 2500 ms of a 10000 ms video gives 250.
     * Nothing happens before the duration is known.
     */
    private void setProgressBarPosition(int position) {
        if (mDuration > 0) {
            long pos = 1000L * position / mDuration;
            mHolderTopView.setProgress((int) pos);
        }
    }




    /**
     * If the video is at least mMaxDuration long, a window of that length is centred in the video
     * and the thumbs are set to its percentages; otherwise the whole video is selected. Since
     * onVideoPrepared sets mMaxDuration to the duration, a 9000 ms video gives start 0, end 9000
     * and thumbs 0 and 100.
     */
    private void setSeekBarPosition() {
        if (mDuration >= mMaxDuration) {
            mStartPosition = mDuration / 2 - mMaxDuration / 2;
            mEndPosition = mDuration / 2 + mMaxDuration / 2;

            mRangeSeekBarView.setThumbValue(Thumb.LEFT, (mStartPosition * 100) / mDuration);
            mRangeSeekBarView.setThumbValue(Thumb.RIGHT, (mEndPosition * 100) / mDuration);

        } else {
            mStartPosition = 0;
            mEndPosition = mDuration;
        }

        setProgressBarPosition(mStartPosition);
        mVideoView.seekTo(mStartPosition);

        // Called after the thumb values are set, so the range bar measures itself with the final
        // thumbs.
        mRangeSeekBarView.initMaxWidth();
    }

    /**
     * Updates the three labels from the current bounds: the length, the end time in mTextTime and
     * the start time in mTextSize. Example: start 2000, end 7000 gives "Duration : 00:05", "00:07"
     * and "00:02".
     */
    private void setTimeFrames() {
        mSelectedDuration = mEndPosition - mStartPosition;
        String durat = "Duration : " + stringForTime(mSelectedDuration);
        String end_duration = stringForTime(mEndPosition);
        String start_duration = stringForTime(mStartPosition);

        mTextTimeFrame.setText(durat);
        mTextTime.setText(end_duration);
        mTextSize.setText(start_duration);
    }

    private final MessageHandler mMessageHandler = new MessageHandler(this);

    /**
     * Sends the current position, the duration and an integer percentage to the listeners: all of
     * them when all is true, only the progress indicator at index 1 otherwise. Example: 2500 of
     * 10000 ms gives 25.
     */
    private void notifyProgressUpdate(boolean all) {
        if (mDuration == 0) return;

        int position = mVideoView.getCurrentPosition();
        if (all) {
            for (OnProgressVideoListener item : mListeners) {
                item.updateProgress(position, mDuration, ((position * 100) / mDuration));
            }
        } else {
            mListeners.get(1).updateProgress(position, mDuration, ((position * 100) / mDuration));
        }
    }

    /**
     * Rewinds to the selection start and shows the play state; playback does not restart.
     */
    private void onVideoCompleted() {

        mVideoView.seekTo(mStartPosition);

        play_button.setImageResource(R.drawable.ic_pllay);
        play_text.setText("Play");
    }

    /**
     * Converts the seek bar's per-mille value back to ms, e.g. progress 100 of 10000 ms gives
     * 1000. A user drag outside the selection moves the bar back to the nearer bound, so with
     * start 2000 that drag snaps to 200.
     */
    private void onPlayerIndicatorSeekChanged(int progress, boolean fromUser) {

        int duration = (int) (((long) mDuration * progress) / 1000L);

        if (fromUser) {
            if (duration < mStartPosition) {
                setProgressBarPosition(mStartPosition);
            } else if (duration > mEndPosition) {
                setProgressBarPosition(mEndPosition);
            }
        }

    }

    /**
     * Pauses while the user drags the top seek bar and refreshes only the progress indicator.
     */
    private void onPlayerIndicatorSeekStart() {

        play_button.setImageResource(R.drawable.ic_pllay);
        play_text.setText("Play");

        mVideoView.pause();
        notifyProgressUpdate(false);
    }

    /**
     * Seeks to where the drag ended, converting per-mille back to ms, then restarts playback and
     * the progress loop.
     */
    private void onPlayerIndicatorSeekStop(@NonNull SeekBar seekBar) {

        mVideoView.pause();

        play_button.setImageResource(R.drawable.ic_pllay);
        play_text.setText("Play");
        int duration = (int) (((long) mDuration * seekBar.getProgress()) / 1000L);
        mVideoView.seekTo(duration);
        mMessageHandler.sendEmptyMessage(SHOW_PROGRESS);


        mVideoView.start();
        play_button.setImageResource(R.drawable.ic_pause);
        play_text.setText("Pause");

        notifyProgressUpdate(false);
    }


    /**
     * value is a percentage along the video. Example: 25 on a 20000 ms video sets that bound to
     * 5000 and seeks there so the frame is shown. The seek bar then moves back to the selection
     * start, and the labels are refreshed.
     */
    private void onSeekThumbs(int index, float value) {
        switch (index) {
            case Thumb.LEFT: {
                mStartPosition = (int) ((mDuration * value) / 100.0F);
                mVideoView.seekTo(mStartPosition);
                break;
            }
            case Thumb.RIGHT: {
                mEndPosition = (int) ((mDuration * value) / 100.0F);
                mVideoView.seekTo(mEndPosition);
                break;
            }
        }
        setProgressBarPosition(mStartPosition);

        setTimeFrames();
    }

    /**
     * Once a thumb is released, playback replays from the start of the selection.
     */
    private void onStopSeekThumbs() {
        mVideoView.seekTo(mStartPosition);
        mMessageHandler.sendEmptyMessage(SHOW_PROGRESS);


        mVideoView.start();
        play_button.setImageResource(R.drawable.ic_pause);
        play_text.setText("Pause");
    }

    /**
     * Mutes the preview, sizes the video to fit its parent and keep its aspect ratio, then reads
     * the duration and sets up the selection and labels. mDuration is 0 until this runs.
     */
    private void onVideoPrepared(@NonNull MediaPlayer mp) {

        mp.setVolume(0f, 0f);

        // Adjust the size of the video
        // so it fits on the screen
        float videoRatio = mp.getVideoWidth() / (float) mp.getVideoHeight();

        int ww = videoview_addaudio_parentLayout.getWidth();
        int hh = videoview_addaudio_parentLayout.getHeight();

        float screenRatio = ww / (float) hh;

        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();

        // A wider video fills the width, a taller one fills the height. Example: 1920x1080 (ratio
        // 1.78) in a 1080x1200 parent (ratio 0.9) gives 1080x607.
        if (videoRatio > screenRatio) {
            lp.width = ww;
            lp.height = (int) (ww / videoRatio);
        } else {
            lp.width = (int) (hh * videoRatio);
            lp.height = hh;
        }

        mVideoView.setLayoutParams(lp);

        // The parent is resized to the video, so it wraps the video exactly; a FrameLayout
        // container is assumed.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(lp.width, lp.height);
        videoview_addaudio_parentLayout.setLayoutParams(layoutParams);


        // start then pause leaves the player paused, with the play icon shown.
        mVideoView.start();
        play_button.setImageResource(R.drawable.ic_pause);
        play_text.setText("Pause");

        mVideoView.pause();
        play_button.setImageResource(R.drawable.ic_pllay);
        play_text.setText("Play");

        // Sent while paused, so it gives one progress update and does not repeat.
        mMessageHandler.sendEmptyMessage(SHOW_PROGRESS);
        mDuration = mVideoView.getDuration();
        // Making the limit the full length means setSeekBarPosition selects the whole video at
        // first.
        setMaxDuration(mDuration);

        setSeekBarPosition();

        setTimeFrames();

        if (mOnHgLVideoListener != null) {
            mOnHgLVideoListener.onVideoPrepared();
        }


    }

    /**
     * Registers every listener: the two progress listeners, done, tap, error, touch, range bar,
     * top seek bar, prepared and completion, plus the settings panel buttons.
     */
    private void setUpListeners() {

        mListeners = new ArrayList<>();
        // Index 0: moves the top seek bar and pauses at the selection end through
        // updateVideoProgress.
        mListeners.add(new OnProgressVideoListener() {
            @Override
            public void updateProgress(int time, int max, float scale) {
                updateVideoProgress(time);
            }
        });
        mListeners.add(mVideoProgressIndicator);

        findViewById(R.id.ivDone).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
            @Override
            public void onClick(View view) {
                CutterActivity.this.findViewById(R.id.ivDone).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce));
                onSaveClicked();
            }
        });

        // Single taps on the video toggle playback; the touch listener below feeds it every event.
        final GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickVideoPlayPause();
                return true;
            }
        });

        // Forwards the error code to mOnTrimVideoListener if one is set. Returning false leaves
        // the error unhandled, so the framework's default handling still runs.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mOnTrimVideoListener != null)
                    mOnTrimVideoListener.onError("Something went wrong reason : " + what);
                return false;
            }
        });

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, @NonNull MotionEvent event) {
                // Returning true consumes every touch, so only the gesture detector acts on the
                // video.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });


        // The progress indicator also listens to the range bar, next to the listener that moves
        // the bounds below.
        mRangeSeekBarView.addOnRangeSeekBarListener(mVideoProgressIndicator);

        mRangeSeekBarView.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // Do nothing
            }

            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                onSeekThumbs(index, value);
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // Do nothing
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
                onStopSeekThumbs();
            }
        });


        mHolderTopView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onPlayerIndicatorSeekChanged(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onPlayerIndicatorSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onPlayerIndicatorSeekStop(seekBar);
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });


        ok = findViewById(R.id.ok);
        cancel = findViewById(R.id.cancel);


        set1 = findViewById(R.id.set1);
        set2 = findViewById(R.id.set2);
        set3 = findViewById(R.id.set3);

        mSettingDialog = findViewById(R.id.setting_dialouge);
        mSettingDialog2 = findViewById(R.id.setting_dialouge2);

        // Opening the settings panel pauses playback. Both panel layers are shown together, and
        // onBackPressed, ok and cancel hide them together.
        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mVideoView.pause();

                play_button.setImageResource(R.drawable.ic_pllay);
                play_text.setText("Play");

                mSettingsButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce));
                mSettingDialog.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left));
                mSettingDialog.setVisibility(View.VISIBLE);
                mSettingDialog2.setVisibility(View.VISIBLE);
            }
        });


        // Cancel and ok do the same thing: hide the panel and resume. The level chosen by set1 to
        // set3 is already stored in selectedtype and is not reverted.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSettingDialog.setVisibility(View.GONE);
                mSettingDialog2.setVisibility(View.GONE);

                mMessageHandler.sendEmptyMessage(SHOW_PROGRESS);
                mVideoView.start();
                play_button.setImageResource(R.drawable.ic_pause);
                play_text.setText("Pause");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSettingDialog.setVisibility(View.GONE);
                mSettingDialog2.setVisibility(View.GONE);

                mMessageHandler.sendEmptyMessage(SHOW_PROGRESS);
                mVideoView.start();
                play_button.setImageResource(R.drawable.ic_pause);
                play_text.setText("Pause");
            }
        });

        // Each of the three rows sets selectedtype, highlights its own label, and checks only its
        // own box, so exactly one option looks selected.
        set1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CutterActivity.this.findViewById(R.id.less).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce));
                selectedtype = 1;
                mThree1Tv.setTextColor(getResources().getColor(R.color.seleeee));
                mFour1Tv.setTextColor(getResources().getColor(R.color.black));
                mFive1Tv.setTextColor(getResources().getColor(R.color.black));

                mThree1Tvc.setChecked(true);
                mFour1Tvc.setChecked(false);
                mFive1Tvc.setChecked(false);
            }
        });
        set2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CutterActivity.this.findViewById(R.id.medium).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce));
                selectedtype = 2;
                mThree1Tv.setTextColor(getResources().getColor(R.color.black));
                mFive1Tv.setTextColor(getResources().getColor(R.color.black));
                mFour1Tv.setTextColor(getResources().getColor(R.color.seleeee));

                mThree1Tvc.setChecked(false);
                mFour1Tvc.setChecked(true);
                mFive1Tvc.setChecked(false);
            }
        });
        set3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CutterActivity.this.findViewById(R.id.high).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce));
                selectedtype = 3;
                mThree1Tv.setTextColor(getResources().getColor(R.color.black));
                mFour1Tv.setTextColor(getResources().getColor(R.color.black));
                mFive1Tv.setTextColor(getResources().getColor(R.color.seleeee));

                mThree1Tvc.setChecked(false);
                mFour1Tvc.setChecked(false);
                mFive1Tvc.setChecked(true);
            }
        });

    }


    /**
     * Rejects selections under 1000 ms, since integer division makes 999 / 1000 equal 0. Otherwise
     * it pauses the preview, formats the start and length, converts mSelectedDuration to seconds,
     * and starts the service.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD_MR1)
    private void onSaveClicked() {
        mSelectedDuration = mEndPosition - mStartPosition;

        if (mSelectedDuration / 1000 < 1) {
            Toast.makeText(getApplicationContext(), "Please select more than 0 sec duration", Toast.LENGTH_SHORT).show();
        } else {

            mVideoView.pause();
            play_button.setImageResource(R.drawable.ic_pllay);
            play_text.setText("Play");


            // "00:" plus mm:ss gives hh:mm:ss under one hour. At an hour or more, stringForTime
            // already includes hours, so no prefix is added. Milliseconds are dropped. Example:
            // start 5400 ms gives "00:00:05", and 3725000 ms gives "1:02:05".
            String startTime = (mStartPosition < 3600000 ? "00:" : "") + stringForTime(mStartPosition);
            String duration = (mSelectedDuration < 3600000 ? "00:" : "") + stringForTime(mSelectedDuration);
            mSelectedDuration = mSelectedDuration / 1000;
            startVideoService(startTime, duration);
        }
    }

    /**
     * Pauses playback once the end of the selection is reached, otherwise
     * moves the position seek bar to the current time.
     */
    private void updateVideoProgress(int time) {
        // Called from listener 0 on every progress tick. Reaching mEndPosition is what pauses
        // playback at the selection end.
        if (mVideoView == null) {
            return;
        }

        if (time >= mEndPosition) {
            mVideoView.pause();

            play_button.setImageResource(R.drawable.ic_pllay);
            play_text.setText("Play");

            return;
        }

        if (mHolderTopView != null) {
            setProgressBarPosition(time);
        }
    }

    /**
     * Drives the progress loop. It holds the activity only through a WeakReference, so a pending
     * message does not keep a closed activity alive.
     */
    private static class MessageHandler extends Handler {

        @NonNull
        private final WeakReference<CutterActivity> mActivity;

        MessageHandler(CutterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CutterActivity activity = mActivity.get();
            if (activity == null || activity.mVideoView == null) {
                return;
            }

            // Updates all listeners, then reschedules in 10 ms only while playing. Pausing
            // therefore ends the loop, and each resume has to send a new message.
            activity.notifyProgressUpdate(true);
            if (activity.mVideoView.isPlaying()) {
                sendEmptyMessageDelayed(0, 10);
            }

        }
    }

    /**
     * Formats ms as mm:ss, or h:mm:ss from one hour on, dropping leftover milliseconds. Example:
     * 59999 gives "00:59" and 65000 gives "01:05".
     */
    @SuppressLint("DefaultLocale")
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        Formatter formatter = new Formatter();
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Insets the timeline and progress indicator by the width of the range thumb bitmap, so they
     * start and end under the thumbs. The top seek bar gets that margin minus half its thumb
     * width, so its thumb's centre lines up with the same edges.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setUpMargins() {

        int marge = mRangeSeekBarView.getThumbs().get(Thumb.LEFT).getWidthBitmap();

        int widthSeek = mHolderTopView.getThumb().getMinimumWidth() / 2;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolderTopView.getLayoutParams();
        lp.setMargins(marge - widthSeek, 0, marge - widthSeek, 0);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mTimeLineView.getLayoutParams();
        lp2.setMargins(marge, 0, marge, 0);
        mTimeLineView.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) mVideoProgressIndicator.getLayoutParams();
        lp3.setMargins(marge, 0, marge, 0);
        mVideoProgressIndicator.setLayoutParams(lp3);
    }

    /**
     * Listener for the shared interstitial, set in loadAds. Each close increments
     * SplashActivity.adCount and restarts its countdown timer, which loadAds checks before showing
     * the ad again.
     */
    class AdLis extends AdListener {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            ++SplashActivity.adCount;
            SplashActivity.mCountDownTimer.start();
            System.out.println("qqqqqqqqqqqqq    timer start...");


        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

        }
    }
}
