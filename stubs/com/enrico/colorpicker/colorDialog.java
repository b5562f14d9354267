// Stand-in for the colour picker library com.enrico.colorpicker, which no registry serves: a dialog of
// eight colour swatches that reports the tapped one to the activity and marks the remembered one.
package com.enrico.colorpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class colorDialog {

    /** Implemented by the activity that opens the picker. */
    public interface ColorSelectedListener {
        void onColorSelection(DialogFragment dialogFragment, int color);
    }

    static final int[] COLORS = {Color.BLACK, Color.WHITE, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("colorDialog", Context.MODE_PRIVATE);
    }

    public static void showColorPicker(FragmentActivity activity, int key) {
        PickerFragment fragment = new PickerFragment();
        Bundle args = new Bundle();
        args.putInt("key", key);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "colorDialog" + key);
    }

    /** Remembers the colour for the key, so the picker marks it the next time it opens. */
    public static void setPickerColor(Context context, int key, int color) {
        prefs(context).edit().putInt("color" + key, color).apply();
    }

    /** Its view is one row of swatches; the remembered colour's is selected and shows a check mark. */
    public static class PickerFragment extends DialogFragment {

        public PickerFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getActivity();
            String key = "color" + getArguments().getInt("key");
            SharedPreferences prefs = prefs(context);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(size / 4, size / 4, size / 4, size / 4);
            row.setBackgroundColor(Color.LTGRAY); // so the white swatch shows
            for (final int color : COLORS) {
                TextView swatch = new TextView(context);
                swatch.setBackgroundColor(color);
                swatch.setGravity(Gravity.CENTER);
                if (prefs.contains(key) && prefs.getInt(key, 0) == color) {
                    swatch.setSelected(true);
                    swatch.setText("\u2713");
                    int light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
                    swatch.setTextColor(light > 160000 ? Color.BLACK : Color.WHITE);
                }
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ColorSelectedListener) getActivity()).onColorSelection(PickerFragment.this, color);
                        dismiss();
                    }
                });
                row.addView(swatch, new LinearLayout.LayoutParams(size, size));
            }
            return row;
        }
    }
}
