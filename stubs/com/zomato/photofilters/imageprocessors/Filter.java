// Stand-in for the photo filter library com.zomato.photofilters, which no registry serves:
// a filter is a small set of parameters applied in Java to the bitmap's pixels.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Filter {

    private final float brightness, contrast, saturation, gamma;
    private final int tint;

    /**
     * @param brightness added to each channel (-255..255)
     * @param contrast   scales each channel around 128 (1 = unchanged)
     * @param saturation scales the distance from grey (0 = black and white, 1 = unchanged)
     * @param gamma      tone curve exponent (below 1 lightens, above 1 darkens)
     * @param tint       colour laid over every pixel; its alpha is the strength (0 = none)
     */
    public Filter(float brightness, float contrast, float saturation, float gamma, int tint) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.gamma = gamma;
        this.tint = tint;
    }

    /** Filters the pixels of the given mutable bitmap in place and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // tone curve, contrast and brightness as one lookup table
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) {
            curve[i] = clamp((255 * Math.pow(i / 255.0, gamma) - 128) * contrast + 128 + brightness);
        }
        float a = Color.alpha(tint) / 255f;

        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = curve[Color.red(c)], g = curve[Color.green(c)], b = curve[Color.blue(c)];
            float grey = 0.3f * r + 0.59f * g + 0.11f * b;
            r = clamp(grey + (r - grey) * saturation);
            g = clamp(grey + (g - grey) * saturation);
            b = clamp(grey + (b - grey) * saturation);
            r = clamp(r + (Color.red(tint) - r) * a);
            g = clamp(g + (Color.green(tint) - g) * a);
            b = clamp(b + (Color.blue(tint) - b) * a);
            pixels[i] = Color.argb(Color.alpha(c), r, g, b);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
