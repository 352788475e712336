/*
 * Shows a row of related-video thumbnails and hands the clicked video straight to the listener,
 * with no role or quota checks.
 */
package com.elnenex.elkashaf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elnenex.elkashaf.Models.VideoModel;
import com.elnenex.elkashaf.R;

import java.util.List;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.ViewHolder> {

    private Context context;
    private List<VideoModel> videos;
    private OnVideoClickListener listener;

    public interface OnVideoClickListener {
        void onClick(VideoModel video);
    }

    public RelatedVideoAdapter(Context context, List<VideoModel> videos, OnVideoClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_related_videos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Expects every video to have a non-null url; a null one throws NullPointerException on
        // the next line.
        VideoModel video = videos.get(position);

        // Load thumbnail
        String thumbnailUrl = video.url.replace("/upload/", "/upload/so_1/");
        // "/upload/" becomes "/upload/so_1/" for the thumbnail, e.g. "a/upload/c.mp4" to
        // "a/upload/so_1/c.mp4".
        Glide.with(context).load(thumbnailUrl).into(holder.thumbnail);

        holder.itemView.setOnClickListener(v -> {
            // A null listener makes the click do nothing.
            if (listener != null) listener.onClick(video);
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.relatedVideoThumbnail);
        }
    }
}
