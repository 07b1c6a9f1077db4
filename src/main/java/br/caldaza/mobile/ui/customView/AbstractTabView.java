/*
 * Base for frame layouts whose layout and view lookups come from subclasses. Construction inflates
 * the subclass layout into the frame and calls initViews. attachTo later adds the view to a parent
 * and then runs setUp. The fragment manager and tab layout are only stored here, for subclasses to
 * read through the getters.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AbstractTabView extends FrameLayout {

    private FragmentManager fragmentManager;
    private TabLayout tabLayout;
    private View contentView;

    public AbstractTabView(Context context) {
        this(context, null);
    }

    public AbstractTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because inflate is given this as its root, it attaches the layout to the frame and
        // returns the frame itself, so contentView refers to this view.
        contentView = LayoutInflater.from(context).inflate(getContentView(), this);
        // initViews runs inside this superclass constructor, so a subclass's own field
        // initializers have not yet run when it executes.
        initViews();
    }

    public abstract int getContentView();

    public abstract void initViews();

    public abstract void setUp();

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void attachTo(ViewGroup viewGroup) {
        viewGroup.addView(this);
        setUp();
    }


}
