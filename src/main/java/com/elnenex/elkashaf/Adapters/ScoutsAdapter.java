/*
 * Displays scouts with a name, a profile picture loaded by Glide, and a verification tick. The
 * adapter only displays data and attaches no click handling.
 */
package com.elnenex.elkashaf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elnenex.elkashaf.Models.ScoutModel;
import com.elnenex.elkashaf.R;

import java.util.List;

public class ScoutsAdapter extends RecyclerView.Adapter<ScoutsAdapter.ViewHolder> {
    private Context context;
    private List<ScoutModel> list;

    public ScoutsAdapter(Context context, List<ScoutModel> list) {
        this.context = context;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.item_scouts,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind sets every view in the row, so a reused holder shows nothing left over from
        // another scout.
        ScoutModel scout=list.get(position);

        holder.name.setText(scout.getName());
        // Loads only a non-empty URL; a null one is skipped as well.
        if (scout.getProfileImageUrl() != null && !scout.getProfileImageUrl().isEmpty()) {
            Glide.with(context)
                    .load(scout.getProfileImageUrl())
                    .into(holder.image);
        } else {
            // Clearing cancels any pending load and removes the previous scout's picture from a
            // reused row.
            Glide.with(context).clear(holder.image);
        }
        // The tick is hidden with GONE, so it takes no space for unverified scouts.
        if (scout.isVerified()) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() { return list.size();    }

    /**
     * Caches the row's image, tick and name views once per inflation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView image,tick;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image=itemView.findViewById(R.id.scoutViewProfileImg);
            name=itemView.findViewById(R.id.scoutViewName);
            tick=itemView.findViewById(R.id.blueTickScoutView);

        }
    }
}
