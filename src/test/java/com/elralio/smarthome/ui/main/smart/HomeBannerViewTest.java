/*
 * Checks the home banner's rotation with native graphics so that bitmap pixels can be read. The
 * local banners must alternate, and once the cloud publishes a banner image, a newly built view
 * must show it while the replaced view stops turning. A banner is recognised by the top-left pixel
 * colour of whichever of the view's two image children is fully opaque. Time is advanced on the
 * main looper's clock in 6.5 s steps.
 */
package com.elralio.smarthome.ui.main.smart;

import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.elralio.smarthome.standin.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeBannerViewTest {
    /**
     * Top-left ARGB pixel colours of the two local banners and of the image the cloud serves;
     * getPixel returns the alpha byte too, so it is included.
     */
    private static final int BANNER0 = 0xFFFB8C00;
    private static final int BANNER1 = 0xFF00897B;
    private static final int FROM_SERVER = 0xFF43A047;

    /**
     * The view holds two ImageViews, and only the one at alpha 1 counts as shown.
     */
    private static boolean shows(HomeBannerView banner, int color) {
        for (int i = 0; i < 2; i++) {
            ImageView imageView = (ImageView) banner.getChildAt(i);
            Drawable drawable = imageView.getDrawable();
            if (imageView.getAlpha() == 1f && drawable instanceof BitmapDrawable
                    && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the main looper's clock on by 6.5 s, taken as one rotation step.
     */
    private static void nextBanner() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
    }

    @Test
    public void localBannersRotateUntilTheServersReplaceThem() throws Exception {
        CloudStandIn cloud = CloudStandIn.get();
        cloud.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBannerView local = new HomeBannerView(activity);
        activity.setContentView(local);
        waitFor(() -> shows(local, BANNER0));
        nextBanner();
        waitFor(() -> shows(local, BANNER1));
        nextBanner();
        waitFor(() -> shows(local, BANNER0));

        // The colour is passed without its alpha byte, as the RGB of the image for the cloud to
        // serve.
        cloud.setBanners(cloud.imageUrl(FROM_SERVER & 0xFFFFFF));
        HomeBannerView fromServer = new HomeBannerView(activity);
        activity.setContentView(fromServer);
        // Each poll advances one rotation step until the view shows the cloud's image.
        waitFor(() -> {
            nextBanner();
            return shows(fromServer, FROM_SERVER);
        });
        // out of its window, the first banner turns no more
        nextBanner();
        float alpha = local.getChildAt(0).getAlpha();
        nextBanner();
        assertEquals(alpha, local.getChildAt(0).getAlpha(), 0f);
    }
}
