/*
 * Feeds a RecyclerView one row per entry of imageIds. onCreateViewHolder inflates the row layout
 * and keeps its ImageView in an ImageViewHolder, and onBindViewHolder sets the drawable id found
 * at that position.
 */
package com.brabevio.logo.maker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Lists images, one per drawable id held in imageIds.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    Context context;

    /**
     * Held as the caller passed it, not copied. getItemCount and onBindViewHolder read it on every
     * call, so a change to the list shows only after the adapter is notified.
     */
    ArrayList<Integer> imageIds;

    public ImageAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.adap_image);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row gets layout params from it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_image_adapter, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.imageView.setImageResource(imageIds.get(position));
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }
}
