/*
 * Adapter that always shows exactly one row inflated from the placeholder layout. Nothing is bound
 * to it, so the row shows whatever the layout itself defines.
 */
package com.velrodor.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.resources.ResourceIds;

public class PlaceholderAdapter extends RecyclerView.Adapter<SimpleViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A fixed count of 1, regardless of any data.
        return 1;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = inflater.inflate(ResourceIds.placeholder_item, parent, false);

        return new SimpleViewHolder(view);
    }
}
