/*
 * Application object that holds state shared across activities. Its working bitmap is read by
 * Effect_acivity for filtering and replaced there with the saved snapshot before Share_activity
 * opens. It also holds a color, a position, a ready flag and a caption. Both colors start as red.
 * Nothing is saved to storage, so values last only as long as the process.
 */
package com.brabevio.logo.maker;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

public class Global extends Application {

    Bitmap bitmap;
    private int position = 0;
    private boolean ready;
    private int color;

    String caption;
    private int secondaryColor;

    public Global() {

        this.color = Color.RED;
        this.secondaryColor = Color.RED;

    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }


}
