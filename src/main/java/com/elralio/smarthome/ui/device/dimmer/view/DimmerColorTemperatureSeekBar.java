/*
 * Draws a colour temperature slider: a rounded track filled with a horizontal three-stop gradient
 * and, while enabled, a downward triangle thumb above it. Progress maps to a pixel x as
 * getProgress() * width / max. The track starts at top = thumbSize + thumbMarginBottom, below the
 * thumb strip. The gradient shader is cached and rebuilt when the width changes. A disabled view
 * draws the track at half opacity and hides the thumb.
 */
package com.elralio.smarthome.ui.device.dimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.elralio.smarthome.support.util.DisplayUtil;

import java.util.Arrays;

@SuppressWarnings("all")
public class DimmerColorTemperatureSeekBar extends AppCompatSeekBar {
    
    private Paint paint; //滑块画笔
    private Paint backgroundPaint;
    private LinearGradient shader;
    private float radius;
    private int thumbSize;
    private int thumbMarginBottom;
    private final Path thumbPath = new Path();
    private final ShapeDrawable drawable;
    private final ShapeDrawable backgroundDrawable;
    private final RoundRectShape roundRectShape;
    /**
     * Filled while radius is still 0; init() overwrites every entry with the 12dp radius.
     */
    float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    /**
     * Stops pair up with mPositions by index: the first colour sits at the left edge, the second
     * at the middle, the third at the right.
     */
    final static private int[] mColors = new int[]{0xFFFFD683, 0xFFF1F1F1, 0xFF0E94E7};
    final static private float[] mPositions = new float[]{0.f, 0.5f, 1.0f};
    
    private int savedWidth, savedHeight;
    
    public DimmerColorTemperatureSeekBar(Context context) {
        super(context);
        
        roundRectShape = new RoundRectShape(outerR, null, null);
        drawable = new ShapeDrawable(roundRectShape);
        backgroundDrawable = new ShapeDrawable(roundRectShape);
        
        init(context);
    }
    
    public DimmerColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        roundRectShape = new RoundRectShape(outerR, null, null);
        drawable = new ShapeDrawable(roundRectShape);
        backgroundDrawable = new ShapeDrawable(roundRectShape);
        
        init(context);
    }
    
    public DimmerColorTemperatureSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        roundRectShape = new RoundRectShape(outerR, null, null);
        drawable = new ShapeDrawable(roundRectShape);
        backgroundDrawable = new ShapeDrawable(roundRectShape);
        
        init(context);
    }
    
    private void init(Context context) {
        
        // progress背景
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFB8069);
        
        radius = DisplayUtil.dip2Pix(context, 12);
        Arrays.fill(outerR, radius);
        
        thumbSize = DisplayUtil.dip2Pix(context, 8);
        thumbMarginBottom = thumbSize / 2;
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth();     // 控制宽度
        int height = getHeight();   // 控制高度
        int max = getMax();         // 最大值
        float progress = (float) (getProgress() * width) / max;
        int left = 0;               // 起始位置
        
        int top = thumbSize + thumbMarginBottom;  // 控制高度起始位置
        
        // The gradient ends at x = width, so the shader is rebuilt when the width changes; a
        // height change alone keeps the cached one, as the gradient varies only along x.
        if (shader == null || savedWidth != width) {
            savedWidth = width;
            savedHeight = height;
            shader = new LinearGradient(0, 0, width, 0, mColors, mPositions, Shader.TileMode.MIRROR);
        }
        
        // Set on every frame since the paint keeps the alpha from the previous one: 255 is opaque
        // when enabled, 128 about half when disabled.
        if (isEnabled()) {
            backgroundDrawable.getPaint().setAlpha(255);
        } else {
            backgroundDrawable.getPaint().setAlpha(128);
        }
        backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
        // With a shader set, the paint's colours come from the gradient; the alpha set above still
        // applies.
        backgroundDrawable.getPaint().setShader(shader);
        backgroundDrawable.setBounds(left, top, width, height);
        backgroundDrawable.draw(canvas);
        
        if (isEnabled()) {
            // 画滑块
            thumbPath.reset();
            thumbPath.moveTo(progress, thumbSize);
            thumbPath.lineTo(progress + thumbSize / 2.0f, 0);
            thumbPath.lineTo(progress - thumbSize / 2.0f, 0);
            thumbPath.close();
            canvas.drawPath(thumbPath, paint);
        }
    }
}
