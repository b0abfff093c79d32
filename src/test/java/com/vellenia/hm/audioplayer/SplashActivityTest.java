/*
 * Checks that the splash runs full screen, plays the moschee raw video in its VideoView, ignores
 * back, and six seconds after setup starts MainActivity and finishes itself. The looper is
 * advanced 5900 ms and then 100 ms more, pinning the delay to six seconds.
 */
package com.vellenia.hm.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void playsTheIntroThenOpensTheMainScreenAfterSixSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The fullscreen bit is masked out because other window flags may also be set.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        VideoView video = splash.findViewById(R.id.myvideoview);
        // The video URI is the android.resource scheme with the package name and the raw id.
        assertEquals("android.resource://" + splash.getPackageName() + "/" + R.raw.moschee,
                shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // Back is pressed before the delay runs out; at 5900 ms nothing has started and the splash
        // is not finishing, so back neither leaves nor skips ahead.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 100 ms more reaches 6000 ms, when MainActivity is started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
