/*
 * Builds one FFmpeg argument array for each editing job that a start intent describes, and runs it
 * asynchronously through the mobile-ffmpeg library. The jobs cover stripping audio, overlays,
 * colour filters, joining, cropping, audio extraction, speed changes, re-encoding, compression,
 * rotation, still-frame extraction and trimming. onStartCommand copies the intent extras into
 * fields, picks a builder by the "type" extra, and passes the array and a command key to
 * execFFmpegBinary. Builders read fields such as selectedVideoPath and selectedType, so those must
 * be set first. The callback then either starts an audio-stripping second pass or stops the
 * service, and records the outcome in public static fields.
 */
package com.telbetor.mutevideo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.telbetor.mutevideo.video_ffmpeg.FFmpeg;
import com.telbetor.mutevideo.video_ffmpeg.LoadBinaryResponseHandler;
import com.telbetor.mutevideo.video_ffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

/**
 * A started service whose onBind returns null, so work arrives only through onStartCommand.
 * Android keeps a single instance per running service, so a second start while a job runs
 * overwrites the instance and static fields that the first job's callback still reads, such as
 * type, linkoutput and second.
 */
public class Create_video_audio_Service extends Service {

    /**
     * Set to 0 at the start of each job that has a type. Because it is static, it can be read
     * without a reference to the service instance.
     */
    public static float showProgress;
    /**
     * Set to false when a typed job starts and to true only in the success branch for a non-trim
     * key, just before the service stops. buildNotification reads it to choose between the
     * "creating" and "created" text.
     */
    public static Boolean video_created = false;
    /**
     * Cleared on every start, even when type is null. It is set to true only in the failure branch
     * of the callback, after stopSelf has been requested and both output paths have been deleted.
     */
    public static Boolean video_fail = false;
    /**
     * Becomes true once a trim or crop first pass has succeeded and the audio-stripping pass has
     * been launched. The final success branch uses it to tell an intermediate file at linkoutput,
     * which it deletes, from a single-pass result, which it keeps.
     */
    public static boolean second;
    /**
     * Helper from the app's video_ffmpeg package. It is fetched and asked to load its binary on
     * each start, but the commands themselves run through
     * com.arthenica.mobileffmpeg.FFmpeg.executeAsync, not through this object.
     */
    public static FFmpeg ffmpeg;
    /**
     * type selects the job in onStartCommand and picks the failure toast. absolutePath holds the
     * "gif" extra, which the "falling" job uses as its overlay input.
     */
    public String type, absolutePath, selectedVideoPath;
    /**
     * Output of every single-pass job. In the trim and crop chain it is the intermediate file that
     * the second pass reads. The failure branch deletes whatever file exists here.
     */
    public static String linkoutput;
    /**
     * Final output of the trim and crop chain, written by the audio-stripping pass. The failure
     * branch also deletes it, so it is passed to new File on every failure and must then be
     * non-null.
     */
    public static String linkoutput2;
    private static final String TAG = "FALLING";
    public BigDecimal bd;
    /**
     * Output path for the "Reverse" type's trim command. Its key is treated as final by the
     * callback, so the job ends once that trim succeeds.
     */
    public String reverse;
    /**
     * Output path for the "boom" job.
     */
    public String boom1;
    public String boom2;
    public String boom3;
    public  String selectedImagePath;
    /**
     * The same id must be given to the O+ builder and to the channel created in updateNotification
     * and buildNotification. On Android O and later, a notification posted on a channel id that
     * was never created is not shown.
     */
    String channelId = "exampleServiceChannel";
    /**
     * Output pattern for GifVideo. It is assigned there on every call and is not read anywhere
     * else.
     */
    private File dest;
    /**
     * Folder that GifVideo writes its frames into. Only the "gif" branch assigns it, from the
     * "directory" extra. The local String of the same name in onStartCommand shadows this field,
     * so the branch writes it through this.directory.
     */
    private File directory;
    /**
     * Replaced in onStartCommand by the "separated2" extra. The three-argument JoinVideo also
     * overwrites it with its two inputs.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * selectedType picks the x264 preset in most builders: 2 gives superfast, 3 gives veryfast,
     * and 1, 0 or anything else gives ultrafast. mpWidth and mpHeight come from the "mpW" and
     * "mpH" extras. They decide orientation in watermarkVideo and the output size in
     * compressVideo.
     */
    int selectedType, mpWidth, mpHeight;
    private double x;
    private int videoDuration;
    /**
     * Command keys tell the callback what to do after success. KEY_CMD_TRIM_VIDEO triggers the
     * audio-stripping second pass. Every other key ends the job, including the KEY_CMD_ADD_VIDEO
     * that the second pass itself uses. The other values therefore only need to differ from
     * KEY_CMD_TRIM_VIDEO.
     */
    private static final int KEY_CMD_TRIM_VIDEO = 6666;
    private static final int KEY_CMD_ADD_VIDEO = 111;
    private static final int KEY_CMD_REVERSE_VIDEO = 1211;
    private static final int KEY_CMD_BOOM_VIDEO = 1321;
    private static final int KEY_CMD_BOOM2_VIDEO = 1333;
    private static final int KEY_CMD_BOOM3_VIDEO = 1444;
    private static final int KEY_CMD_GIF_VIDEO = 2343;
    private boolean rsong = false;
    /**
     * Target frame size for the three-argument JoinVideo, read from extras that default to 0 when
     * absent.
     */
    int videoWidth, videoHeight;

    /**
     * Binding is not supported. Callers must use startService, and results are read through the
     * static fields, not through a binder.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // The helper is re-fetched and its binary load is requested on every start, before any
        // command is built. A failed or unsupported load is swallowed in loadFFMpegBinary, so the
        // job goes ahead regardless.
        ffmpeg = FFmpeg.getInstance(Create_video_audio_Service.this);
        loadFFMpegBinary();
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On O and later the builder must carry channelId. This only prepares the builder. Nothing
        // is posted and the service is not in the foreground until updateNotification runs.
        mBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? new NotificationCompat.Builder(Create_video_audio_Service.this, channelId) : new NotificationCompat.Builder(Create_video_audio_Service.this);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Creating....")
                .setSmallIcon(getNotificationIcon());

        // A sticky restart after the process was killed brings a null intent. It is read as an
        // intent with no type, so the service stops instead of throwing.
        if (intent == null) {
            intent = new Intent();
        }
        type = intent.getStringExtra("type");
        absolutePath = intent.getStringExtra("gif");
        linkoutput = intent.getStringExtra("outputMyvideoAudio");
        linkoutput2 = intent.getStringExtra("outputMyvideoAudio2");
        // Missing int extras read as 0. selectedType 0 falls into the default ultrafast branches,
        // and pos 0 falls into colorVideo's default effect.
        selectedType = intent.getIntExtra("selectedtype", 0);
        mpWidth = intent.getIntExtra("mpW", 0);
        mpHeight = intent.getIntExtra("mpH", 0);
        videoDuration = intent.getIntExtra("videoduration", 0);
        // "sTime" and "tTime" are passed to FFmpeg unchanged as time arguments, so they must
        // already be in a form FFmpeg accepts, such as seconds or HH:MM:SS.
        String startTime = intent.getStringExtra("sTime");
        selectedVideoPath = intent.getStringExtra("selectedVideoPath");
        String endTime = intent.getStringExtra("tTime");
        int pos = intent.getIntExtra("pos", 0);
        // Only the "Join" type reads videoPaths. Without this extra the field becomes null, and
        // JoinVideo(String) dereferences it.
        videoPaths = (ArrayList<String>) intent.getSerializableExtra("separated2");
        // Rectangle edges in source pixels. The Crop case turns them into width and height by
        // subtraction, so right must exceed left and bottom must exceed top for a positive size.
        int cropRectright = intent.getIntExtra("cropRectright", 0);
        int cropRectleft = intent.getIntExtra("cropRectleft", 0);
        int cropRecttop = intent.getIntExtra("cropRecttop", 0);
        int cropRectbottom = intent.getIntExtra("cropRectbottom", 0);
        int rotation = intent.getIntExtra("rotation", 0);
        int flip = intent.getIntExtra("flip", 0);
        selectedImagePath = intent.getStringExtra("selectedImagePath");
        // Only the "gif" branch uses this local, turning it into the directory field. It stays
        // null if the extra is absent.
        String directory = intent.getStringExtra("directory");
        int level = intent.getIntExtra("level", 0);
        boolean audio = intent.getBooleanExtra("audio", false);
        float f1 = intent.getFloatExtra("f1", 0f);
        reverse = intent.getStringExtra("reverse");
        boom1 = intent.getStringExtra("boom1");
        boom2 = intent.getStringExtra("boom2");
        boom3 = intent.getStringExtra("boom3");
        rsong = intent.getBooleanExtra("rsong", false);
        videoWidth = intent.getIntExtra("videoWidth", 0);
        videoHeight = intent.getIntExtra("videoHeight", 0);
        // Cleared before the type check, so a start without a type still drops a failure flag left
        // by a previous job.
        video_fail = false;
        // A start without a type, including the sticky restart handled above, stops the service at
        // once and runs no command.
        if (type == null) {
            stopForeground(true);
            Create_video_audio_Service.this.stopSelf();
        } else {

            // The static status fields are reset for the new job. Since they are shared, results
            // from a previous job are no longer visible once a typed start arrives.
            showProgress = 0;
            second = false;
            video_created = false;

            // A type with no matching case runs no command and does not stop the service.
            switch (type) {
                case "AChange":
                    // Copies the streams of the selected video into linkoutput without its audio,
                    // in a single pass.
                    execFFmpegBinary(audioVideo(selectedVideoPath, linkoutput), KEY_CMD_ADD_VIDEO);
                    break;
                case "ALayer":
                    // Overlays the image from "selectedImagePath" on the selected video.
                    // watermarkVideo's parameter named absolutePath receives this value, not the
                    // absolutePath field.
                    execFFmpegBinary(watermarkVideo(linkoutput, selectedImagePath), KEY_CMD_ADD_VIDEO);

                    break;
                case "cfeffects":
                    // pos picks one of the fixed colour filters in colorVideo. The input is always
                    // the selected video.
                    execFFmpegBinary(colorVideo(linkoutput, pos), KEY_CMD_ADD_VIDEO);
                    break;
                case "Join":
                    // Joins every path in the "separated2" list, with audio, through the
                    // single-argument JoinVideo.
                    execFFmpegBinary(JoinVideo(linkoutput), KEY_CMD_ADD_VIDEO);

                    break;
                case "Crop":
                    // Passes width as right minus left and height as bottom minus top. For
                    // example, left 100, right 740, top 50 and bottom 410 give a 640 by 360 crop
                    // at 100,50. The trim key makes the callback strip audio into linkoutput2
                    // afterwards.
                    execFFmpegBinary(cropVideo(rotation, selectedVideoPath, cropRectleft, cropRectright - cropRectleft, cropRecttop, cropRectbottom - cropRecttop, linkoutput), KEY_CMD_TRIM_VIDEO);

                    break;
                case "eaudio":
                    // If this fails, the callback shows the "no audio" toast instead of the
                    // generic one.
                    execFFmpegBinary(extractAudio(startTime, endTime, linkoutput), KEY_CMD_ADD_VIDEO);

                    break;
                case "slow":
                    // f1 is truncated inside slowVideo, and only 2 and 4 produce a command.
                    execFFmpegBinary(slowVideo(f1, audio, linkoutput), KEY_CMD_ADD_VIDEO);

                    break;
                case "convert":
                    execFFmpegBinary(convertVideo(linkoutput), KEY_CMD_ADD_VIDEO);
                    break;
                case "compress":
                    // level is the "level" extra; see compressVideo for how it sets size and
                    // bitrates.
                    execFFmpegBinary(compressVideo(level, linkoutput), KEY_CMD_ADD_VIDEO);

                    break;
                case "rotate":
                    // rotation in degrees (0, 90, 180 or 270). flip only matters when rotation is
                    // 0.
                    execFFmpegBinary(rotateVideo(rotation, flip, linkoutput), KEY_CMD_ADD_VIDEO);

                    break;
                case "gif":
                    // Must run before GifVideo, which builds its frame pattern from this field.
                    // new File(String) throws NullPointerException if the "directory" extra is
                    // missing.
                    this.directory = new File(directory);
                    execFFmpegBinary(GifVideo(startTime, endTime, linkoutput), KEY_CMD_GIF_VIDEO);
                    break;
                case "boom":
                    // Writes to boom1, not to linkoutput, under a key the callback treats as
                    // final.
                    execFFmpegBinary(boomVideo(startTime, endTime, boom1), KEY_CMD_BOOM_VIDEO);

                    break;
                case "speed":
                    execFFmpegBinary(speedVideo(f1, audio, linkoutput), KEY_CMD_ADD_VIDEO);

                    break;
                case "trim":
                    // First pass of a two-pass chain. The cut clip goes to linkoutput with its
                    // audio, and the callback then strips the audio into linkoutput2 and deletes
                    // linkoutput.
                    execFFmpegBinary(trimVideo(startTime, endTime, linkoutput), KEY_CMD_TRIM_VIDEO);
                    break;
                case "Reverse":
                    // Reuses the trim builder with reverse as the output. Its key is not
                    // KEY_CMD_TRIM_VIDEO, so the job ends after this single command.
                    execFFmpegBinary(trimVideo(startTime, endTime, reverse), KEY_CMD_REVERSE_VIDEO);
                    break;
                case "falling":
                    // Passes the "gif" extra as the overlay and the fields as arguments.
                    // FallingVideo's parameters shadow the fields of the same names.
                    execFFmpegBinary(FallingVideo(absolutePath, linkoutput, selectedVideoPath, selectedType, mpWidth, mpHeight), KEY_CMD_ADD_VIDEO);
                    break;
            }
        }
        // After the process is killed, a sticky service is restarted with a null intent, which the
        // null check above turns into a typeless start that stops itself.
        return START_STICKY;
    }

    /**
     * Runs the arguments asynchronously and chooses the next step in the callback from
     * commandKey and the return code. Each argument reaches FFmpeg as a separate string, so
     * paths containing spaces need no quoting here.
     */
    private void execFFmpegBinary(String[] command, int commandKey) {

        // executeAsync returns at once, and apply runs when FFmpeg exits with a return code. A
        // successful trim or crop calls this method again from inside the callback, so a chain has
        // at most two commands.
        com.arthenica.mobileffmpeg.FFmpeg.executeAsync(command, new ExecuteCallback() {

            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == RETURN_CODE_SUCCESS) {

                    // A trimmed or cropped intermediate file still needs its audio stripped into linkoutput2
                    if (commandKey == KEY_CMD_TRIM_VIDEO) {
                        // Set before launching the second pass, so that pass's success branch
                        // knows linkoutput is an intermediate to delete.
                        second = true;
                        // The first pass's output becomes the input here. Streams are copied,
                        // audio is dropped, and the result goes to linkoutput2 under a key that
                        // ends the job.
                        execFFmpegBinary(audioVideo(linkoutput, linkoutput2), KEY_CMD_ADD_VIDEO);
                        // Posts notification 1001 with an empty progress bar and puts the service
                        // in the foreground while the second pass runs.
                        updateNotification(0);
                    } else {
                        // Every key except KEY_CMD_TRIM_VIDEO ends the job here. Success is
                        // flagged before the service stops. After the second pass of the crop and
                        // trim chain, the file at linkoutput, the intermediate that still had its
                        // audio, is removed; for a single-pass type that file is the result.
                        video_created = true;
                        stopForeground(true);
                        stopSelf();
                        File file = new File(linkoutput);
                        if (second && file.exists()) {
                            file.delete();
                        }
                    }
                } else {

                    // On any non-success code, both output paths are removed whether or not they
                    // were used, so no partial file is left behind. linkoutput2 is used even for
                    // single-pass jobs.
                    File file = new File(linkoutput);
                    if (file.exists()) {
                        file.delete();
                    }
                    File file1 = new File(linkoutput2);
                    if (file1.exists()) {
                        file1.delete();
                    }

                    // The service is stopped before video_fail is set, so the flag becomes true
                    // only after the stop has been requested.
                    stopForeground(true);
                    stopSelf();
                    video_fail = true;
                    // type is non-null here, because commands run only from the branch where type
                    // was checked.
                    if (type.equals("eaudio")) {
                        Toast.makeText(getApplicationContext(), "There is no audio for video..", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "fail", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

    }


    /**
     * Asks the helper to load its binary. The failure callback and FFmpegNotSupportedException are
     * both ignored, so a device without support proceeds to executeAsync anyway.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {

                }
            });
        } catch (FFmpegNotSupportedException e) {
            //FFmpeg Is Not Supported Exception
        }
    }

    /**
     * On Lollipop and later the status-bar icon is the ic_videos drawable; older versions use the
     * launcher mipmap.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_videos : R.mipmap.ic_launcher;
    }

    /**
     * currentProgress is a percentage from 0 to 100. The value 100 switches the text to
     * "VideoCreated", and any other value shows "VideoCreating.." with the number.
     */
    private void updateNotification(int currentProgress) {

        mBuilder.setProgress(100, currentProgress, false);

        // Creates or updates the channel on every call. Calling createNotificationChannel again
        // with the same id does not make a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel serviceChannel = new NotificationChannel(
                    channelId,
                    "Example Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);

        }
        // Later updates to notification 1001 replace it silently instead of sounding or vibrating
        // again.
        mBuilder.setOnlyAlertOnce(true);
        if (currentProgress == 100) {

            mBuilder.setContentText("VideoCreated");


        } else {

            mBuilder.setContentText("VideoCreating..   " + currentProgress + " %");
        }
        // notify and startForeground share id 1001, so the foreground notification and the
        // progress notification are the same entry.
        mNotifyManager.notify(1001, mBuilder.build());
        startForeground(1001, mBuilder.build());
    }


    /**
     * Rebuilds the notification from scratch with a tap action that carries songname and a fixed
     * "number" extra. The text depends on whether video_created is already true.
     */
    private void buildNotification(String songname) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel serviceChannel = new NotificationChannel(
                    channelId,
                    "Example Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);

        }

        // The intent names no target component. NEW_TASK with CLEAR_TOP is set for starting it
        // from outside an activity.
        Intent notificationIntent = new Intent();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra(Intent.EXTRA_TEXT, songname);
        notificationIntent.putExtra("number", 100);

        // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any existing pending
        // intent that matches, so the latest songname wins.
        PendingIntent pendingIntent = PendingIntent.getActivity(Create_video_audio_Service.this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Replaces mBuilder, which drops any progress bar set by updateNotification. A later
        // updateNotification call then works on this new builder.
        mBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? new NotificationCompat.Builder(Create_video_audio_Service.this, channelId) : new NotificationCompat.Builder(Create_video_audio_Service.this);

        mBuilder.setContentIntent(pendingIntent)
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Creating....");

        // Repeats the same settings and changes only the text to "Video Created" once the job has
        // succeeded.
        if (video_created) {

            mBuilder.setContentIntent(pendingIntent)
                    .setSmallIcon(getNotificationIcon())
                    .setAutoCancel(true)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("Video Created");
        }

        Notification notification = mBuilder.build();

        mNotifyManager.notify(1001, notification);
        startForeground(1001, notification);

    }


    /**
     * The linkoutput parameter is not used. Frames go to the directory field instead, with
     * selectedVideoPath as input.
     */
    public String[] GifVideo(String startTime, String endTime, String linkoutput) {


        // "%04d" is FFmpeg's image-sequence pattern, so frames are numbered with four digits, for
        // example extract_picture0001.jpg, extract_picture0002.jpg.
        dest = new File(directory, "extract_picture" + "%04d" + ".jpg");
        // -ss before -i seeks the input, -t takes a duration, and fps=1 keeps one frame per
        // second. For example, -ss 10 -t 5 yields about five JPEG files from seconds 10 to 15.
        return new String[]{
                "-ss",
                startTime,
                "-i",
                selectedVideoPath,
                "-t",
                endTime,
                "-vf", "fps=1", dest.getAbsolutePath() };

    }

    /**
     * The absolutePath parameter shadows the field of the same name. onStartCommand passes
     * selectedImagePath here. The frame size and duration are read from selectedVideoPath, not
     * from the overlay.
     */
    public String[] watermarkVideo(String linkoutput, String absolutePath) {
        // setDataSource and Integer.parseInt throw if the file cannot be opened or has no duration
        // entry. The retriever is released before the command is built, and a failed release is
        // only logged.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(selectedVideoPath);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // METADATA_KEY_DURATION is in milliseconds. That number is placed in the overlay's enable
        // window without conversion.
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String[] commandImage;
        // A portrait request (mpWidth < mpHeight) scales the overlay to the short metadata side by
        // the long one. For example, metadata 1920 and 1080 give scale=1080:1920. In the else
        // branch, landscape or square gives 1920:1080.
        if (mpWidth < mpHeight) {
            int videoHeight = Math.max(Integer.parseInt(height), Integer.parseInt(width));
            int videoWidth = Math.min(Integer.parseInt(height), Integer.parseInt(width));

            // All four cases build the same command except for the preset: 1 and default use
            // ultrafast, 2 superfast, 3 veryfast.
            switch (selectedType) {
                case 1:
                    // Input 0 is the video and input 1 the overlay. [1]scale resizes the overlay
                    // to the frame, and overlay=01:01 puts its top-left corner at pixel 1,1. The
                    // output is re-encoded with H.264 at 10 fps and 2500k.
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-i",
                            absolutePath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')'",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "ultrafast",
                            linkoutput
                    };

                    break;
                case 2:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-i",
                            absolutePath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')'",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "superfast",
                            linkoutput
                    };
                    break;
                case 3:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-i",
                            absolutePath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')'",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "veryfast",
                            linkoutput
                    };
                    break;
                default:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-i",
                            absolutePath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')'",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "ultrafast",
                            linkoutput
                    };
                    break;
            }
        } else {
            // Landscape or square: the long metadata side becomes the overlay width.
            int videoWidth = Math.max(Integer.parseInt(height), Integer.parseInt(width));
            int videoHeight = Math.min(Integer.parseInt(height), Integer.parseInt(width));
            switch (selectedType) {
                case 1:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-i",
                            absolutePath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')'",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "ultrafast",
                            linkoutput
                    };

                    break;
                case 2:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-i",
                            absolutePath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')'",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "superfast",
                            linkoutput
                    };
                    break;
                case 3:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-i",
                            absolutePath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')'",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "veryfast",
                            linkoutput
                    };
                    break;
                default:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-i",
                            absolutePath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')'",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "ultrafast",
                            linkoutput
                    };
                    break;
            }
        }

        return commandImage;

    }

    /**
     * Works like watermarkVideo, except the overlay at overlayPath can be an animated image that
     * keeps repeating until the video ends. vw and vh only decide orientation. The frame size comes
     * from the metadata of selectedVideoPath, a parameter that hides the field of the same name.
     */
    public String[] FallingVideo(String overlayPath, String linkout, String selectedVideoPath, int selType, int vw, int vh) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(selectedVideoPath);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String[] commandImage;
        // Same orientation rule as watermarkVideo, except that it uses vw and vh instead of
        // mpWidth and mpHeight. For example, vw 720 and vh 1280 with metadata 1920 by 1080 give
        // scale=1080:1920.
        if (vw < vh) {
            int videoHeight = Math.max(Integer.parseInt(height), Integer.parseInt(width));
            int videoWidth = Math.min(Integer.parseInt(height), Integer.parseInt(width));
            switch (selType) {
                case 1:
                    // -ignore_loop 0 comes before the second -i, so it is an input option of
                    // overlayPath. With it, the GIF demuxer honours the file's own loop setting
                    // instead of playing the animation once. shortest=1 in overlay ends the output
                    // when the first input ends, which matters because an endlessly looping GIF
                    // never ends on its own.
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-ignore_loop",
                            "0",
                            "-i",
                            overlayPath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')':shortest=1",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "ultrafast",
                            linkout
                    };

                    break;
                case 2:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-ignore_loop",
                            "0",
                            "-i",
                            overlayPath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')':shortest=1",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "superfast",
                            linkout
                    };

                    break;
                case 3:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-ignore_loop",
                            "0",
                            "-i",
                            overlayPath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')':shortest=1",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "veryfast",
                            linkout
                    };

                    break;
                default:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-ignore_loop",
                            "0",
                            "-i",
                            overlayPath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')':shortest=1",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "ultrafast",
                            linkout
                    };

                    break;
            }
        } else {
            // Landscape or square: the long side is the width. The four cases below again differ
            // only in the preset.
            int videoWidth = Math.max(Integer.parseInt(height), Integer.parseInt(width));
            int videoHeight = Math.min(Integer.parseInt(height), Integer.parseInt(width));
            switch (selType) {
                case 1:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-ignore_loop",
                            "0",
                            "-i",
                            overlayPath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')':shortest=1",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "ultrafast",
                            linkout
                    };
                    break;
                case 2:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-ignore_loop",
                            "0",
                            "-i",
                            overlayPath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')':shortest=1",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "superfast",
                            linkout
                    };
                    break;
                case 3:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-ignore_loop",
                            "0",
                            "-i",
                            overlayPath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')':shortest=1",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "veryfast",
                            linkout
                    };


                    break;
                default:
                    commandImage = new String[]{
                            "-i",
                            selectedVideoPath,
                            "-ignore_loop",
                            "0",
                            "-i",
                            overlayPath,
                            "-filter_complex",
                            "[1]scale=" + videoWidth + ":" + videoHeight + "[b];[0][b]" + "overlay=" + "01:01:enable='between(t,0,'" + duration + "')':shortest=1",
                            "-r", "10", "-b:v", "2500k", "-c:v", "libx264", "-preset", "ultrafast",
                            linkout
                    };
                    break;
            }
        }

        return commandImage;

    }


    /**
     * Joins exactly two files, video only, each scaled into videoWidth x videoHeight with its
     * aspect ratio kept and centred on padding. As a side effect it replaces videoPaths with the
     * two paths.
     */
    private String[] JoinVideo(String firstInputPath, String secondInputPath, String output) {
        // The new list exists only to size the two loops below. It also replaces whatever list
        // onStartCommand stored.
        videoPaths = new ArrayList<>();
        videoPaths.add(firstInputPath);
        videoPaths.add(secondInputPath);
        // One chain per input. It fits the frame inside videoWidth by videoHeight, keeping the
        // aspect ratio, then pads it and centres it. For example, 1280x720 into 640x640 scales to
        // 640x360 and pads with y offset (640-360)/2 = 140.
        String concatVideos = "";
        for (int i = 0; i < videoPaths.size(); i++) {
            concatVideos += "[" + i + ":v]scale=" + videoWidth + ":" + videoHeight + ":force_original_aspect_ratio=decrease,setsar=1,pad=" + videoWidth + ":" + videoHeight + ":(ow-iw)/2:(oh-ih)/2[v" + i + "];";
        }
        // Labels the scaled streams in input order: [v0][v1] for two files.
        String concatValue = "";
        for (int j = 0; j < videoPaths.size(); j++) {
            concatValue += "[v" + j + "]";
        }

        // For two inputs the graph ends in "[v0][v1]concat=n=2:v=1[v]". With no audio part in
        // concat and only [v] mapped, the output has no audio track.
        String concat = concatValue + "concat=n=" + videoPaths.size() + ":v=1[v]";
        String finalConcat = concatVideos + concat;
        // The inputs are hard-coded to two, which matches the n=2 that the list size produces.
        // -movflags +faststart puts the index at the file start.
        return new String[]{

                "-i",
                firstInputPath,
                "-i",
                secondInputPath,

                "-filter_complex",
                finalConcat,
                "-map",
                "[v]",
                "-c:v",
                "libx264",
                "-movflags",
                "+faststart",
                "-shortest",
                "-preset",
                "ultrafast",
                output};


    }


    // Joins every video in videoPaths, scaled and padded to 640x480, with their audio
    public String[] JoinVideo(String output) {
        // Inputs are added in list order, so input index i in the filter graph is
        // videoPaths.get(i). Every file must contain an audio stream, since [i:a] is referenced
        // for each one. A null videoPaths throws at size(); an empty one adds no inputs at all.
        ArrayList<String> command = new ArrayList<>();
        for (int i = 0; i < videoPaths.size(); i++) {
            command.add("-i");
            command.add(videoPaths.get(i));
        }

        String concatVideos = "";
        // Each clip is fitted into 640x480 and padded to exactly that size. concat requires all
        // video segments to share one frame size, which this makes true.
        for (int i = 0; i < videoPaths.size(); i++) {
            concatVideos += "[" + i + ":v]scale=640:480:force_original_aspect_ratio=decrease,setsar=1,pad=640:480:(ow-iw)/2:(oh-ih)/2[v" + i + "];";
        }
        String concatValue = "";
        // concat takes each segment's streams together, video then audio. For two files this gives
        // [v0][0:a][v1][1:a].
        for (int j = 0; j < videoPaths.size(); j++) {
            concatValue += "[v" + j + "][" + j + ":a]";
        }

        // For two files the full graph ends in "[v0][0:a][v1][1:a]concat=n=2:v=1:a=1[v][a]". Both
        // outputs are then mapped, so the file has one video and one audio track.
        String concat = "concat=n=" + videoPaths.size() + ":v=1:a=1[v][a]";
        command.add("-filter_complex");
        command.add(concatVideos + concatValue + concat);
        command.add("-map");
        command.add("[v]");
        command.add("-map");
        command.add("[a]");
        // Audio bitrate 48000 bit/s, two channels, 22050 Hz sample rate. Video is then sized
        // 640x480 to match the padding, at 15 fps and 2097k with the mpeg4 encoder.
        command.add("-ab");
        command.add("48000");
        command.add("-ac");
        command.add("2");
        command.add("-ar");
        command.add("22050");
        command.add("-s");
        command.add("640x480");
        command.add("-r");
        command.add("15");
        command.add("-b");
        command.add("2097k");
        command.add("-vcodec");
        command.add("mpeg4");
        command.add("-preset");

        // Same preset mapping as the other builders: 1 and unknown values fall into default with
        // ultrafast.
        switch (selectedType) {
            case 2:
                command.add("superfast");
                break;
            case 3:
                command.add("veryfast");
                break;
            default:
                command.add("ultrafast");
                break;
        }
        command.add(output);
        // Converts the list to the String[] that executeAsync takes. Each path stays one element,
        // so spaces in paths are kept intact.
        return command.toArray(new String[command.size()]);
    }


    /**
     * -c copy copies every kept stream without re-encoding and -an drops audio, so the result is
     * the same video without sound. It is used by AChange and by the second pass of the trim and
     * crop chain.
     */
    public String[] audioVideo(String input, String output) {

        return new String[]{
                "-i",
                input,
                "-c",
                "copy",
                "-an",
                output

        };

    }

    public String[] cropVideo(int rotation, String input, int x, int w, int y, int h, String output) {

        String[] cmd;
        // crop takes width:height:x:y, so w and h are the output size and x, y the top-left
        // corner. onStartCommand passes the rectangle's right minus left and bottom minus top in
        // the w and h slots. Example: w 640, h 360, x 100, y 50 gives crop=640:360:100:50.
        String cropString = String.format("crop=%d:%d:%d:%d", w, h, x, y);
        String rotationString = "";
        // transpose=1 turns 90 degrees clockwise and transpose=2 turns 90 degrees
        // counter-clockwise. Applying it twice gives 180, and 270 is one counter-clockwise turn.
        // Any other rotation value keeps the empty string, so no rotation is applied.
        switch (rotation) {
            case 0:
                rotationString = "";
                break;
            case 90:
                rotationString = ",transpose=1";
                break;
            case 180:
                rotationString = ",transpose=2,transpose=2";
                break;
            case 270:
                rotationString = ",transpose=2";
                break;
        }
        // Crop runs before any transpose, so the crop coordinates refer to the source frame. For
        // example, crop=640:360:100:50,transpose=1 gives a 360x640 result.
        String cropString2 = cropString + rotationString;

        // The four cases differ only in the preset. -y lets the command overwrite an existing
        // output file, and -acodec copy passes the audio through unchanged while the video is
        // re-encoded as mpeg4 at 15 fps.
        switch (selectedType) {
            case 1:
                cmd = new String[]{
                        "-y",
                        "-i",
                        input,
                        "-vf",
                        cropString2,
                        "-r", "15",
                        "-ab", "128k",
                        "-vcodec", "mpeg4",
                        "-acodec", "copy",
                        "-b:v", "2500k",
                        "-preset", "ultrafast",
                        output};


                break;
            case 2:
                cmd = new String[]{
                        "-y",
                        "-i",
                        input,
                        "-vf",
                        cropString2,
                        "-r", "15",
                        "-ab", "128k",
                        "-vcodec", "mpeg4",
                        "-acodec", "copy",
                        "-b:v", "2500k",
                        "-preset", "superfast",
                        output};


                break;
            case 3:
                cmd = new String[]{
                        "-y",
                        "-i",
                        input,
                        "-vf",
                        cropString2,
                        "-r", "15",
                        "-ab", "128k",
                        "-vcodec", "mpeg4",
                        "-acodec", "copy",
                        "-b:v", "2500k",
                        "-preset", "veryfast",
                        output};


                break;
            default:
                cmd = new String[]{
                        "-y",
                        "-i",
                        input,
                        "-vf",
                        cropString2,
                        "-r", "15",
                        "-ab", "128k",
                        "-vcodec", "mpeg4",
                        "-acodec", "copy",
                        "-b:v", "2500k",
                        "-preset", "ultrafast",
                        output};


                break;
        }


        return cmd;
    }


    public String[] colorVideo(String linkout, int pos) {
        String[] cmd1;
        String selectEffect;
        // pos values 1 to 39 map to fixed filter strings, and anything else, including the default
        // 0, falls to the default branch. colorchannelmixer takes its coefficients in the order
        // rr:rg:rb:ra:gr:gg:gb:ga:br:bg:bb:ba, so the sepia case computes red as .393R + .769G +
        // .189B.
        switch (pos) {
            case 1:
                selectEffect = "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131"; //Sepia effect
                break;
            case 2:
                selectEffect = "curves=negative"; //Negative effect
                break;
            case 3:
                selectEffect = "colorchannelmixer=.33:.59:.11:0:.33:.59:.11:0:.33:.59:.11"; //Black and white effect
                break;
            case 4:
                selectEffect = "curves=lighter"; //Lighter effect
                break;
            case 5:
                selectEffect = "curves=cross_process"; //Cross_process effect
                break;
            case 6:
                selectEffect = "curves=darker"; //Darker effect
                break;
            case 7:
                selectEffect = "curves=increase_contrast"; //Increase_contrast effect
                break;
            case 8:
                selectEffect = "curves=linear_contrast"; //Linear_contrast effect
                break;
            case 9:
                selectEffect = "curves=medium_contrast"; //Medium_contrast effect
                break;
            case 10:
                selectEffect = "curves=strong_contrast"; //Strong_contrast effect
                break;
            case 11:
                selectEffect = "curves=vintage"; //Vintage effect
                break;
            case 12:
                selectEffect = "colorlevels=romin=0.5:gomin=0.5:bomin=0.5";
                break;
            case 13:
                selectEffect = "vignette=PI/4"; //Vignette effect
                break;
            case 14:
                selectEffect = "colorchannelmixer=1:0:0:0:0:0:0:0:0:0:0:1";
                break;
            case 15:
                selectEffect = "colorchannelmixer=0:0:0:0:0:1:0:0:0:0:0:0";
                break;
            case 16:
                selectEffect = "colorchannelmixer=0:0:0:0:0:0:0:0:0:0:1";
                break;
            case 17:
                selectEffect = "colorchannelmixer=0.93:0:0:0:0:0.51:0:0:0:0:0.93";
                break;
            case 18:
                selectEffect = "colorchannelmixer=1:0:0:0:0:0:0:0:0:0:1";
                break;
            case 19:
                selectEffect = "colorchannelmixer=0.6:0:0:0:0:0.2:0:0:0:0:0.8";
                break;
            case 20:
                selectEffect = "colorchannelmixer=0.29:0:0:0:0:0:0:0:0:0:0.51";
                break;
            case 21:
                selectEffect = "colorchannelmixer=1:0:0:0:0:0.85:0:0:0:0:0.73";
                break;
            case 22:
                selectEffect = "colorchannelmixer=0.25:0:0:0:0:0.88:0:0:0:0:0.82";
                break;
            case 23:
                selectEffect = "colorchannelmixer=0.37:0:0:0:0:0.62:0:0:0:0:0.63";
                break;
            case 24:
                selectEffect = "colorchannelmixer=0:0:0:0:0:0.5:0:0:0:0:0.5";
                break;
            case 25:
                selectEffect = "colorchannelmixer=0:0:0:0:0:1:0:0:0:0:1";
                break;
            case 26:
                selectEffect = "colorchannelmixer=0.39:0:0:0:0:0.58:0:0:0:0:0.93";
                break;
            case 27:
                selectEffect = "colorchannelmixer=0.85:0:0:0:0:0.44:0:0:0:0:0.84";
                break;
            case 28:
                selectEffect = "colorchannelmixer=0:0:0:0:0:0.5:0:0:0:0:1";
                break;
            case 29:
                selectEffect = "colorchannelmixer=0.75:0:0:0:0:1:0:0:0:0:0";
                break;
            case 30:
                selectEffect = "colorchannelmixer=0:0:0:0:0:1:0:0:0:0:0.5";
                break;
            case 31:
                selectEffect = "colorchannelmixer=0.98:0:0:0:0:0.5:0:0:0:0:0.45";
                break;
            case 32:
                selectEffect = "colorchannelmixer=0.13:0:0:0:0:0.55:0:0:0:0:0.13";
                break;
            case 33:
                selectEffect = "colorchannelmixer=1:0:0:0:0:0.5:0:0:0:0:0.31";
                break;
            case 34:
                selectEffect = "colorchannelmixer=1:0:0:0:0:0.87:0:0:0:0:0.68";
                break;
            case 35:
                selectEffect = "colorchannelmixer=0.85:0:0:0:0:0.65:0:0:0:0:0.13";
                break;
            case 36:
                selectEffect = "colorchannelmixer=0.78:0:0:0:0:0.08:0:0:0:0:0.13";
                break;
            case 37:
                selectEffect = "colorchannelmixer=1:0:0:0:0:0.75:0:0:0:0:0";
                break;
            case 38:
                selectEffect = "colorchannelmixer=1:0:0:0:0:0:0:0:0:0:0.5";
                break;
            case 39:
                selectEffect = "colorchannelmixer=0.94:0:0:0:0:0.97:0:0:0:0:1";
                break;

            default:
                selectEffect = " ";
                break;
        }
        // Only the preset differs between the cases. The output is H.264 at 10 fps and 2500k,
        // converted to yuv420p, and -y overwrites any existing linkout.
        switch (selectedType) {
            case 1:
                cmd1 = new String[]{
                        "-i",
                        selectedVideoPath,
                        "-vf",
                        selectEffect,
                        "-r", "10",
                        "-b:v", "2500k",
                        "-c:v", "libx264",
                        "-preset", "ultrafast",
                        "-pix_fmt",
                        "yuv420p",
                        "-y",
                        linkout};
                break;
            case 2:
                cmd1 = new String[]{
                        "-i",
                        selectedVideoPath,
                        "-vf",
                        selectEffect,
                        "-r", "10",
                        "-b:v", "2500k",
                        "-c:v", "libx264",
                        "-preset", "superfast",
                        "-pix_fmt",
                        "yuv420p",
                        "-y",
                        linkout};
                break;
            case 3:
                cmd1 = new String[]{
                        "-i",
                        selectedVideoPath,
                        "-vf",
                        selectEffect,
                        "-r", "10",
                        "-b:v", "2500k",
                        "-c:v", "libx264",
                        "-preset", "veryfast",
                        "-pix_fmt",
                        "yuv420p",
                        "-y",
                        linkout};
                break;
            default:
                cmd1 = new String[]{
                        "-i",
                        selectedVideoPath,
                        "-vf",
                        selectEffect,
                        "-r", "10",
                        "-b:v", "2500k",
                        "-c:v", "libx264",
                        "-preset", "ultrafast",
                        "-pix_fmt",
                        "yuv420p",
                        "-y",
                        linkout};
                break;
        }
        return cmd1;
    }

    /**
     * Builds each command by splitting a space-joined string, so input and output must contain no
     * spaces, or a path would be cut into several arguments. haveAudio true adds -af areverse to
     * play the audio backwards. Otherwise only the picture is reversed.
     */
    public String[] Reversevideo(String input, String output, boolean haveAudio) {

        String[] cmd;
        // The four presets in each branch follow the usual selectedType mapping.
        if (haveAudio) {
            switch (selectedType) {
                case 1:
                    cmd = ("-i " + input + " -vf reverse" + " -af areverse" + " -c:v libx264 -c:a aac -movflags +faststart -shortest -preset ultrafast " + output).split(" ");
                    break;
                case 2:
                    cmd = ("-i " + input + " -vf reverse" + " -af areverse" + " -c:v libx264 -c:a aac -movflags +faststart -shortest -preset superfast " + output).split(" ");
                    break;
                case 3:
                    cmd = ("-i " + input + " -vf reverse" + " -af areverse" + " -c:v libx264 -c:a aac -movflags +faststart -shortest -preset veryfast " + output).split(" ");
                    break;
                default:
                    cmd = ("-i " + input + " -vf reverse" + " -af areverse" + " -c:v libx264 -c:a aac -movflags +faststart -shortest -preset ultrafast " + output).split(" ");
                    break;
            }
        } else {
            switch (selectedType) {
                case 1:
                    cmd = ("-i " + input + " -vf reverse" + " -c:v libx264 -c:a aac -movflags +faststart -shortest -preset ultrafast " + output).split(" ");
                    break;
                case 2:
                    cmd = ("-i " + input + " -vf reverse" + " -c:v libx264 -c:a aac -movflags +faststart -shortest -preset superfast " + output).split(" ");
                    break;
                case 3:
                    cmd = ("-i " + input + " -vf reverse" + " -c:v libx264 -c:a aac -movflags +faststart -shortest -preset veryfast " + output).split(" ");
                    break;
                default:
                    cmd = ("-i " + input + " -vf reverse" + " -c:v libx264 -c:a aac -movflags +faststart -shortest -preset ultrafast " + output).split(" ");
                    break;
            }
        }


        return cmd;
    }


    public String[] trimVideo(String startTime, String endTime, String output) {

        // -ss before -i seeks the input and -c copy cuts without re-encoding. startTime and
        // endTime go to FFmpeg unchanged, for example "00:00:05" and "00:00:12".
        return new String[]{
                "-ss",
                startTime,
                "-i",
                selectedVideoPath,
                "-to",
                endTime,
                "-c",
                "copy",
                output
        };


    }


    public String[] rotateVideo(int rotation, int flip, String outputFile) {

        String[] cmd1;
        String rotationString = "";
        // rotation follows the same transpose mapping as cropVideo. Only rotation 0 looks at flip:
        // 1 mirrors left to right, 2 flips top to bottom, and any other value leaves the filter
        // empty.
        switch (rotation) {
            case 0:
                if (flip == 1)
                    rotationString = "hflip";
                else if (flip == 2)
                    rotationString = "vflip";
                else
                    rotationString = "";
                break;
            case 90:
                rotationString = "transpose=1";
                break;
            case 180:
                rotationString = "transpose=2,transpose=2";
                break;
            case 270:
                rotationString = "transpose=2";
                break;
        }


        // The four cases differ only in the preset. Video is re-encoded as mpeg4 at 15 fps and
        // 2500k, and the audio is copied unchanged.
        switch (selectedType) {
            case 1:
                cmd1 = new String[]{
                        "-i",
                        selectedVideoPath, "-vf",
                        rotationString,
                        "-r", "15",
                        "-ab", "128k",
                        "-vcodec", "mpeg4",
                        "-acodec", "copy",
                        "-b:v", "2500k",
                        "-preset", "ultrafast",

                        outputFile};


                break;
            case 2:
                cmd1 = new String[]{
                        "-i",
                        selectedVideoPath, "-vf",
                        rotationString,
                        "-r", "15",
                        "-ab", "128k",
                        "-vcodec", "mpeg4",
                        "-acodec", "copy",
                        "-b:v", "2500k",
                        "-preset", "superfast",
                        outputFile};


                break;
            case 3:
                cmd1 = new String[]{
                        "-i",
                        selectedVideoPath, "-vf",
                        rotationString,
                        "-r", "15",
                        "-ab", "128k",
                        "-vcodec", "mpeg4",
                        "-acodec", "copy",
                        "-b:v", "2500k",
                        "-preset", "veryfast",
                        outputFile};


                break;
            default:
                cmd1 = new String[]{
                        "-i",
                        selectedVideoPath, "-vf",
                        rotationString,
                        "-r", "15",
                        "-ab", "128k",
                        "-vcodec", "mpeg4",
                        "-acodec", "copy",
                        "-b:v", "2500k",
                        "-preset", "ultrafast",
                        outputFile};

                break;
        }


        return cmd1;
    }


    /**
     * speedValue is truncated, so 2.9 acts as 2. Only 2 and 4 build a command; any other value
     * returns the empty array. keepAudio true keeps a sped-up audio track, which requires an audio
     * stream in the input, and false drops audio with -an.
     */
    public String[] speedVideo(float speedValue, boolean keepAudio, String outputfile) {
        String[] cmd1 = {};
        int speedUp = (int) speedValue;

        // The outer switch picks the preset by selectedType and the inner switch picks the factor.
        // All eight commands in each preset group are otherwise built the same way.
        switch (selectedType) {
            case 1:

                switch (speedUp) {
                    case 2:
                        if (keepAudio) {
                            // setpts=0.5*PTS halves every timestamp, so a 10 s clip plays in 5 s.
                            // atempo=2.0 speeds the audio by the same factor, and -shortest cuts
                            // the file at the shorter stream.
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.5*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        }

                        break;
                    case 4:
                        if (keepAudio) {
                            // For speed 4, setpts=0.25*PTS turns 10 s into 2.5 s. Two atempo=2.0
                            // stages multiply to 4 so the audio keeps pace.
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.25*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        }

                        break;
                }
                break;
            case 2:

                switch (speedUp) {
                    case 2:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "superfast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.5*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "superfast",
                                    outputfile};
                        }

                        break;
                    case 4:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "superfast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.25*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "superfast",
                                    outputfile};
                        }

                        break;
                }
                break;
            case 3:

                switch (speedUp) {
                    case 2:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "veryfast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.5*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "veryfast",
                                    outputfile};
                        }

                        break;
                    case 4:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "veryfast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.25*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "veryfast",
                                    outputfile};
                        }

                        break;
                }
                break;


            default:

                switch (speedUp) {
                    case 2:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.5*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        }

                        break;
                    case 4:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=0.25*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        }

                        break;
                }
                break;
        }


        return cmd1;
    }


    public String[] boomVideo(String startTime, String endTime, String outputFile) {
        // -ss seeks the input and -t limits the input duration. setpts=0.5*PTS then doubles the
        // speed and -an drops audio. For example, startTime 2 and endTime 4 take 4 s of source
        // from second 2 and produce about 2 s.
        return new String[]{
                "-ss",
                startTime,
                "-i",
                selectedVideoPath,
                "-t",
                endTime,
                "-filter_complex",
                "[0:v]setpts=0.5*PTS[v]",
                "-map",
                "[v]",
                "-an",
                "-r", "15",
                "-b:v", "2500k",
                "-c:v", "libx264",
                "-c:a", "aac",
                "-movflags", "+faststart",
                "-shortest",
                "-preset", "ultrafast",
                outputFile};
    }


    /**
     * This is the slow-motion counterpart of speedVideo: 2 stretches the clip to twice its length
     * and 4 to four times. Any other truncated value returns the empty array. keepAudio true keeps
     * slowed audio; false drops it.
     */
    public String[] slowVideo(float speedValue, boolean keepAudio, String outputfile) {
        String[] cmd1 = {};
        int speedUp = (int) speedValue;

        switch (selectedType) {
            case 1:

                // The structure matches speedVideo's, with the timestamps scaled up instead of
                // down.
                switch (speedUp) {
                    case 2:
                        if (keepAudio) {
                            // setpts=2.0*PTS doubles every timestamp, so a 10 s clip lasts 20 s.
                            // atempo=0.5 slows the audio to match.
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=2.0*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        }

                        break;
                    case 4:
                        if (keepAudio) {
                            // For factor 4, setpts=4.0*PTS turns 10 s into 40 s. Two atempo=0.5
                            // stages multiply to 0.25 for the audio.
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=4.0*PTS[v];[0:a]atempo=0.5,atempo=0.5[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=4.0*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        }

                        break;
                }
                break;
            case 2:

                switch (speedUp) {
                    case 2:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "superfast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=2.0*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "superfast",
                                    outputfile};
                        }

                        break;
                    case 4:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=4.0*PTS[v];[0:a]atempo=0.5,atempo=0.5[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "superfast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=4.0*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "superfast",
                                    outputfile};
                        }

                        break;
                }
                break;
            case 3:

                switch (speedUp) {
                    case 2:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "veryfast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=2.0*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "veryfast",
                                    outputfile};
                        }

                        break;
                    case 4:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=4.0*PTS[v];[0:a]atempo=0.5,atempo=0.5[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "veryfast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=4.0*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "veryfast",
                                    outputfile};
                        }

                        break;
                }
                break;


            default:

                switch (speedUp) {
                    case 2:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=2.0*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        }

                        break;
                    case 4:
                        if (keepAudio) {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=4.0*PTS[v];[0:a]atempo=0.5,atempo=0.5[a]",
                                    "-map",
                                    "[v]",
                                    "-map",
                                    "[a]",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        } else {
                            cmd1 = new String[]{
                                    "-i",
                                    selectedVideoPath,
                                    "-filter_complex",
                                    "[0:v]setpts=4.0*PTS[v]",
                                    "-map",
                                    "[v]",
                                    "-an",
                                    "-r", "15",
                                    "-b:v", "2500k",
                                    "-c:v", "libx264",
                                    "-c:a", "aac",
                                    "-movflags", "+faststart",
                                    "-shortest",
                                    "-preset", "ultrafast",
                                    outputfile};
                        }

                        break;
                }
                break;
        }


        return cmd1;
    }


    /**
     * Re-encodes the selected video to H.264 and AAC at 15 fps and 2500k, and -y overwrites any
     * existing file. +faststart moves the index to the front so playback can start before the
     * whole file is read.
     */
    public String[] convertVideo(String outputFile) {

        String[] cmd;
        switch (selectedType) {
            case 1:
                // The four cases differ only in the preset chosen by selectedType.
                cmd = new String[]{
                        "-y",
                        "-i",
                        selectedVideoPath,
                        "-r", "15",
                        "-b:v", "2500k",
                        "-c:v", "libx264",
                        "-c:a", "aac",
                        "-movflags", "+faststart",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputFile};
                break;
            case 2:
                cmd = new String[]{
                        "-y",
                        "-i",
                        selectedVideoPath,
                        "-r", "15",
                        "-b:v", "2500k",
                        "-c:v", "libx264",
                        "-c:a", "aac",
                        "-movflags", "+faststart",
                        "-shortest",
                        "-preset", "superfast",
                        outputFile};
                break;
            case 3:
                cmd = new String[]{
                        "-y",
                        "-i",
                        selectedVideoPath,
                        "-r", "15",
                        "-b:v", "2500k",
                        "-c:v", "libx264",
                        "-c:a", "aac",
                        "-movflags", "+faststart",
                        "-shortest",
                        "-preset", "veryfast",
                        outputFile};
                break;
            default:
                cmd = new String[]{
                        "-y",
                        "-i",
                        selectedVideoPath,
                        "-r", "15",
                        "-b:v", "2500k",
                        "-c:v", "libx264",
                        "-c:a", "aac",
                        "-movflags", "+faststart",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputFile};
                break;
        }
        return cmd;
    }


    /**
     * level is the "level" extra. Each side of the output frame is (100 - level)% of the size
     * given by mpWidth and mpHeight, and the long side stays on the axis that was long. Example:
     * level 50 turns 1920x1080 into 960x540 and 1080x1920 into 540x960. Level 0, the default when
     * the extra is missing, keeps full size; level 100 asks for 0x0.
     */
    public String[] compressVideo(int level, String linkoutput) {
        int percent = 100 - level;
        // Bitrates for levels other than the four listed below. Level 80 lowers video to 135k, 60
        // raises audio to 44000, 40 gives 145k and 46000, and 20 gives 150k and 48000. Any other
        // level keeps 140k and 42000.
        String videoBitrate = "140k", audioBitrate = "42000";
        switch (level) {
            case 80:
                videoBitrate = "135k";
                break;
            case 60:
                audioBitrate = "44000";
                break;
            case 40:
                videoBitrate = "145k";
                audioBitrate = "46000";
                break;
            case 20:
                videoBitrate = "150k";
                audioBitrate = "48000";
                break;
        }

        String resolution;
        // Landscape (mpWidth > mpHeight) writes the long side first. Square or portrait writes the
        // short side first. For a square, both sides are equal, so the order does not matter.
        if (mpWidth > mpHeight) {
            int longSide = Math.max(mpHeight, mpWidth);
            int shortSide = Math.min(mpHeight, mpWidth);
            // The scaled sides are truncated by the int cast. For example, level 40 gives percent
            // 60, and 1280x720 becomes "768x432".
            float scale = percent / 100f;
            resolution = ((int) (longSide * scale)) + "x" + ((int) (shortSide * scale));
        } else {
            int longSide = Math.max(mpHeight, mpWidth);
            float shortSide = Math.min(mpHeight, mpWidth);
            float scale = percent / 100f;
            resolution = ((int) (shortSide * scale)) + "x" + ((int) (longSide * scale));
        }

        // -s forces the computed size. The video is re-encoded as mpeg4 at 25 fps, and the audio
        // is resampled to two channels at 22050 Hz with the bitrates chosen above.
        String[] commandArrays = new String[]{
                "-y",
                "-i",
                selectedVideoPath,
                "-s",
                resolution,
                "-r", "25",
                "-vcodec", "mpeg4",
                "-b:v", videoBitrate,
                "-b:a", audioBitrate,
                "-ac", "2",
                "-ar", "22050",
                "-preset", "ultrafast",
                linkoutput};

        return commandArrays;
    }


    public String[] extractAudio(String startTime, String endTime, String linkoutput) {

        // -ss seeks the input and -t limits the duration. -vn drops the video, and libmp3lame
        // encodes the audio as MP3. If the input has no audio stream, FFmpeg fails and the
        // callback shows the "no audio" toast.
        return new String[]{

                "-ss",
                startTime,
                "-i", selectedVideoPath,
                "-t",
                endTime,
                "-vn",
                "-acodec",
                "libmp3lame",
                linkoutput};
    }

}
