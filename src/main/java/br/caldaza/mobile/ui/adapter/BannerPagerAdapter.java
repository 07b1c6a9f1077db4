/*
 * Serves banners to a ViewPager as a seemingly endless carousel: getCount reports a thousand times
 * the banner count, and instantiateItem maps each position back onto the list by modulo. Each page
 * is a new CarouselItemView loaded from its banner's image URL, and it is clickable only when the
 * target is not blank. startAutoScroll moves the pager one page per timer period and
 * stopAutoScroll cancels it. The timer thread posts to a Handler made on the calling thread, so
 * the page change runs on that thread's Looper.
 */
package br.caldaza.mobile.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.service.response.Banner;
import br.caldaza.mobile.ui.customView.CarouselItemView;
import org.apache.commons.lang3.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerPagerAdapter extends PagerAdapter {

    private BannerClickListener listener;

    /**
     * Static, so it is shared by all instances and holds the size of the list given to the latest
     * constructor. With an empty list, getCount is 0, so the modulo below never runs with a zero
     * divisor.
     */
    public static int bannerCount;

    private Timer autoScrollTimer;

    private Context context;
    private List<Banner> banners;

    public BannerPagerAdapter(Context context, List<Banner> items) {
        super();
        this.banners = items;
        this.context = context;
        bannerCount = items.size();
    }

    @Override
    public int getCount() {
        // Large multiple of the banner count so the pager appears endless
        return banners.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CarouselItemView bannerLayout = new CarouselItemView(context);
        // With 3 banners, position 7 gives index 1.
        final int index = position % bannerCount;
        final String target = banners.get(index).getTarget();
        final String title = banners.get(index).getTitle();
        bannerLayout.setImageUri(Uri.parse(banners.get(index).getImageUrl()));
        if(StringUtils.isNotBlank(target)) {
            bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read without a null check, so setListener must be called before
                    // a banner with a target can be tapped.
                    listener.onBannerClick(target, title);
                }
            });
        }
        container.addView(bannerLayout);
        return bannerLayout;
    }

    public void setListener(BannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((CarouselItemView) object);
    }

    /**
     * start is the delay before the first step and period the interval, both in milliseconds as
     * Timer.schedule takes them. Each call replaces autoScrollTimer with a new Timer without
     * cancelling the old one, so stopAutoScroll reaches only the latest.
     */
    public void startAutoScroll(final ViewPager viewPager, long start, long period) {
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        };
        this.autoScrollTimer = new Timer();
        this.autoScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, start, period);
    }

    public void stopAutoScroll() {
        if(this.autoScrollTimer != null) {
            // cancel stops future runs, and purge drops the cancelled tasks from the timer's
            // queue.
            this.autoScrollTimer.cancel();
            this.autoScrollTimer.purge();
        }
    }

    public interface BannerClickListener {
        void onBannerClick(String target, String title);
    }

}
