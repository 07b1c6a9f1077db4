/*
 * Every required lookup runs in the constructor, so a layout missing any of these ids fails at
 * bind time rather than on first use. The avatar is looked up once and reused as both a field and
 * a click source. The three click views are kept so that unbind can detach their listeners before
 * dropping the array and the activity.
 */
package br.caldaza.mobile.ui.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the home screen's views and routes clicks on the avatar, the registration and the drawer
 * header to goToStudentCard. unbind reverses both.
 */
public final class HomeActivity$$ViewBinder implements ViewBinder<HomeActivity> {
  @Override
  public Unbinder bind(Finder finder, HomeActivity target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  private static final class InnerUnbinder implements Unbinder {
    private HomeActivity target;

    /**
     * The views that received click listeners, kept only so unbind can remove them; null after
     * unbind.
     */
    private View[] clickViews;

    InnerUnbinder(final HomeActivity target, Finder finder, Object source) {
      this.target = target;

      target.carouselViewPager = finder.findRequiredViewAsType(source, R.id.carousel_view_pager, "field 'carouselViewPager'", ViewPager.class);
      target.dotsLayout = finder.findRequiredViewAsType(source, R.id.viewPagerCountDots, "field 'dotsLayout'", LinearLayout.class);
      target.drawer = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
      target.navigationView = finder.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.container_bricks, "field 'recyclerView'", RecyclerView.class);
      target.registrationCode = finder.findRequiredViewAsType(source, R.id.registration_info, "field 'registrationCode'", TextView.class);
      // This one lookup serves both the studentAvatar field and the first click view, so its
      // description names both.
      View view = finder.findRequiredView(source, R.id.home_student_card_avatar, "field 'studentAvatar' and method 'goToStudentCard'");
      // castView converts the already found view to the type of the studentAvatar field, inferred
      // from this assignment.
      target.studentAvatar = finder.castView(view, R.id.home_student_card_avatar, "field 'studentAvatar'");
      target.studentName = finder.findRequiredViewAsType(source, R.id.student_name, "field 'studentName'", TextView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      // The registration holder and the navigation header are bound only for clicks; the activity
      // has no fields for them.
      clickViews = new View[] {view,
          finder.findRequiredView(source, R.id.registration_holder, "method 'goToStudentCard'"),
          finder.findRequiredView(source, R.id.nav_header, "method 'goToStudentCard'")};
      for (View clickView : clickViews) {
        // Each view gets its own debouncing listener, and all of them call the same
        // goToStudentCard on the captured activity.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.goToStudentCard();
          }
        });
      }
    }

    @Override
    public void unbind() {
      HomeActivity target = this.target;
      // target is null after the first unbind, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.carouselViewPager = null;
      target.dotsLayout = null;
      target.drawer = null;
      target.navigationView = null;
      target.progressBar = null;
      target.recyclerView = null;
      target.registrationCode = null;
      target.studentAvatar = null;
      target.studentName = null;
      target.toolbar = null;

      // Removing the listeners stops these views from holding the activity through their anonymous
      // click handlers.
      for (View clickView : clickViews) {
        clickView.setOnClickListener(null);
      }
      clickViews = null;

      this.target = null;
    }
  }
}
