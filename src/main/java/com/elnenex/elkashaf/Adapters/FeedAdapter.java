/*
 * Lists ordinary feed videos, showing each one's thumbnail, upload date and title. Once a Firebase
 * read of Users/<userId> returns, the title is replaced by the player's name, and position, birth
 * year and city are filled in. A tag check stops a late reply from writing into a row that now
 * shows another video. Clicks go through handleVideoClick, which uses userId and role from
 * USER_SESSION preferences. Scouts play only while premium or within their trial. Players play
 * their own uploads freely and others' uploads until five plays are counted for the current day
 * under VideoLimits.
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
 * Holds the caller's list as passed in; callers must notify the adapter after changing it.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

    private Context context;
    private List<VideoModel> list;
    /**
     * Checked for null before every use, so a null value makes allowed clicks do nothing.
     */
    private OnVideoClickListener listener;

    public interface OnVideoClickListener {
        void onClick(VideoModel video);
    }

    public FeedAdapter(Context context, List<VideoModel> list, OnVideoClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_normal_videos, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        VideoModel model = list.get(position);

        // Default title while loading (safety); no other video's details meanwhile
        holder.itemView.setTag(model);
        // The title shows until the lookup returns, and the other fields are emptied so a reused
        // row does not keep the previous video's details.
        holder.name.setText(model.title);
        holder.position.setText("");
        holder.birth.setText("");
        holder.city.setText("");

        // Thumbnail
        if (model.url != null && !model.url.isEmpty()) {
            // The thumbnail URL gets "so_1/" inserted after "/upload/", e.g. "a/upload/b.mp4"
            // becomes "a/upload/so_1/b.mp4"; null or empty URLs skip loading.
            String thumbnailUrl = model.url.replace("/upload/", "/upload/so_1/");
            Glide.with(context).load(thumbnailUrl).into(holder.thumbnail);
        }

        // Upload date
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // timestamp is treated as epoch milliseconds; a value of 0 formats as 01/01/1970 in zones
        // at or east of UTC.
        holder.date.setText(sdf.format(new Date(model.timestamp)));

        // Get player info from Users node
        if (model.userId != null && !model.userId.isEmpty()) {

            // Skipped for a null or empty userId, leaving the title as the name and the other
            // fields blank.
            FirebaseDatabase.getInstance().getReference("Users")
                    .child(model.userId)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // The reference comparison against the tag discards replies meant for
                            // a video this holder no longer shows.
                            if (!snapshot.exists() || holder.itemView.getTag() != model) return;

                            // READ USER DATA (not videos)
                            String playerName = snapshot.child("name").getValue(String.class);
                            String playerPos = snapshot.child("position").getValue(String.class);
                            String dob = snapshot.child("dob").getValue(String.class); // e.g. "12-04-2005"
                            String city = snapshot.child("city").getValue(String.class);

                            // NAME
                            holder.name.setText(playerName != null ? playerName : model.title);

                            // POSITION
                            holder.position.setText(playerPos != null ? playerPos : "");


                            // BIRTH YEAR (last four characters, supports "dd-MM-yyyy")
                            if (dob != null && dob.length() >= 4) {
                                // Takes the last four characters, so "12-04-2005" gives "2005";
                                // any value of four or more characters is cut the same way without
                                // checking the format.
                                holder.birth.setText(dob.substring(dob.length() - 4));
                            } else {
                                holder.birth.setText("");
                            }


                            // CITY
                            holder.city.setText(city != null ? city : "");
                        }

                        // Errors are ignored; the row keeps the title and blank fields.
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {}
                    });
        }

        // Captures the model bound now, so clicks always act on the video currently shown.
        holder.itemView.setOnClickListener(v -> {
            handleVideoClick(model);
        });
    }

    private void handleVideoClick(VideoModel model) {

        // Defaults of "" for userId and "player" for role mean a session without a role is treated
        // as a player.
        SharedPreferences pref = context.getSharedPreferences("USER_SESSION", Context.MODE_PRIVATE);
        String currentUserId = pref.getString("userId", "");
        String role = pref.getString("role", "player");

        // A video with no userId is never counted as the viewer's own.
        boolean isOwnVideo = model.userId != null && model.userId.equals(currentUserId);

        // Scout Logic
        if (role.equals("scout")) {

            DatabaseReference userRef = FirebaseDatabase.getInstance()
                    .getReference("Users")
                    .child(currentUserId);

            userRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // A scout with no Users record gets no feedback and no playback.
                    if (!snapshot.exists()) return;

                    Boolean isPremium = snapshot.child("isPremium").getValue(Boolean.class);
                    Long trialEnd = snapshot.child("trialEnd").getValue(Long.class);

                    long now = System.currentTimeMillis();

                    // Premium wins over the trial check; a null flag is not premium.
                    if (isPremium != null && isPremium) {
                        // Premium -> playable
                        if (listener != null) listener.onClick(model);
                        return;
                    }

                    // The trial is still valid at the exact trialEnd millisecond and ends just
                    // after it.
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

            // Ends the scout path so scouts bypass the player quota entirely.
            return;
        }

        // Player watching own video
        if (isOwnVideo) {
            // Own uploads neither read nor increase the daily counter.
            if (listener != null) listener.onClick(model);
            return;
        }

        // Player watching others -> track daily quota
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Each day has its own child keyed by local date, so yesterday's count is never read
        // today.
        DatabaseReference limitRef = FirebaseDatabase.getInstance()
                .getReference("VideoLimits")
                .child(currentUserId)
                .child(today);

        limitRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Starts at zero when today's node does not exist yet.
                int videosWatchedToday = 0;
                if (snapshot.exists()) {
                    Integer count = snapshot.getValue(Integer.class);
                    if (count != null) videosWatchedToday = count;
                }

                final int DAILY_LIMIT = 5;

                // A stored 4 passes, is rewritten as 5 and plays; a stored 5 stops here with the
                // toast and no write.
                if (videosWatchedToday >= DAILY_LIMIT) {
                    Toast.makeText(context,
                            "You\u2019ve reached today\u2019s limit (" + DAILY_LIMIT + " videos). Try again tomorrow.",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Increment quota
                limitRef.setValue(videosWatchedToday + 1);

                // Allow playback
                if (listener != null) listener.onClick(model);
            }

            // A failed quota read neither counts nor plays.
            @Override
            public void onCancelled(@NonNull DatabaseError error) { }
        });
    }

    @Override
    public int getItemCount() { return list.size(); }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name, date, position, birth, city;

        public ViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.normalVideoThumbnail);
            name = v.findViewById(R.id.normalVideoName);
            date = v.findViewById(R.id.normalVideoUploadDate);
            position = v.findViewById(R.id.normalVideoPosition);
            birth = v.findViewById(R.id.normalVideoBirth);
            city = v.findViewById(R.id.normalVideoCity);
        }
    }
}
