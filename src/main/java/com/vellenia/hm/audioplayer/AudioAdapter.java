/*
 * Binds the player's JcAudio list to rows of a RecyclerView, showing each title with a share
 * button, and reports row taps to a listener by adapter position. The activity supplies the list
 * and a context in the constructor and registers an OnItemClickListener. The view holder's click
 * handler reads that listener at tap time, so it can be set or replaced after the rows exist.
 * Sharing builds its intent from the constructor's context, not from the row's view.
 */
package com.vellenia.hm.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.hm.jcplayer.model.JcAudio;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioAdapterViewHolder> {
    /**
     * Used as given, not copied; a null list shows zero rows through getItemCount.
     */
    private List<JcAudio> jcAudioList;

    private OnItemClickListener mListener;

    private Context context;


    public AudioAdapter(List<JcAudio> jcAudioList,Context context) {
        this.jcAudioList = jcAudioList;
        this.context = context;
        // Stable ids come from getItemId, which returns the position itself, so row 3 has id 3.
        setHasStableIds(true);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public AudioAdapter.AudioAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false);
        return new AudioAdapter.AudioAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioAdapter.AudioAdapterViewHolder holder, int position) {
        String title = jcAudioList.get(position).getTitle();
        holder.audioTitle.setText(title);
        // The row view is tagged with its JcAudio, which is reachable later through getTag on
        // itemView.
        holder.itemView.setTag(jcAudioList.get(position));

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share action does not depend on the row: every button sends the app name as
                // subject and a store listing link built from the package name, through a chooser
                // titled with the rateApp string.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSubject = context.getResources().getString(R.string.app_name);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,shareSubject);
                String shareBodyText = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBodyText);
                context.startActivity(Intent.createChooser(sharingIntent,context.getString(R.string.rateApp)));

            }
        });
    }

    @Override
    public int getItemCount() {
       return jcAudioList == null ? 0 : jcAudioList.size() ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface  OnItemClickListener {
        void  onItemClick (int position);
    }


    class AudioAdapterViewHolder extends RecyclerView.ViewHolder{
      private  TextView audioTitle;
      private ImageView btnShare;

        public AudioAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            audioTitle = itemView.findViewById(R.id.audio_title);
            btnShare = itemView.findViewById(R.id.btnshare);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is registered are ignored.
                    if (mListener != null){
                        mListener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }
}
