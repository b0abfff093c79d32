package com.vellenia.hm.audioplayer.model;

/**
 * A bundled clip: its title and its raw resource id.
 */
public class ItemAudi {
    private String title;
    private int raw;

    public ItemAudi(String title, int raw) {
        this.title = title;
        this.raw = raw;
    }

    public String getTitle() {
        return title;
    }

    public int getRaw() {
        return raw;
    }
}
