/*
 * Shape that draws a horizontal bar split into equal-width segments, one per color, along the
 * vertical centre.
 */
package com.handmark.pulltorefresh.library.smooth;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ColorsShape extends Shape {
    private float mStrokeWidth;
    private int[] mColors;
    public ColorsShape(float strokeWidth,int[] colors){
        mStrokeWidth = strokeWidth;
        mColors = colors;
    }

    public float getStrokeWidth(){
        return mStrokeWidth;
    }
    public void setStrokeWidth(float strokeWidth){
        mStrokeWidth = strokeWidth;
    }
    public int[] getColors(){
        return mColors;
    }
    public void setColors(int[] colors){
        mColors = colors;
    }
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Each color gets an equal share of the width. For example, 4 colors give 0.25, so with a
        // width of 200 the segments run 0–50, 50–100, 100–150 and 150–200. With an empty array the
        // loop draws nothing.
        float mPerWidth = 1f / mColors.length;
        paint.setStrokeWidth(mStrokeWidth);
        int index = 0;
        for(int color:mColors){
            paint.setColor(color);
            // The pre-increment makes each segment's end the next segment's start, so the segments
            // meet without gaps.
            canvas.drawLine(index*mPerWidth*getWidth(),getHeight()/2f,(++index)*mPerWidth*getWidth(),getHeight()/2f, paint);
        }

    }
}
