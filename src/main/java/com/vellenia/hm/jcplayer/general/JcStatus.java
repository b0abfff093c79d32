package com.vellenia.hm.jcplayer.general;

import com.vellenia.hm.jcplayer.model.JcAudio;

/**
 * What the player reports to its listener: the clip, where it is in it, and its state.
 */
public class JcStatus {
    public enum PlayState { PLAY, PAUSE, STOP }

    private final JcAudio jcAudio;
    private final long currentPosition;
    private final long duration;
    private final PlayState playState;

    public JcStatus(JcAudio jcAudio, long currentPosition, long duration, PlayState playState) {
        this.jcAudio = jcAudio;
        this.currentPosition = currentPosition;
        this.duration = duration;
        this.playState = playState;
    }

    public JcAudio getJcAudio() {
        return jcAudio;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }

    public PlayState getPlayState() {
        return playState;
    }
}
