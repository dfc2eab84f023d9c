/*
 * Draws a brightness slider: a translucent rounded track, a progress fill clipped to the same
 * rounded shape, a downward triangle thumb above the track and four divider lines. Every
 * coordinate comes from the pixel progress getProgress() * width / max and from top, the track's
 * upper edge below the thumb strip. The fill is painted into a reusable offscreen bitmap and
 * masked with SRC_IN inside a saved layer. The fill and thumb appear only while the view is
 * enabled.
 */
package com.elralio.smarthome.ui.device.dimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.elralio.smarthome.support.util.DisplayUtil;

import java.util.Arrays;

@SuppressWarnings("all")
public class DimmerBrightnessSeekBar extends AppCompatSeekBar {
    
    private Paint cropPaint; //用于剪切背景图的画笔
    private Paint paint; //进度及滑块画笔
    private Paint linePaint;
    private int thumbSize;
    private int thumbMarginBottom;
    private float radius;
    private final Canvas bitmapCanvas = new Canvas();  //绘制Bitmap的画布
    private Bitmap bitmap; //离屏缓存
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final Path thumbPath = new Path();
    private final ShapeDrawable drawable;
    private final ShapeDrawable backgroundDrawable;
    private final RoundRectShape roundRectShape;
    /**
     * Initialisers run before the constructor body, so radius is still 0 here; init() later fills
     * this array with the 12dp radius.
     */
    float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    
    public DimmerBrightnessSeekBar(Context context) {
        super(context);
        
        roundRectShape = new RoundRectShape(outerR, null, null);
        drawable = new ShapeDrawable(roundRectShape);
        backgroundDrawable = new ShapeDrawable(roundRectShape);
        
        init(context);
    }
    
    public DimmerBrightnessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        roundRectShape = new RoundRectShape(outerR, null, null);
        drawable = new ShapeDrawable(roundRectShape);
        backgroundDrawable = new ShapeDrawable(roundRectShape);
        
        init(context);
    }
    
    public DimmerBrightnessSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        roundRectShape = new RoundRectShape(outerR, null, null);
        drawable = new ShapeDrawable(roundRectShape);
        backgroundDrawable = new ShapeDrawable(roundRectShape);
        
        init(context);
    }
    
    private void init(Context context) {
        // 裁切进度部分图片
        cropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cropPaint.setStyle(Paint.Style.FILL);
        cropPaint.setXfermode(xfermode);
        
        // progress背景
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFB8069);
        
        // 画分隔线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2Pix(context, 1));
        linePaint.setColor(0xFFFFFFFF);
        
        radius = DisplayUtil.dip2Pix(context, 12);
        Arrays.fill(outerR, radius);
        
        thumbSize = DisplayUtil.dip2Pix(context, 8);
        // Half the thumb height is left between the triangle's tip and the track, so with
        // thumbSize 8dp the track starts at 12dp.
        thumbMarginBottom = thumbSize / 2;
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth();     // 控制宽度
        int height = getHeight();   // 控制高度
        int max = getMax();         // 最大值
        // The product is cast to float before dividing so the fraction survives: progress 40 of
        // max 100 on a 500px view gives 200.0.
        float progress = (float) (getProgress() * width) / max;
        int left = 0;               // 起始位置
        
        int top = thumbSize + thumbMarginBottom;  // 控制高度起始位置
        
        backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
        // Same RGB as the progress paint but with alpha 0x40, about a quarter opaque, so the
        // unfilled track shows as a faint version of the fill.
        backgroundDrawable.getPaint().setColor(0x40FB8069);
        backgroundDrawable.setBounds(left, top, width, height);
        backgroundDrawable.draw(canvas);
        
        if (isEnabled()) {
            
            // 重新创建Bitmap
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmapCanvas.setBitmap(bitmap);
            }
            
            // 画进度矩形
            bitmapCanvas.drawColor(0, PorterDuff.Mode.SRC);
            bitmapCanvas.drawRect(left, top, progress, height, paint);
            
            // The layer isolates the mask, so SRC_IN tests against the mask alone and not the
            // track beneath; restoreToCount then composites the result.
            int layerId = canvas.saveLayer(0, 0, width, height, null);
            // 绘制圆角遮罩，再用进度图裁切
            drawable.getPaint().setStyle(Paint.Style.FILL);
            drawable.setBounds(left, top, width, height);
            drawable.draw(canvas);
            canvas.drawBitmap(bitmap, 0, 0, cropPaint);
            canvas.restoreToCount(layerId);
            
            // Drawn after the layer is restored, so the thumb isn't masked; its base lies on y=0
            // and its tip at (progress, thumbSize).
            thumbPath.reset();
            thumbPath.moveTo(progress, thumbSize);
            thumbPath.lineTo(progress + thumbSize / 2.0f, 0);
            thumbPath.lineTo(progress - thumbSize / 2.0f, 0);
            thumbPath.close();
            canvas.drawPath(thumbPath, paint);
        }
    
        // 画四条竖线
        int xSpace = width / 5;
        int ySpace = (height - top) / 3;
        for (int i = 1; i < 5; i++) {
            float startY = top + ySpace;
            canvas.drawLine(xSpace * i, startY, xSpace * i, startY + ySpace, linePaint);
        }
    }
}
