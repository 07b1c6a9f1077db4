/*
 * Lists the notifications held in the app's notification cache and lets the user swipe them away,
 * with an undo. onCreate sets up the toolbar and sends a signed-out user to LoginActivity in a
 * fresh task. onResume rebuilds the screen from the cache each time, either showing the empty
 * frame or attaching an adapter and a swipe handler. A swipe removes the item from the cache at
 * once and the snackbar's undo puts it back. A delayed task dismisses the snackbar and shows the
 * empty frame if nothing remains.
 */
package br.caldaza.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.CaldazaApp;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.domain.model.Announcement;
import br.caldaza.mobile.ui.adapter.NotificationAdapter;

import butterknife.BindView;

public class NotificationListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.notification_list)
    RecyclerView notificationList;
    @BindView(R.id.no_notification)
    LinearLayout frameNoNotifications;
    @BindView(R.id.list_notification_coordinator)
    CoordinatorLayout coordinatorLayout;

    /** The swipe handling of the last resume; the next resume lets it go before adding its own. */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected String getScreenName() {
        return "Listagem de Notificações";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_notification;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        CaldazaApp app = (CaldazaApp) getApplication();
        UserSession session = app.getUserSession();
        // The login screen is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_CLEAR_TASK also clears the existing task.
        if (!session.isLoggedIn()) {
            Intent intent = new Intent(NotificationListActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplication().startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to the screen picks up changes made to the cache
        // meanwhile.
        if (((CaldazaApp) getApplication()).getNotificationCache().getCount() > 0) {

            ((CaldazaApp) getApplication()).getNotificationCache().markClosed();
            frameNoNotifications.setVisibility(View.GONE);

            // The adapter reads the same cache that the swipe and the undo change, so each change
            // is followed by notifyItemRemoved or notifyItemInserted to keep the list in step.
            final NotificationAdapter adapter = new NotificationAdapter(CaldazaApp.getInstance().getNotificationCache());
            notificationList.setAdapter(adapter);
            notificationList.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));

            // Drag flags are 0 and left or right swipes remove an item; onMove returning false
            // keeps rows from being reordered.
            ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                    // The position is captured before removal so undo can reinsert at the same
                    // index: swiping the third row gives position 2, removeNotification(2) takes
                    // it out, and undo calls addNotificationAt(2, removed).
                    final int position = viewHolder.getAdapterPosition();
                    final Announcement removed = ((CaldazaApp) getApplication()).getNotificationCache().removeNotification(viewHolder.getAdapterPosition());
                    adapter.notifyItemRemoved(viewHolder.getAdapterPosition());

                    final Snackbar snackbar = Snackbar.make(coordinatorLayout, "Notificação excluída.", Snackbar.LENGTH_LONG);
                    // A main-looper handler runs the delayed task on the UI thread, where the
                    // snackbar and the frame may be touched.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            snackbar.dismiss();

                            // The empty frame is shown only when the removed item was the last
                            // one left. The null check covers views that were cleared by unbind before
                            // the delay ran.
                            if (adapter.getItemCount() == 0 && frameNoNotifications != null) {
                                frameNoNotifications.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    // After 2000 ms the runnable dismisses the snackbar, which closes the chance
                    // to undo. The empty-frame check waits for the same moment, so undoing the
                    // removal of the last item never shows the empty frame.
                    handler.postDelayed(runnable, 2000);
                    // Undo puts the removed notification back at its old position
                    snackbar.setAction("DESFAZER", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancelling the pending runnable stops the delayed dismiss and
                            // empty-frame check from running after the item is back.
                            handler.removeCallbacks(runnable);
                            ((CaldazaApp) getApplication()).getNotificationCache().addNotificationAt(position, removed);
                            adapter.notifyItemInserted(position);
                        }
                    }).show();

                }
            };

            if (mItemTouchHelper != null) {
                mItemTouchHelper.attachToRecyclerView(null);
            }
            mItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
            mItemTouchHelper.attachToRecyclerView(notificationList);
        } else {
            // With an empty cache the list is left untouched and only the empty frame is shown.
            frameNoNotifications.setVisibility(View.VISIBLE);
        }

    }
}
