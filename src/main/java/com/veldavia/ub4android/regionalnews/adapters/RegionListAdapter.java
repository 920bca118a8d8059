/*
 * Shows a list of region names in a RecyclerView, each row's frame, icon, arrow and text colored
 * from a shuffled copy of the shared palette in NewsUtils. getItemCount grows the color list
 * before the RecyclerView binds rows, so bindItem and applyColors can index it by position.
 * Tapping a row hands its name and position to MainActivity.openVideos.
 */
package com.veldavia.ub4android.regionalnews.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavia.ub4android.regionalnews.NewsUtils;
import com.veldavia.ub4android.regionalnews.R;
import com.veldavia.ub4android.regionalnews.ui.Activities.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class RegionListAdapter extends RecyclerView.Adapter
{
    /**
     * The constructor replaces this with the caller's list itself, not a copy.
     */
    ArrayList<String> items = new ArrayList<>();
    /**
     * One color string per row, indexed by adapter position, and grown in getItemCount.
     */
    private ArrayList<String> colors = new ArrayList<>();
    /**
     * Must be a MainActivity, because the click handler casts it.
     */
    Activity activity;

    public RegionListAdapter(ArrayList<String> items, Activity activity)
    {
        this.items = items;
        this.activity = activity;
        colors.addAll(NewsUtils.colors);
        // Shuffling gives each adapter instance its own color order.
        Collections.shuffle(colors);
    }


    @Override
    public int getItemCount()
    {
        // Keep at least one color per item
        while(colors.size() < items.size())
        {
            // Each pass appends and reshuffles the whole list, so colors of rows already shown may
            // change on rebind. With the 18-color palette and 40 items, two passes give 54 colors.
            colors.addAll(NewsUtils.colors);
            Collections.shuffle(colors);
        }

        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        bindItem((RegionHolder) holder,position);
    }

    public RegionHolder createHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item2, parent, false);
        return new RegionHolder(v);
    }

    public void bindItem(RegionHolder holder, final int position)
    {
        final String name = items.get(position);

        // Concatenating with an empty string shows a null name as the text null instead of
        // failing.
        holder.nameText.setText(""+name);

        // Name and position are captured at bind time, and the cast to MainActivity throws
        // ClassCastException on click if the adapter was given any other activity.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((MainActivity)activity).openVideos(name,position);
            }
        });

        holder.applyColors(holder.itemView,position);
    }

    class RegionHolder extends RecyclerView.ViewHolder
    {
        TextView nameText;
        ImageView arrowIcon;
        ImageView icon;

        View leftView;
        View bottomView;
        View rightView;
        View topView;

        public RegionHolder(View v)
        {
            super(v);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            arrowIcon = (ImageView) v.findViewById(R.id.forwardArrowIV);
            icon = (ImageView) v.findViewById(R.id.icon);
            leftView = v.findViewById(R.id.viewLeft);
            bottomView = v.findViewById(R.id.viewBottom);
            rightView = v.findViewById(R.id.viewRight);
            topView = v.findViewById(R.id.viewTop);
        }

        public void applyColors(View v, int position)
        {
            // Needs colors.size() greater than position, which getItemCount ensures; the four
            // frame views and the icon all share the row's color.
            int color = Color.parseColor(colors.get(position));
            leftView.setBackgroundColor(color);
            bottomView.setBackgroundColor(color);
            rightView.setBackgroundColor(color);
            topView.setBackgroundColor(color);
            icon.setColorFilter(color);
            // Arrow and text take the last and second-to-last entries, so they match on every row
            // but change when getItemCount grows and reshuffles the list.
            arrowIcon.setColorFilter(Color.parseColor(colors.get(colors.size() - 1)));
            nameText.setTextColor(Color.parseColor(colors.get(colors.size() - 2)));
        }
    }

    /**
     * Returns the adapter's own list, so a caller's changes alter the colors of rows bound
     * afterwards.
     */
    public ArrayList<String> getColors()
    {
        return colors;
    }
}
