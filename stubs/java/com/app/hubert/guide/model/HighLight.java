// Replaces the unserved library class com.app.hubert.guide.model.HighLight: a view that a guide page
// leaves uncovered, in a shape, grown (or shrunk, when negative) by a padding in px.
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE
    }

    public final View view;
    public final Shape shape;
    public final int padding;

    public HighLight(View view, Shape shape, int padding) {
        this.view = view;
        this.shape = shape;
        this.padding = padding;
    }
}
