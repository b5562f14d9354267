/*
 * Supplies a grid with one cell per drawable resource id, reusing cell views and loading each
 * image through Glide.
 */
package com.brabevio.logo.maker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    Integer[] images;

    public ImageGridAdapter(Context context, Integer[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId give null and 0 for every position, so callers must use the
        // position itself to find the image.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View cellView = convertView;
        // A recycled cell is reused as it is; only a null convertView leads to a new inflation.
        if (cellView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cellView = inflater
                    .inflate(R.layout.grid_boy_adapter, parent, false);
        }

        final ImageView imageView = (ImageView) cellView
                .findViewById(R.id.grid_image);

        // Glide loads the resource id at this position, shows a half-size thumbnail first and
        // cross-fades to the full image. DiskCacheStrategy.ALL keeps both the source and the
        // resized result on disk. Loading into a reused ImageView replaces that cell's earlier
        // request.
        Glide.with(context).load(images[position]).fitCenter()
                .thumbnail(0.5f).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        return cellView;
    }
}
