// Stand-in for the HSL colour picker library com.madrapps.pikolo, which no registry serves:
// the listener the app subclasses to receive picked colours.
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener {

    public void onColorSelected(int color) {
    }
}
