/*
 * Shows featured video cards, each with a thumbnail, a featured badge, and the uploader's name,
 * position and city. The uploader details come from a one-shot Firebase read of Users/<userId>. A
 * tag check drops replies that arrive after the row has been reused. A click goes through
 * handleVideoClick, which reads userId and role from the USER_SESSION preferences. A scout may
 * play a video only with a premium flag or an unexpired trial. A player plays their own videos
 * freely, and other videos only while the per-day counter under VideoLimits/<userId>/<date> is
 * below 5; each allowed play raises that counter by one.
 */
package com.elnenex.elkashaf.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnenex.elkashaf.Models.VideoModel;
import com.elnenex.elkashaf.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the caller's list reference as given, so later changes to that list show up only after the
 * caller notifies the adapter.
 */
public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.ViewHolder> {

    Context context;
    List<VideoModel> list;
    /**
     * May be null; every call site checks it before use, so a null listener means the access
     * checks still run but nothing plays.
     */
    OnVideoClickListener listener;

    /**
     * Invoked only once handleVideoClick has allowed playback for the clicked video.
     */
    public interface OnVideoClickListener {
        void onClick(VideoModel video);
    }

    public FeaturedAdapter(Context context, List<VideoModel> list, OnVideoClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_featured, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        VideoModel model = list.get(position);

        if (model.url != null) {
            // Builds the thumbnail address by inserting "so_1/" after "/upload/", so
            // "x/upload/v.mp4" becomes "x/upload/so_1/v.mp4"; a url without "/upload/" is loaded
            // unchanged.
            String thumbnailUrl = model.url.replace("/upload/", "/upload/so_1/");
            Glide.with(context).load(thumbnailUrl).into(holder.thumbnail);
        }

        // Visibility is set both ways because a reused holder keeps whatever visibility the
        // previous binding left.
        holder.featuredLabel.setVisibility(model.isFeatured ? View.VISIBLE : View.GONE);

        // The tag marks which model this holder currently shows, and the fields are cleared so a
        // reused row never shows the previous uploader while the lookup is pending.
        holder.itemView.setTag(model);
        holder.name.setText("");
        holder.position.setText("");
        holder.city.setText("");

        if (model.userId != null) {
            FirebaseDatabase.getInstance().getReference("Users")
                    .child(model.userId)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Uses a reference comparison: if the holder was rebound to another
                            // video before the reply came back, the tag differs and the stale data
                            // is discarded.
                            if (!snapshot.exists() || holder.itemView.getTag() != model) return;

                            String name = snapshot.child("name").getValue(String.class);
                            String position = snapshot.child("position").getValue(String.class);
                            String city = snapshot.child("city").getValue(String.class);

                            // A missing field leaves that text blank, as cleared above.
                            if (name != null) holder.name.setText(name);
                            if (position != null) holder.position.setText(position);
                            if (city != null) holder.city.setText(city);
                        }

                        // On a failed read the three fields stay blank.
                        @Override public void onCancelled(@NonNull DatabaseError error) { }
                    });
        }

        // The lambda captures this binding's model, so each rebind replaces the listener with one
        // for the new video.
        holder.itemView.setOnClickListener(v -> {
            handleVideoClick(model);
        });
    }

    private void handleVideoClick(VideoModel model) {

        // A missing userId becomes the empty string, and a missing role counts as "player", so
        // only an explicit "scout" takes the scout path.
        SharedPreferences pref = context.getSharedPreferences("USER_SESSION", Context.MODE_PRIVATE);
        String currentUserId = pref.getString("userId", "");
        String role = pref.getString("role", "player");

        // False when the video has no userId.
        boolean isOwnVideo = model.userId != null && model.userId.equals(currentUserId);

        // Scout Logic
        if (role.equals("scout")) {

            DatabaseReference userRef = FirebaseDatabase.getInstance()
                    .getReference("Users")
                    .child(currentUserId);

            userRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // If the scout's own record is absent, nothing happens, with no toast and no
                    // playback.
                    if (!snapshot.exists()) return;

                    Boolean isPremium = snapshot.child("isPremium").getValue(Boolean.class);
                    Long trialEnd = snapshot.child("trialEnd").getValue(Long.class);

                    long now = System.currentTimeMillis();

                    // A null isPremium counts as not premium.
                    if (isPremium != null && isPremium) {
                        // Premium -> playable
                        if (listener != null) listener.onClick(model);
                        return;
                    }

                    // trialEnd is compared with System.currentTimeMillis() inclusively; with
                    // trialEnd equal to now the video still plays, and one millisecond later the
                    // toast appears.
                    if (trialEnd != null && now <= trialEnd) {
                        // Trial -> playable
                        if (listener != null) listener.onClick(model);
                        return;
                    }

                    // Trial expired
                    Toast.makeText(context,
                            "Your trial has ended. Upgrade to continue discovering players.",
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) { }
            });

            // Scouts return here, so they never touch the daily quota.
            return;
        }

        // Player watching own video
        if (isOwnVideo) {
            // Own videos play without reading or raising the counter.
            if (listener != null) listener.onClick(model);
            return;
        }

        // Player watching others -> track daily quota
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        DatabaseReference limitRef = FirebaseDatabase.getInstance()
                .getReference("VideoLimits")
                .child(currentUserId)
                .child(today);

        limitRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // An absent node or a non-numeric value counts as zero videos watched.
                int videosWatchedToday = 0;
                if (snapshot.exists()) {
                    Integer count = snapshot.getValue(Integer.class);
                    if (count != null) videosWatchedToday = count;
                }

                // Daily limit: 5 videos
                final int DAILY_LIMIT = 5;

                // With a stored count of 4 the check passes, 5 is written, and the video plays; on
                // the next click 5 >= 5 shows the toast instead.
                if (videosWatchedToday >= DAILY_LIMIT) {
                    Toast.makeText(context,
                            "Daily limit reached. You can watch up to " + DAILY_LIMIT + " videos per day.",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Increment quota
                limitRef.setValue(videosWatchedToday + 1);

                // Allow playback
                if (listener != null) listener.onClick(model);
            }

            // A failed read shows nothing and does not start playback.
            @Override
            public void onCancelled(@NonNull DatabaseError error) { }
        });
    }

    @Override
    public int getItemCount() { return list.size(); }

    /**
     * Caches the card's views once per inflated row so binding avoids repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView name, position, city;
        View featuredLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.featuredThumbnail);
            name = itemView.findViewById(R.id.featuredName);
            position = itemView.findViewById(R.id.featuredPosition);
            city = itemView.findViewById(R.id.featuredCity);
            featuredLabel = itemView.findViewById(R.id.playerFeaturedLabel);
        }
    }
}
