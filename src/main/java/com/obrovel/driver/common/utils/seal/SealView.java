/*
 * Draws a red seal on a square white bitmap: a stroked ring, a filled five-pointed star at the
 * centre, and the company name set character by character along the upper arc. All three parts use
 * one anti-aliased paint, whose style, stroke and text settings change between the steps.
 */
package com.obrovel.driver.common.utils.seal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 生成圆形红色印章图片：外圈、沿圈排列的公司名称、中间五角星。白底，可直接用于打印。
 */
public class SealView {

    /**
     * @param lineWidth   外圈线宽(px)
     * @param companyName 公司名称
     * @param size        图片边长(px)
     */
    public static Bitmap DrawDeal(int lineWidth, String companyName, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        float center = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);

        // 外圈
        float ringRadius = center - lineWidth;
        // ringRadius = center - lineWidth leaves half a stroke of margin outside the ring. For
        // example, size 300 and lineWidth 6 give radius 144, with the stroke spanning 141 to 147.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        canvas.drawCircle(center, center, ringRadius, paint);

        // 五角星
        paint.setStyle(Paint.Style.FILL);
        float outer = size / 6f;
        float inner = outer * 0.382f;
        Path star = new Path();
        // Vertices alternate between the outer and inner radius, 36 degrees apart, starting
        // straight up at -90 degrees; ten points give five tips.
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? outer : inner;
            double angle = Math.toRadians(-90 + i * 36);
            float x = center + (float) (r * Math.cos(angle));
            float y = center + (float) (r * Math.sin(angle));
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
        canvas.drawPath(star, paint);

        // 公司名称：均匀分布在上方240度的圆弧上，字头朝外
        if (companyName != null && companyName.length() > 0) {
            int count = companyName.length();
            float textSize = size / 8f;
            float textRadius = ringRadius - lineWidth * 3 - textSize;
            // Caps the size so that count characters fit along the 240-degree arc, then recomputes
            // the radius for the final size. With size 300 and lineWidth 6, textSize starts at
            // 37.5 and textRadius at 88.5, giving an arc of about 370.7. Five characters keep
            // 37.5, but twelve shrink to about 30.9.
            textSize = Math.min(textSize, (float) (textRadius * Math.toRadians(240)) / count);
            textRadius = ringRadius - lineWidth * 3 - textSize;
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                canvas.save();
                // Character i is centred at -120 + 240(i+0.5)/count degrees from the top; for
                // example, 4 characters sit at -90, -30, 30 and 90. Drawing at the rotated top
                // keeps each glyph upright facing outward.
                canvas.rotate(-120 + 240f * (i + 0.5f) / count, center, center);
                canvas.drawText(String.valueOf(companyName.charAt(i)), center, center - textRadius, paint);
                canvas.restore();
            }
        }
        return bitmap;
    }
}
