/*
 * Shows news channels as grid cards with a thumbnail, a title and a favourite heart, colored from
 * a shuffled copy of the NewsUtils palette. bindVideo loads each thumbnail with Picasso while a
 * rotation animation runs, and records the outcome in the Firebase database under the channel's
 * language and name. Toggling the heart moves the channel to the front or end of the shared list
 * and saves the favourite names through NewsUtils. A tap plays the video in VideosActivity when
 * that activity accepts it, otherwise through the YouTube app or the watch web page.
 */
package com.veldavia.ub4android.regionalnews.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.veldavia.ub4android.regionalnews.ChannelState;
import com.veldavia.ub4android.regionalnews.NewsChannel;
import com.veldavia.ub4android.regionalnews.NewsUtils;
import com.veldavia.ub4android.regionalnews.R;
import com.veldavia.ub4android.regionalnews.ui.Activities.VideosActivity;

import java.util.ArrayList;
import java.util.Collections;

public class VideoAdapter extends RecyclerView.Adapter
{

    Activity activity;
    private ArrayList<String> colors = new ArrayList<>();
    /**
     * Root under which thumbnail load results are written, keyed first by language and then by
     * channel name.
     */
    private DatabaseReference database;
    /**
     * The caller's list, reordered in place whenever a favourite is toggled.
     */
    private final ArrayList<NewsChannel> videos;


    public VideoAdapter(Activity activity, ArrayList<NewsChannel> videos,DatabaseReference database)
    {
        this.activity = activity;
        this.videos = videos;
        this.database = database;

        colors.addAll(NewsUtils.colors);
        Collections.shuffle(colors);
    }


    @Override
    public int getItemCount()
    {
        // Keep at least one color per item
        while(colors.size() < videos.size())
        {
            colors.addAll(NewsUtils.colors);
            Collections.shuffle(colors);
        }

        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        bindVideo((VideoHolder) holder,position);
    }

    public VideoHolder createHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_layout_grid_, parent, false);

        return new VideoHolder(v);
    }

    public void bindVideo(final VideoHolder holder, final int position)
    {
        final NewsChannel channel = videos.get(position);
        holder.titleText.setText(channel.name);

        // Holders are recycled, so the heart must be set in both branches on each bind to match
        // channel.selected.
        if(channel.selected)
        {
            holder.favouriteIcon.setImageResource(R.drawable.ic_favorite);
        }
        else
        {
            holder.favouriteIcon.setImageResource(R.drawable.ic_favorite_border);
        }

        // A fresh animation is loaded on each bind and spins the thumbnail for 5000 ms per cycle
        // until one of the Picasso callbacks clears it.
        Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        rotation.setDuration(5000);

        holder.thumbnail.startAnimation(rotation);
        // A loaded thumbnail clears the channel's database entry, a failed one marks it
        Picasso.with(activity)
                .load("https://img.youtube.com/vi/"+channel.videoId+"/default.jpg")
                .placeholder(R.drawable.loading)
                .error(R.drawable.not_available)
                .into(holder.thumbnail, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        // Keys replace spaces with underscores and newlines with hyphens, so a
                        // language of North West becomes North_West; writing null deletes that
                        // node in Firebase.
                        database.child(channel.language.replaceAll(" ","_").replaceAll("\n","-")).child(channel.name.replaceAll(" ","_").replaceAll("\n","-")).setValue(null);
                        holder.thumbnail.clearAnimation();
                    }

                    @Override
                    public void onError()
                    {
                        // On failure, a ChannelState built with true is stored under the same key
                        // that the success path deletes.
                        ChannelState state = new ChannelState(channel,true);
                        database.child(channel.language.replaceAll(" ","_").replaceAll("\n","-")).child(channel.name.replaceAll(" ","_").replaceAll("\n","-")).setValue(state);
                        holder.thumbnail.clearAnimation();
                    }
                });

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is read at click time, since favourite toggles move rows after they
                // were bound.
                playVideo(holder.getAdapterPosition());
            }
        });

        holder.favouriteIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is flipped on the shared NewsChannel object, and remove takes out its
                // first matching entry before it is reinserted, so the list keeps one entry for
                // it.
                channel.selected = !channel.selected;
                videos.remove(channel);

                ArrayList<String> favorites = NewsUtils.getFavorites(activity);
                if(channel.selected)
                {
                    videos.add(0,channel);
                    // The holder's current position is the move source; for example, a channel at
                    // row 4 becomes row 0, and rows 0 to 3 each shift down by one.
                    notifyItemMoved(holder.getAdapterPosition(),0);
                    favorites.add(channel.name);
                    holder.favouriteIcon.setImageResource(R.drawable.ic_favorite);
                }
                else
                {
                    // An unselected channel goes after all other entries.
                    videos.add(channel);
                    notifyItemMoved(holder.getAdapterPosition(),videos.size()-1);
                    // ArrayList.remove drops only the first matching name.
                    favorites.remove(channel.name);
                    holder.favouriteIcon.setImageResource(R.drawable.ic_favorite_border);
                }

                // The whole updated list is written back on each toggle.
                NewsUtils.saveFavorites(activity,favorites);
            }
        });

        // Uses the bind-time position, so a moved row keeps its old color until it is bound again.
        holder.applyColors(holder.itemView,position);
    }

    class VideoHolder extends RecyclerView.ViewHolder
    {

        TextView titleText;
        ImageView thumbnail;
        ImageView favouriteIcon;
        LinearLayout container;
        View leftView;
        View bottomView;
        View rightView;
        View topView;

        public VideoHolder(View v)
        {
            super(v);
            titleText = (TextView) v.findViewById(R.id.movie_name);
            thumbnail = (ImageView) v.findViewById(R.id.movie_image);
            favouriteIcon = (ImageView) v.findViewById(R.id.favouriteIV);
            container = (LinearLayout) v.findViewById(R.id.linearlayout1);
            leftView = v.findViewById(R.id.viewLeft);
            bottomView = v.findViewById(R.id.viewBottom);
            rightView = v.findViewById(R.id.viewRight);
            topView = v.findViewById(R.id.viewTop);
        }

        public void applyColors(View v, int position)
        {
            // Each frame part takes the row's color, which needs colors to be longer than
            // position; getItemCount ensures this.
            int color = Color.parseColor(colors.get(position));
            // The heart always uses the first palette entry, so it has the same color on every
            // card.
            favouriteIcon.setColorFilter(Color.parseColor(colors.get(0)));
            container.setBackgroundColor(color);
            leftView.setBackgroundColor(color);
            bottomView.setBackgroundColor(color);
            rightView.setBackgroundColor(color);
            topView.setBackgroundColor(color);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy.
     */
    public ArrayList<String> getColors()
    {
        return colors;
    }

    /**
     * The instanceof test short-circuits first, so the cast happens only for a VideosActivity; a
     * false return from its playVideo also falls through to an external intent. The position must
     * be a valid index into videos.
     */
    public void playVideo(int position)
    {
        // Play inside the app if possible, otherwise hand over to YouTube
        if(!(activity instanceof  VideosActivity) || !((VideosActivity) activity).playVideo(videos.get(position).videoId))
        {
            // If the YouTube app is installed, its vnd.youtube URI opens the app directly;
            // otherwise the watch page goes to whatever handles web links.
            Intent intent;
            if (activity.getPackageManager().getLaunchIntentForPackage("com.google.android.youtube") != null)
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videos.get(position).videoId));
            else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videos.get(position).videoId));
            // The extra is only a request, and the receiving app decides whether to read it.
            intent.putExtra("force_fullscreen",true);
            activity.startActivity(intent);
        }
    }
}
