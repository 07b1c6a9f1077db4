/*
 * Binds the four views that NotificationListActivity uses: toolbar, notification list, coordinator
 * layout and empty-state frame, each looked up in source as a required view of the given type. No
 * click handling is bound, so the unbinder only keeps the activity and, on unbind, nulls those
 * four fields and forgets it.
 */
package br.caldaza.mobile.ui.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NotificationListActivity$$ViewBinder<T extends NotificationListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new NotificationListActivityUnbinder<>(target, finder, source);
    }

    protected static class NotificationListActivityUnbinder<T extends NotificationListActivity> implements Unbinder {
        protected T target;

        protected NotificationListActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Each findRequiredViewAsType checks that the id exists and casts to the given class,
            // so a wrong view type in the layout fails here rather than later in the activity.
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.notificationList = finder.findRequiredViewAsType(source, R.id.notification_list, "field 'notificationList'", RecyclerView.class);
            target.coordinatorLayout = finder.findRequiredViewAsType(source, R.id.list_notification_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
            target.frameNoNotifications = finder.findRequiredViewAsType(source, R.id.no_notification, "field 'frameNoNotifications'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one already cleared target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.toolbar = null;
            target.notificationList = null;
            target.coordinatorLayout = null;
            target.frameNoNotifications = null;

            this.target = null;
        }
    }
}
