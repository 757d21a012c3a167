package com.telbetor.mutevideo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: "Mute Video" or "Boomerang Video" opens the system's video picker, and the chosen
 * video's file path starts CutterActivity with the matching type. It also holds the interstitial
 * state that CutterActivity reads.
 */
public class SplashActivity extends AppCompatActivity {

    private static final int PICK_TRIM = 1;
    private static final int PICK_BOOM = 2;
    private static final long AD_INTERVAL_MS = 30000;

    public static InterstitialAd interstitial;
    /**
     * Set when mCountDownTimer finishes after an ad has closed, so that the next one may show.
     */
    public static boolean timeCompleted;
    /**
     * How many interstitials have closed.
     */
    public static int adCount;
    public static CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (interstitial == null) {
            interstitial = new InterstitialAd(getApplicationContext());
        }
        mCountDownTimer = new CountDownTimer(AD_INTERVAL_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };

        findViewById(R.id.mute_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickVideo(PICK_TRIM);
            }
        });
        findViewById(R.id.boomerang_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickVideo(PICK_BOOM);
            }
        });
    }

    private void pickVideo(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the picker without a choice does nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getPath(data.getData());
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this, CutterActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", requestCode == PICK_BOOM ? "boom" : "trim");
        startActivity(intent);
    }

    /**
     * The file path of a picked video: a file Uri gives its own, a content Uri the one that
     * MediaStore holds for it, or null when it holds none.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
