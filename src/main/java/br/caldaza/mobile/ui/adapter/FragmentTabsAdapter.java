/*
 * Backs a tabbed ViewPager with fragments and titles that addFragment adds in pairs, so position n
 * in both lists belongs to the same tab. getPageTitle returns each title wrapped in an
 * OpenSans-Regular typeface span.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import br.caldaza.mobile.application.CaldazaApp;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FragmentTabsAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The only place either list grows, and both grow together, so titles.get(position) always
     * matches fragments.get(position).
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Loads the font through Calligraphy's TypefaceUtils from the app's assets on each call;
        // the span covers the whole title, from 0 to its length.
        CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(CaldazaApp.getInstance().getAssets(), "fonts/OpenSans-Regular.ttf"));
        sb.append(title);
        sb.setSpan(typefaceSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return SpannableString.valueOf(sb);
    }
}
