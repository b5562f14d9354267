/*
 * newInstance stores a category key in the fragment arguments, and onCreateView maps that key to
 * drawable ids through logosOf. It shows those ids in a grid through ImageGridAdapter. A tap draws
 * the chosen drawable onto the static TextEditing.stickerView, then dismisses the parent fragment.
 * That parent must be a DialogFragment, since the click handler casts it to one.
 */
package com.brabevio.logo.maker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;

/**
 * One tab of the logo dialog: a grid of the logos of one category. A tapped logo goes on the
 * editor's canvas as a sticker and the dialog closes.
 */
public class TabFragmentFactory extends Fragment {

    public static TabFragmentFactory newInstance(String key) {
        TabFragmentFactory fragment = new TabFragmentFactory();
        Bundle args = new Bundle();
        // The key lives in the arguments bundle, not a field, so it survives the framework
        // recreating the fragment.
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The logos of each category key that TabDialogFragment passes.
     */
    static Integer[] logosOf(String key) {
        // Any key not listed falls through to the music logos, so a misspelt key still gives a
        // full grid. A null key throws NullPointerException from the string switch.
        switch (key) {
            case "simple":
                return new Integer[]{R.drawable.logo_simple1, R.drawable.logo_simple2, R.drawable.logo_simple3};
            case "threed":
                return new Integer[]{R.drawable.logo_threed1, R.drawable.logo_threed2, R.drawable.logo_threed3};
            case "shape":
                return new Integer[]{R.drawable.logo_shape1, R.drawable.logo_shape2, R.drawable.logo_shape3};
            case "fashion":
                return new Integer[]{R.drawable.logo_fashion1, R.drawable.logo_fashion2, R.drawable.logo_fashion3};
            case "home":
                return new Integer[]{R.drawable.logo_home1, R.drawable.logo_home2, R.drawable.logo_home3};
            default:
                return new Integer[]{R.drawable.logo_music1, R.drawable.logo_music2, R.drawable.logo_music3};
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.tab_fragment, container, false);
        // getArguments is non-null only for fragments made by newInstance. The array is final so
        // the click listener can index it by grid position, for example position 2 gives the third
        // logo.
        final Integer[] logos = logosOf(getArguments().getString("key"));
        grid.setAdapter(new ImageGridAdapter(getContext(), logos));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes to the static stickerView that TextEditing holds, so an editor view must
                // already be in place when a logo is tapped.
                TextEditing.stickerView.addSticker(new DrawableSticker(
                        ContextCompat.getDrawable(getContext(), logos[position])), Sticker.Position.TOP);
                ((DialogFragment) getParentFragment()).dismiss();
            }
        });
        return grid;
    }
}
