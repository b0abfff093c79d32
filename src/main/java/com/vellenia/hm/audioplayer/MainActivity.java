/*
 * Hosts the audio list screen. It builds a fixed catalogue of titled raw sound resources, hands it
 * to a JcPlayerView as its playlist, and shows the player's playlist in a RecyclerView through
 * AudioAdapter. Tapping a row plays that audio and, for even positions, loads a full-screen ad,
 * while a search field scrolls the list to the row whose title matches exactly. onCreate must call
 * player.initPlaylist before adapterSetup, since the adapter reads the player's playlist.
 * adapterSetup also creates the layout manager that both search handlers use.
 */
package com.vellenia.hm.audioplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vellenia.hm.audioplayer.model.ItemAudi;
import com.vellenia.hm.jcplayer.JcPlayerManagerListener;
import com.vellenia.hm.jcplayer.general.JcStatus;
import com.vellenia.hm.jcplayer.general.errors.OnInvalidPathListener;
import com.vellenia.hm.jcplayer.model.JcAudio;
import com.vellenia.hm.jcplayer.view.JcPlayerView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity  implements OnInvalidPathListener, JcPlayerManagerListener {

    private RecyclerView recyclerView;
    private AudioAdapter audioAdapter;
    private JcPlayerView player;
    private AutoCompleteTextView autoCompleteTextView;
    private ImageView searchBtn;
    /**
     * Source catalogue; titles and the playlist are both derived from it in the same order.
     */
    private ArrayList<ItemAudi> list;
   private ArrayList<String>  titles;
   private StaggeredGridLayoutManager layoutManager;
   /**
    * Shared by both search handlers; each search resets it to true and any exact match clears it.
    */
   private boolean notFound = true;
   private ConsentSDK consentSDK = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerView);
        player = findViewById(R.id.jcplayer);
        // Creates the consent builder early in onCreate, ahead of the ad requests in loadBanner
        // and loadInterstitial.
        initConsentSDK(this);


        ArrayList<JcAudio> jcAudios = new ArrayList<>();
        list = new ArrayList<ItemAudi>();
        // Holds 35 entries in seven groups. The index of each entry here is its index in titles
        // and in the list given to initPlaylist; for example, the first b entry is index 6.
        list.add(new ItemAudi("تعليم صغار الكناري 1",R.raw.a1));
        list.add(new ItemAudi("تعليم صغار الكناري 2",R.raw.a2));
        list.add(new ItemAudi("تعليم صغار الكناري 3",R.raw.a3));
        list.add(new ItemAudi("تعليم صغار الكناري 4",R.raw.a4));
        list.add(new ItemAudi("تعليم صغار الكناري 5",R.raw.a5));
        list.add(new ItemAudi("تعليم صغار الكناري 6",R.raw.a6));


        list.add(new ItemAudi("تغريدات لتجهيز الإناث 1",R.raw.b1));
        list.add(new ItemAudi("تغريدات لتجهيز الإناث 2",R.raw.b2));
        list.add(new ItemAudi("تغريدات لتجهيز الإناث 3",R.raw.b3));
        list.add(new ItemAudi("تغريدات لتجهيز الإناث 4",R.raw.b4));
        list.add(new ItemAudi("تغريدات لتجهيز الإناث 5",R.raw.b5));
        list.add(new ItemAudi("تغريدات لتجهيز الإناث 6",R.raw.b6));
        list.add(new ItemAudi("تغريدات لتجهيز الإناث 7",R.raw.b7));
        list.add(new ItemAudi("تغريدات لتجهيز الإناث 8",R.raw.b8));


        list.add(new ItemAudi("كناري الأمريكي المغرد 1",R.raw.c1));
        list.add(new ItemAudi("كناري الأمريكي المغرد 2",R.raw.c2));
        list.add(new ItemAudi("كناري الأمريكي المغرد 3",R.raw.c3));


        list.add(new ItemAudi("تمبرادو أسباني 1",R.raw.d1));
        list.add(new ItemAudi("تمبرادو أسباني 2",R.raw.d2));
        list.add(new ItemAudi("تمبرادو أسباني 3",R.raw.d3));
        list.add(new ItemAudi("تمبرادو أسباني 4",R.raw.d4));
        list.add(new ItemAudi("تمبرادو أسباني 5",R.raw.d5));
        list.add(new ItemAudi("تمبرادو أسباني 6",R.raw.d6));
        list.add(new ItemAudi("تمبرادو أسباني 7",R.raw.d7));
        list.add(new ItemAudi("تمبرادو أسباني 8",R.raw.d8));
        list.add(new ItemAudi("تمبرادو أسباني 9",R.raw.d9));
        list.add(new ItemAudi("تمبرادو أسباني 10",R.raw.d10));

        list.add(new ItemAudi("الرولر الألماني 1",R.raw.e1));
        list.add(new ItemAudi("الرولر الألماني 2",R.raw.e2));
        list.add(new ItemAudi("الرولر الألماني 3",R.raw.e3));
        list.add(new ItemAudi("الرولر الألماني 4",R.raw.e4));

        list.add(new ItemAudi("الكناري الروسي 1",R.raw.f1));
        list.add(new ItemAudi("الكناري الروسي 2",R.raw.f2));

        list.add(new ItemAudi("وتر سلاجر 1",R.raw.g1));
        list.add(new ItemAudi("وتر سلاجر 2",R.raw.g2));


        // titles feeds the autocomplete suggestions and is what both searches compare against.
        titles = new ArrayList<>();
        for (ItemAudi aud : list){
            titles.add(aud.getTitle());
        }

        for (ItemAudi  aud : list){
            jcAudios.add(JcAudio.createFromRaw(aud.getTitle(),aud.getRaw()));
        }
        // The activity registers itself as listener; adapterSetup below reads the playlist this
        // call fills.
        player.initPlaylist(jcAudios,this);



        adapterSetup();

        SharedPreferences sharpref = getSharedPreferences(getString(R.string.Sharpref), MODE_PRIVATE);
        String savedValue = sharpref.getString((getString(R.string.Sharpref)), " ");



        autoCompleteTextView = findViewById(R.id.autocomptele);
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,titles);
        autoCompleteTextView.setAdapter(adapter);
        // A threshold of 1 shows suggestions after a single typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.clearFocus();


        searchBtn = findViewById(R.id.searchbtn);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset on every click so that a match from an earlier search cannot suppress the
                // not-found toast.
                notFound = true;
                for (int j=0;j < titles.size();j++){

                    // The match is exact and case-sensitive, and the loop does not stop. When
                    // several entries share a title, the list scrolls to the last one.
                    if (autoCompleteTextView.getText().toString().equals(titles.get(j))){
                        // An offset of 0 places the matched row at the top edge of the list.
                        layoutManager.scrollToPositionWithOffset(j,0);
                        notFound = false;
                    }

                }

             if (notFound){
                 Toast.makeText(getBaseContext(),R.string.clipnotfound,Toast.LENGTH_LONG).show();

             }

                // Hiding the keyboard is wrapped so that any failure is ignored and the field is
                // still cleared; for example, getCurrentFocus returns null when no view has focus.
                try {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                catch(Exception e) {
                }

               // The text is cleared after every search, matched or not.
               autoCompleteTextView.setText("");
            }
        });

        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

              // Runs the same search as the button from the keyboard's search action. Returning
              // true consumes that action; other actions return false and are left to default
              // handling.
              if (actionId == EditorInfo.IME_ACTION_SEARCH ){
                  notFound = true;
                  for (int j=0;j < titles.size();j++){
                      if (autoCompleteTextView.getText().toString().equals(titles.get(j))){
                          layoutManager.scrollToPositionWithOffset(j,0);
                          notFound = false;
                      }
                  }
                  if (notFound){
                      Toast.makeText(getBaseContext(),R.string.clipnotfound,Toast.LENGTH_LONG).show();
                  }
                  try {
                      InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                      manager.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
                  }
                  catch(Exception e) {
                  }
                  autoCompleteTextView.setText("");

                  return true;
              }
                return false;
            }
        });

        loadBanner();
    }

    private void initConsentSDK(Context context) {
        // Configured from string resources for the log tag, privacy policy and publisher id.
        consentSDK = new ConsentSDK.Builder(context)
                .addCustomLogTag(getResources().getString(R.string.Custom_Log_Tag)).addPrivacyPolicy(getResources().getString(R.string.Privacy_Url))
                .addPublisherId(getResources().getString(R.string.Pub_Id_lisher))
                .build();
    }
    private void loadInterstitial(){
        // A new ad object is made on each call, and its listener shows the ad as soon as loading
        // finishes, so each qualifying tap can bring up its own ad.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interlmilan_Key));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
                super.onAdLoaded();
            }
        });
    }

    private void loadBanner() {
        final AdView adView = findViewById(R.id.adView);



        // The banner is shown only once an ad has loaded; a failed load sets it to GONE so it
        // takes no space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        adView.loadAd(ConsentSDK.getAdRequest(this));

    }
    @Override
    public  void finish(){
        super.finish();
        // The transition is set right after finish so the slide animations apply to every close of
        // this activity.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

    }

    protected void adapterSetup() {

      // The adapter shows the player's own playlist, so a tapped position indexes the same list
      // that playAudio is given here.
      audioAdapter = new AudioAdapter(player.getMyPlaylist(),this);
      audioAdapter.setOnItemClickListener(new AudioAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(int position) {

              player.playAudio(player.getMyPlaylist().get(position));
              // Even positions load an ad: taps on rows 0, 2 and 4 do, and rows 1 and 3 do not.
              if (position % 2 == 0) loadInterstitial();

          }
      });

        // The isTablet resource picks two staggered columns on tablets and one otherwise.
        if(getResources().getBoolean(R.bool.isTablet)){

            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }else{
            layoutManager = new StaggeredGridLayoutManager(1  , StaggeredGridLayoutManager.VERTICAL);
        }

      recyclerView.setLayoutManager(layoutManager);
      // Change animations are switched off after attaching; the cast needs the recycler's animator
      // to be a SimpleItemAnimator, which the default animator is.
      recyclerView.setAdapter(audioAdapter);
      ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A notification is requested when the activity leaves the foreground in onPause and again
        // when it stops.
        player.createNotification();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.createNotification();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is killed only here, after the activity's own teardown.
        player.kill();
    }

    @Override
    public void onCompletedAudio() {

    }

    @Override
    public void onContinueAudio(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onJcpError(@NonNull Throwable throwable) {

    }

    @Override
    public void onPaused(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onPathError(@NonNull JcAudio jcAudio) {

    }

    @Override
    public void onPlaying(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onPreparedAudio(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onStopped(@NonNull JcStatus jcStatus) {

    }

    /**
     * Of the listener callbacks, only time changes are passed on, to updateProgress; the rest take
     * no action.
     */
    @Override
    public void onTimeChanged(@NonNull JcStatus jcStatus) {
        updateProgress(jcStatus);
    }



    private void updateProgress(JcStatus status) {

    }
}
