package com.vellenia.hm.jcplayer.general.errors;

import android.support.annotation.NonNull;

import com.vellenia.hm.jcplayer.model.JcAudio;

/**
 * Told when a clip's sound cannot be opened.
 */
public interface OnInvalidPathListener {
    void onPathError(@NonNull JcAudio jcAudio);
}
