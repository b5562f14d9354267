/*
 * Feeds a RecyclerView with one row per font asset path, inflating recycle_adapter rows and giving
 * each row's TextView the typeface loaded from that path.
 */
package com.brabevio.logo.maker;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontAdapter extends RecyclerView.Adapter {

    Context context;

    String[] fontNames;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((FontViewHolder) holder, position);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FontAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }


    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontView;


        public FontViewHolder(View v) {
            super(v);
            fontView = (TextView) v.findViewById(R.id.adap_textview_font);
        }
    }

    public FontViewHolder createHolder(ViewGroup parent, int i) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_adapter, parent, false);
        return new FontViewHolder(v);

    }


    /**
     * Typeface.createFromAsset reads the file again on every bind. A path that is not among the
     * assets makes it throw a RuntimeException.
     */
    public void bindHolder(FontViewHolder holder, int pos) {
        Typeface face = Typeface.createFromAsset(context.getAssets(),
                fontNames[pos]);
        holder.fontView.setTypeface(face);
    }

    @Override
    public int getItemCount() {
        // The count follows the array passed to the constructor, so a null array throws here.
        return fontNames.length;
    }

}
