/*
 * Drives MainActivity under Robolectric to check the clip list, playback through the player view,
 * the notification and its removal, interstitial loads, search by button and keyboard,
 * suggestions, sharing, the banner and the finish animation. Before each test every clip is given
 * 60 seconds and a Recording activity is set up, with the list, player and search field fetched
 * from it. Recording keeps the order of the callbacks it overrides and the last status, which
 * tests read through lastCall and last. Rows are scrolled into view and the looper idled before
 * their holders are read, because only laid-out rows have holders.
 */
package com.vellenia.hm.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.vellenia.hm.jcplayer.general.JcStatus;
import com.vellenia.hm.jcplayer.model.JcAudio;
import com.vellenia.hm.jcplayer.view.JcPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity as the app starts it, writing down the player callbacks that it is given. */
    public static class Recording extends MainActivity {
        /**
         * Only the five callbacks overridden below are written here, in arrival order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Status of the latest recorded call; null after a path error, which carries none.
         */
        JcStatus last;

        private void record(String call, JcStatus status) {
            calls.add(call);
            last = status;
        }

        @Override public void onPlaying(@NonNull JcStatus s) { record("playing", s); }
        @Override public void onPaused(@NonNull JcStatus s) { record("paused", s); }
        @Override public void onContinueAudio(@NonNull JcStatus s) { record("continued", s); }
        @Override public void onStopped(@NonNull JcStatus s) { record("stopped", s); }
        @Override public void onPathError(@NonNull JcAudio a) { record("pathError", null); }
    }

    private ActivityController<Recording> controller;
    private Recording activity;
    private RecyclerView list;
    private JcPlayerView player;
    private AutoCompleteTextView search;

    @Before
    public void start() {
        // Set before setup so any clip prepared in a test reports 60000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The Recording subclass is built instead of MainActivity so the callbacks the activity
        // receives are recorded.
        controller = Robolectric.buildActivity(Recording.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        player = activity.findViewById(R.id.jcplayer);
        search = activity.findViewById(R.id.autocomptele);
    }

    private View row(int position) {
        // Scrolling and then idling lays the row out; without it findViewHolderForAdapterPosition
        // returns null for off-screen rows.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastCall() {
        // Throws when nothing has been recorded yet.
        return activity.calls.get(activity.calls.size() - 1);
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.audio_title)).getText().toString();
    }

    private int firstVisible() {
        // Null lets the manager allocate the array; index 0 holds the first column's first visible
        // position.
        return ((StaggeredGridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
    }

    @Test
    public void listsTheClipsInThePlaylistOrderInOneColumn() {
        // The playlist holds 35 clips, and each row must show its clip's title in playlist order.
        assertEquals(35, list.getAdapter().getItemCount());
        for (int position = 0; position < 35; position++) {
            assertEquals(player.getMyPlaylist().get(position).getTitle(), title(position));
        }
        assertEquals(1, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsGetTwoColumns() {
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tappingARowPlaysItsClipAndTheButtonPausesAndContinues() {
        row(4).performClick();
        // Idling lets preparation finish, so onPlaying is the latest call.
        idle();
        assertEquals("playing", lastCall());
        assertEquals(JcStatus.PlayState.PLAY, activity.last.getPlayState());
        // JcAudio does not override equals, so row 4 must play the very object at playlist
        // position 4.
        assertEquals(player.getMyPlaylist().get(4), activity.last.getJcAudio());
        assertEquals(title(4), ((TextView) player.findViewById(R.id.txtCurrentMusic)).getText().toString());

        // Pause and continue report at once from the click, so no idle is needed between taps.
        player.findViewById(R.id.btnPlay).performClick();
        assertEquals("paused", lastCall());
        player.findViewById(R.id.btnPlay).performClick();
        assertEquals("continued", lastCall());
        assertEquals(JcStatus.PlayState.PLAY, activity.last.getPlayState());
    }

    @Test
    public void aClipThatCannotBeOpenedReachesOnPathErrorAndNothingPlays() {
        // Raw id 0 names no resource: stop() reports nothing because no player existed, so
        // pathError is the only call and the title stays empty.
        player.playAudio(JcAudio.createFromRaw("missing", 0));
        idle();
        assertEquals(List.of("pathError"), activity.calls);
        assertEquals("", ((TextView) player.findViewById(R.id.txtCurrentMusic)).getText().toString());
    }

    @Test
    public void pausingPostsOneNotificationAndDestroyingReleasesThePlayer() {
        row(0).performClick();
        idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing, resuming and pausing again must still leave exactly one notification, titled
        // with row 0's clip.
        controller.pause();
        controller.resume().pause();
        assertEquals(1, shadowOf(manager).size());
        assertEquals(title(0), shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());

        // Stopping and destroying the activity is expected to stop the player, making onStopped
        // the latest call, and to remove the notification.
        controller.stop().destroy();
        assertEquals("stopped", lastCall());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void evenRowsLoadAnInterstitial() {
        // The interstitial logs its unit id under the Ads tag on each load; tapping row 1 must log
        // nothing and row 2 must log it.
        String unit = activity.getString(R.string.Interlmilan_Key);
        row(1).performClick();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().noneMatch(log -> log.msg.contains(unit)));
        row(2).performClick();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.contains(unit)));
    }

    @Test
    public void searchButtonScrollsToTheTypedTitleOrToasts() {
        search.requestFocus();
        // Focus and the soft keyboard are set up so the test can check that a search hides the
        // keyboard.
        shadowOf(activity).setCurrentFocus(search);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(search, 0);
        // This title sits at position 19, so a match scrolls the list to make it the first visible
        // row.
        search.setText("تمبرادو أسباني 3");
        activity.findViewById(R.id.searchbtn).performClick();
        idle();
        assertEquals(19, firstVisible());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("", search.getText().toString());

        // Unmatched text toasts clipnotfound and still clears the field; after reset, a click on
        // the empty field must toast again.
        search.setText("no such clip");
        activity.findViewById(R.id.searchbtn).performClick();
        assertEquals(activity.getString(R.string.clipnotfound), ShadowToast.getTextOfLatestToast());
        assertEquals("", search.getText().toString());
        ShadowToast.reset();
        activity.findViewById(R.id.searchbtn).performClick();
        assertEquals(activity.getString(R.string.clipnotfound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardSearchActionSearchesAndOtherActionsAreNotConsumed() {
        // TextView has no getter for its editor action listener, so it is read from the editor's
        // fields by reflection.
        TextView.OnEditorActionListener action = ReflectionHelpers.getField(
                ReflectionHelpers.getField(ReflectionHelpers.getField(search, "mEditor"), "mInputContentType"),
                "onEditorActionListener");
        search.setText("تغريدات لتجهيز الإناث 2");
        // DONE is not consumed and leaves the text alone; SEARCH is consumed, scrolls to the title
        // at position 7 and clears the field.
        assertFalse(action.onEditorAction(search, EditorInfo.IME_ACTION_DONE, null));
        assertEquals("تغريدات لتجهيز الإناث 2", search.getText().toString());

        assertTrue(action.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null));
        idle();
        assertEquals(7, firstVisible());
        assertEquals("", search.getText().toString());
        assertNull(ShadowToast.getLatestToast());
        // A second SEARCH, now with an empty field, finds nothing and toasts.
        assertTrue(action.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null));
        assertEquals(activity.getString(R.string.clipnotfound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSearchFieldSuggestsTitlesFromTheFirstCharacter() {
        // One character is enough for suggestions: two titles start with it, and the first offered
        // is checked.
        search.setText("و");
        idle();
        assertEquals(2, search.getAdapter().getCount());
        assertEquals("وتر سلاجر 1", search.getAdapter().getItem(0));
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        // Row 0's share button opens a chooser titled with rateApp around a plain-text send.
        row(0).findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.rateApp), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared link is the store page for the app's package.
        assertEquals("http://play.google.com/store/apps/details?id=com.vellenia.hm.audioplayer",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theBannerStaysHiddenUntilALoadAndIsGoneWhenItFails() {
        // A plain MainActivity, only created, shows the banner is invisible before any load; after
        // resume and idle the failed load makes it GONE.
        ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class).create();
        View banner = created.get().findViewById(R.id.adView);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        created.start().resume().visible();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void finishingSlidesTheScreenOut() {
        // Finishing must request the slide-in and slide-out animations.
        activity.finish();
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
