// Replaces the unserved library class com.app.hubert.guide.NewbieGuide: shows guide pages one after
// another over the activity (an overlay added to the decor view; a tap goes to the next page), at most
// setShowCounts times per label (the count is kept in SharedPreferences).
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;
        private int showCounts = 1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int showCounts) {
            this.showCounts = showCounts;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /**
         * Unlike the library, whose Builder.show() returns a Controller that can remove the guide
         * later, this one returns nothing.
         */
        public void show() {
            SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
            int shown = sp.getInt(label, 0);
            if (pages.isEmpty() || shown >= showCounts) return;
            sp.edit().putInt(label, shown + 1).apply();
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(new GuideLayout(activity, pages), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Dims the screen except the highlights and shows the current page's layout. */
    static class GuideLayout extends FrameLayout {
        private final List<GuidePage> pages;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int index = -1;

        GuideLayout(Context context, List<GuidePage> pages) {
            super(context);
            this.pages = pages;
            setWillNotDraw(false);
            paint.setColor(0xB3000000);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
            next();
        }

        private void next() {
            removeAllViews();
            if (++index >= pages.size()) {
                ((ViewGroup) getParent()).removeView(this);
                return;
            }
            if (pages.get(index).layoutRes != 0) {
                LayoutInflater.from(getContext()).inflate(pages.get(index).layoutRes, this, true);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            int[] me = new int[2];
            int[] it = new int[2];
            getLocationInWindow(me);
            for (HighLight hl : pages.get(index).highLights) {
                hl.view.getLocationInWindow(it);
                float r = Math.max(hl.view.getWidth(), hl.view.getHeight()) / 2f + hl.padding;
                path.addCircle(it[0] - me[0] + hl.view.getWidth() / 2f, it[1] - me[1] + hl.view.getHeight() / 2f, r, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
