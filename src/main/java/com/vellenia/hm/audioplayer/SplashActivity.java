/*
 * Shows a full-screen splash that plays a video from raw resources while ConsentSDK checks ad
 * consent, then opens MainActivity. The consent callback calls goToMain, which waits 6000 ms on
 * the shared handler before starting MainActivity and finishing the splash. onDestroy clears that
 * handler so a destroyed splash does not launch the main screen.
 */
package com.vellenia.hm.audioplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ayoubfletcher.consentsdk.ConsentSDK;

public class SplashActivity extends AppCompatActivity {
    Animation downtoup;
    ImageView imgApp ;
    /**
     * Owns the delayed launch so that onDestroy can cancel it.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
         final ConsentSDK consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag(getResources().getString(R.string.Custom_Log_Tag))
                .addPrivacyPolicy(getResources().getString(R.string.Privacy_Url))
                .addPublisherId(getResources().getString(R.string.Pub_Id_lisher))
                .build();
        consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                goToMain();
            }
        });

        VideoView vid = findViewById(R.id.myvideoview);
        // Builds an android.resource URI from the package name and the raw resource id of the
        // video.
        vid.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.moschee));
        vid.start();
    }


    /**
     * Left empty so the back button cannot leave the splash before the launch.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private  void goToMain() {
        // The delay counts from the consent result, not from activity start: a check that answers
        // after 1 s opens the main screen at about 7 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        },6000);
    }
}
