/*
 * Plays one clip at a time from a raw resource on a new MediaPlayer, shows its title, and pauses
 * or continues it from one button, reporting each change to the listener given in initPlaylist.
 * playAudio releases any earlier player, opens the resource and prepares it asynchronously;
 * onPrepared then starts playback. The fields mediaPlayer, prepared and currentAudio are shared
 * state: status() reads position and duration only while prepared is true, and release() clears
 * the player and the flag together. While playing, a Runnable posted on the view reports the time
 * once a second, and showPlaying starts and cancels it. initPlaylist has to run before anything
 * that reaches the listener.
 */
package com.vellenia.hm.jcplayer.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenia.hm.audioplayer.R;
import com.vellenia.hm.jcplayer.JcPlayerManagerListener;
import com.vellenia.hm.jcplayer.general.JcStatus;
import com.vellenia.hm.jcplayer.general.errors.OnInvalidPathListener;
import com.vellenia.hm.jcplayer.model.JcAudio;

import java.io.IOException;
import java.util.List;

/**
 * Plays a playlist's clips from their raw resources on a MediaPlayer, shows the clip's title and
 * pauses and continues it with its button, telling a JcPlayerManagerListener what happens.
 */
public class JcPlayerView extends LinearLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Channel for the notification on Android O and later; it is created again before each notify.
     */
    private static final String CHANNEL_ID = "jcplayer";
    /**
     * One fixed id, so createNotification replaces a single notification and kill cancels that
     * same one.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Interval between onTimeChanged reports, in milliseconds.
     */
    private static final long TIME_STEP_MS = 1000;

    private final TextView txtCurrentMusic;
    private final ImageButton btnPlay;
    /**
     * Kept as given and handed back by getMyPlaylist; playback here takes its clip from
     * playAudio's argument.
     */
    private List<JcAudio> playlist;
    private JcPlayerManagerListener listener;
    /**
     * Null when nothing is loaded; playAudio creates a new instance for every clip.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only once the resource opens, and left in place by stop() so the notification can still
     * name the clip; kill clears it.
     */
    private JcAudio currentAudio;
    /**
     * True from onPrepared until release; it guards the button, and makes status() report 0 for
     * position and duration before preparation.
     */
    private boolean prepared;

    /**
     * Reposts itself every TIME_STEP_MS; only showPlaying posts or removes it, so one pass is
     * pending at a time.
     */
    private final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            listener.onTimeChanged(status(JcStatus.PlayState.PLAY));
            postDelayed(this, TIME_STEP_MS);
        }
    };

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated before the findViewById calls below, which would otherwise find
        // nothing.
        inflate(context, R.layout.jc_player_view, this);
        setGravity(Gravity.CENTER_VERTICAL);
        txtCurrentMusic = findViewById(R.id.txtCurrentMusic);
        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before onPrepared or after a release does nothing, as there is no prepared
                // player.
                if (!prepared) {
                    return;
                }
                // The player's own state picks the action: playing pauses and reports PAUSE,
                // anything else starts and reports PLAY through onContinueAudio.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    showPlaying(false);
                    listener.onPaused(status(JcStatus.PlayState.PAUSE));
                } else {
                    mediaPlayer.start();
                    showPlaying(true);
                    listener.onContinueAudio(status(JcStatus.PlayState.PLAY));
                }
            }
        });
    }

    public void initPlaylist(List<JcAudio> playlist, JcPlayerManagerListener listener) {
        this.playlist = playlist;
        this.listener = listener;
    }

    public List<JcAudio> getMyPlaylist() {
        return playlist;
    }

    public void playAudio(JcAudio jcAudio) {
        // The earlier player is released and onStopped sent first, so even a clip that fails to
        // open ends the previous playback.
        stop();
        AssetFileDescriptor file;
        try {
            // An id with no resource, such as 0 in the tests, throws NotFoundException; only a
            // listener that also implements OnInvalidPathListener hears of it, and the title is
            // left unchanged.
            file = getResources().openRawResourceFd(jcAudio.getRawId());
        } catch (Resources.NotFoundException e) {
            if (listener instanceof OnInvalidPathListener) {
                ((OnInvalidPathListener) listener).onPathError(jcAudio);
            }
            return;
        }
        // Clip and title are recorded before preparation so status and the notification name it
        // while it prepares.
        currentAudio = jcAudio;
        txtCurrentMusic.setText(jcAudio.getTitle());
        mediaPlayer = new MediaPlayer();
        // The callbacks are registered before prepareAsync so onPrepared, completion and errors
        // all reach this view.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // try-with-resources closes the descriptor when the block ends, whether setDataSource
        // succeeded or threw.
        try (AssetFileDescriptor sound = file) {
            // Start offset and length pick the clip's bytes out of the packaged file.
            mediaPlayer.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A failed setup drops the new player and reports the exception; no onStopped is sent
            // for it.
            release();
            listener.onJcpError(e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set first so the status given to onPreparedAudio already carries the duration; that
        // report says STOP because playback has not begun.
        prepared = true;
        listener.onPreparedAudio(status(JcStatus.PlayState.STOP));
        // Started before showPlaying so the updater and the onPlaying status see a running player.
        mp.start();
        showPlaying(true);
        listener.onPlaying(status(JcStatus.PlayState.PLAY));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is kept and stays prepared, so the button can start it again.
        showPlaying(false);
        listener.onCompletedAudio();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; what and extra travel in the IOException message.
        release();
        listener.onJcpError(new IOException("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    /**
     * Posts the notification of the current clip, or updates it when it is already posted.
     */
    public void createNotification() {
        // Nothing is posted before a clip has opened or after kill.
        if (currentAudio == null) {
            return;
        }
        Context context = getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26; this one takes the app's label and low importance, which
        // makes no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // A tap on the notification brings back the hosting activity's class; SINGLE_TOP with
        // CLEAR_TOP reuses a running instance instead of stacking another.
        Intent back = new Intent(context, context.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(currentAudio.getTitle())
                .setContentIntent(PendingIntent.getActivity(context, 0, back, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Forgetting the clip makes later createNotification calls return at once.
     */
    public void kill() {
        stop();
        currentAudio = null;
        ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    private void stop() {
        if (mediaPlayer != null) {
            // Built before release while prepared still holds, so onStopped carries the last
            // position and duration.
            JcStatus stopped = status(JcStatus.PlayState.STOP);
            release();
            listener.onStopped(stopped);
        }
    }

    /**
     * Needs a non-null mediaPlayer; both callers check for it or have just created it.
     */
    private void release() {
        showPlaying(false);
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }

    private void showPlaying(boolean playing) {
        btnPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Removing before posting keeps one updater pending even when called with true twice.
        removeCallbacks(timeUpdater);
        if (playing) {
            post(timeUpdater);
        }
    }

    /**
     * Example: before onPrepared, status(STOP) gives the current clip with position 0 and duration
     * 0.
     */
    private JcStatus status(JcStatus.PlayState playState) {
        return new JcStatus(currentAudio, prepared ? mediaPlayer.getCurrentPosition() : 0,
                prepared ? mediaPlayer.getDuration() : 0, playState);
    }
}
