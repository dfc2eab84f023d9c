/*
 * Home-screen banner that cross-fades between images, switching every five seconds. Two stacked
 * ImageViews take turns: switchImage loads the next dataList entry into the hidden view, makes it
 * the shown one and starts a 1.5 s animator that raises its alpha while lowering the other's. A
 * self-reposting Runnable on the main-thread handler drives the rotation, and startAutoPlay first
 * clears all pending posts, so a single chain runs at a time. dataList starts with two bundled
 * asset images and is replaced by the server's list when getBannerData returns one.
 */
package com.elralio.smarthome.ui.main.smart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elralio.smarthome.support.api.AppApiUnit;
import com.elralio.smarthome.support.api.CommonApiListener;
import com.elralio.smarthome.support.api.bean.BannerDataBean;
import com.elralio.smarthome.support.api.bean.BannerListBean;
import com.elralio.smarthome.support.image.GlideUtil;
import com.elralio.smarthome.ui.home.widget.IHomeWidget;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends FrameLayout implements IHomeWidget {

    private static final long ANIMATION_DURATION = 1500L;
    private static final long DELAY_TIME = 5000;
    private static final boolean isLoadDataFromNet = true;
    /**
     * Two layered views: showIndex names the one on top and visible, (showIndex + 1) % 2 the one
     * fading out or hidden behind it.
     */
    private final ImageView[] iv_image = new ImageView[2];
    private final List<BannerDataBean> dataList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ValueAnimator animator;
    /**
     * showIndex is always 0 or 1; imageIndex is the dataList position of the image currently
     * shown.
     */
    private int showIndex = 0;
    private int imageIndex = 0;

    private final Runnable switchImageTask = new Runnable() {
        @Override
        public void run() {
            switchImage();
            // The rotation ends once the view has left its window; attaching it again restarts it.
            if (isAttachedToWindow()) {
                handler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public HomeBannerView(Context context) {
        super(context);
        init(context);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        iv_image[0] = createImageView();
        iv_image[1] = createImageView();
        addView(iv_image[0], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(iv_image[1], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // View 0 starts opaque and view 1 transparent, so only the first image is visible before
        // any fade.
        iv_image[showIndex].setAlpha(1f);
        iv_image[(showIndex + 1) % 2].setAlpha(0f);

        // Each frame the animated value becomes the incoming view's alpha and 1 minus it the
        // outgoing view's; at 0.3 the new image is 30% opaque and the old one 70%.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                iv_image[showIndex].setAlpha((float) animation.getAnimatedValue());
                iv_image[(showIndex + 1) % 2].setAlpha(1 - (float) animation.getAnimatedValue());
            }
        });

        getDataNet();
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    private void getDataNet() {
        // Bundled assets go in first so the banner has images to show before the server replies,
        // or if it never does.
        dataList.clear();
        BannerDataBean bean = new BannerDataBean();
        bean.imageUrl = "file:///android_asset/banner/image_banner0.png";
        dataList.add(bean);
        bean = new BannerDataBean();
        bean.imageUrl = "file:///android_asset/banner/image_banner1.png";
        dataList.add(bean);

        if (!dataList.isEmpty()) {
            displayImage(dataList.get(0), iv_image[showIndex]);
        }
        // Starts the 5 s timer; the first switch then puts dataList[1] into view 1 and fades it
        // in.
        startAutoPlay();

        AppApiUnit.getInstance().getBannerData(new CommonApiListener<BannerListBean>() {
            @Override
            public void onSuccess(BannerListBean bean) {
                 if(bean.advs != null) {
                     // A null advs keeps the current list. An empty one leaves switchImage
                     // returning early on each tick; the chain keeps reposting. imageIndex is kept
                     // and wraps by the new size at the next switch.
                     dataList.clear();
                     dataList.addAll(bean.advs);
                     // Restarting resets the timer, so the first server image appears a full five
                     // seconds after the reply.
                     startAutoPlay();
                 }
            }

            @Override
            public void onFail(int errCode, String msg) {

            }
        });
    }

    private void switchImage() {
        // nothing to rotate through when the server sent no banners
        if (dataList.isEmpty()) {
            return;
        }
        // Both indices advance together: with three banners imageIndex runs 0,1,2,0 while
        // showIndex alternates 0,1,0,1, so each new image lands in the view that is currently
        // hidden.
        showIndex = (showIndex + 1) % 2;
        imageIndex = (imageIndex + 1) % dataList.size();
        displayImage(dataList.get(imageIndex), iv_image[showIndex]);
        // The update listener reads showIndex on every frame, so it has to be changed before the
        // animator starts.
        animator.start();
    }

    private void displayImage(BannerDataBean bean, ImageView imageView) {
        GlideUtil.loadIcon(getContext(), bean.imageUrl, imageView);
    }

    private void startAutoPlay() {
        stopAutoPlay();
        if (handler != null) {
            handler.postDelayed(switchImageTask, DELAY_TIME);
        }
    }

    private void stopAutoPlay() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, which here
            // means any queued switchImageTask.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the rotation that switchImageTask stopped reposting once the view left its
        // window.
        startAutoPlay();
    }

    @Override
    public void onBindViewHolder() {
        // Binding restarts the rotation and recycling cancels it, so a recycled banner stops
        // switching images while off screen.
        startAutoPlay();
    }

    @Override
    public void onViewRecycled() {
        stopAutoPlay();
    }

}
