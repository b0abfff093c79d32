package com.vellenia.hm.jcplayer;

import android.support.annotation.NonNull;

import com.vellenia.hm.jcplayer.general.JcStatus;

/**
 * Told by the player view what happens to the clip that it plays.
 */
public interface JcPlayerManagerListener {
    void onPreparedAudio(@NonNull JcStatus jcStatus);

    void onPlaying(@NonNull JcStatus jcStatus);

    void onTimeChanged(@NonNull JcStatus jcStatus);

    void onPaused(@NonNull JcStatus jcStatus);

    void onContinueAudio(@NonNull JcStatus jcStatus);

    void onStopped(@NonNull JcStatus jcStatus);

    void onCompletedAudio();

    void onJcpError(@NonNull Throwable throwable);
}
