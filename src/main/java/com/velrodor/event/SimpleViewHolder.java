/*
 * Minimal RecyclerView holder that only wraps an item view. The timeline holders extend it to add
 * their bindings.
 */
package com.velrodor.event;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
