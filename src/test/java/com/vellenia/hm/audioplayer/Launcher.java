/*
 * Runs the Start test through JUnit from main, printing every failure trace and exiting 0 on
 * success or 1 otherwise. Start boots the splash screen, advances the main looper six seconds so
 * the splash asks for the main screen, then builds MainActivity from that intent. It prints each
 * playlist title, taps the first row, prints the title the player shows, and draws the whole
 * window into target/main-screen.png. The media info provider is set before any clip is prepared
 * and gives every clip 500 ms.
 */
package com.vellenia.hm.audioplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric, its host here, as Android would; the README tells what it shows.
 */
public class Launcher {

    public static void main(String[] args) {
        // runClasses honours Start's own runner annotation, so Robolectric sets up even when
        // started from a plain main.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            // The host's part: the media player's host knows how long each clip lasts.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
            // Six seconds reaches the splash's delay; with less, getNextStartedActivity would
            // still be null.
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Building from the splash's intent starts the main screen just as the splash
            // requested it.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

            RecyclerView list = main.findViewById(R.id.recyclerView);
            RecyclerView.Adapter adapter = list.getAdapter();
            // Binding every position into a fresh holder reads all titles, including rows the list
            // has not laid out.
            for (int position = 0; position < adapter.getItemCount(); position++) {
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(row, position);
                System.out.println(((TextView) row.itemView.findViewById(R.id.audio_title)).getText());
            }
            // Row 0 is laid out after setup, so its holder exists; idle then runs the work the tap
            // queued on the main looper.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Playing: " + ((TextView) main.findViewById(R.id.txtCurrentMusic)).getText());

            View screen = main.getWindow().getDecorView();
            // NATIVE graphics mode makes draw produce real pixels at the decor view's size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target directory must already exist, since FileOutputStream does not create it.
            try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Wrote target/main-screen.png");
        }
    }
}
