/*
 * Shows a list of communities in a RecyclerView by inflating the subclass's item layout and
 * filling its R.id.name text. When showEnd answers true, one extra last row shows the see_all
 * text, and clicks on it go to onEndItemClicked instead of onItemClick. The list is kept by
 * reference, so callers who change it must send RecyclerView's usual notify calls.
 */
package com.zalterix.community;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalterix.amino.R;
import com.zalterix.model.Community;

import java.util.List;

public abstract class CommunityRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Fragment fragment;
    private final List<Community> list;

    public CommunityRecycleAdapter(Fragment fragment, List<Community> list) {
        this.fragment = fragment;
        this.list = list;
    }

    protected abstract boolean showEnd();

    protected abstract int itemLayoutId();

    protected abstract void onItemClick(Community community);

    protected void onEndItemClicked(View view) {
    }

    @Override
    public int getItemCount() {
        // With three communities and showEnd true this is 4, and position 3 is the end row.
        return list.size() + (showEnd() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId(), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.name);
        // Reachable only when showEnd adds the extra row; otherwise positions stop at list.size()
        // - 1.
        if (position == list.size()) {
            name.setText(fragment.getString(R.string.see_all));
            holder.itemView.setOnClickListener(this::onEndItemClicked);
        } else {
            final Community community = list.get(position);
            name.setText(community.name);
            // The community is captured at each bind, so a recycled holder gets the listener for
            // its current row.
            holder.itemView.setOnClickListener(v -> onItemClick(community));
        }
    }
}
