// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry serves: a sticker
// drawing its text (one line per '\n') with its own paint, sized to the text plus a small padding.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float maxTextSize;
    private int color = Color.BLACK;
    private int alpha = 255;
    private Shader shader;

    public TextSticker(Context context) {
        this.context = context;
        paint.setTextAlign(Paint.Align.CENTER);
        setMaxTextSize(20);
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    /** Kept apart from the colour, so it holds in whichever order the two are set. */
    @Override
    public TextSticker setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** In sp; also becomes the current size until resizeText shrinks it. */
    public TextSticker setMaxTextSize(float size) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics());
        paint.setTextSize(maxTextSize);
        return this;
    }

    public TextSticker setTextColor(int color) {
        this.color = color;
        return this;
    }

    /** Fills the letters with the bitmap, tiled, instead of the plain colour. */
    public TextSticker setTextshader(Bitmap bitmap) {
        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return this;
    }

    /** Largest whole pixel size up to the max at which the widest line fits 80% of the screen width. */
    public TextSticker resizeText() {
        float limit = context.getResources().getDisplayMetrics().widthPixels * 0.8f;
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > 1 && textWidth() > limit) {
            paint.setTextSize(--size);
        }
        return this;
    }

    private String[] lines() {
        return text.split("\n");
    }

    private float textWidth() {
        float width = 0;
        for (String line : lines()) {
            width = Math.max(width, paint.measureText(line));
        }
        return width;
    }

    private float padding() {
        return paint.getTextSize() / 4;
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, paint.getTextSize());
    }

    @Override
    public int getWidth() {
        return (int) Math.ceil(textWidth() + 2 * padding());
    }

    @Override
    public int getHeight() {
        return (int) Math.ceil(lines().length * lineHeight() + 2 * padding());
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setShader(shader);
        String[] lines = lines();
        float x = getWidth() / 2f, top = padding() - paint.getFontMetrics().ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, top + i * lineHeight(), paint);
        }
    }
}
