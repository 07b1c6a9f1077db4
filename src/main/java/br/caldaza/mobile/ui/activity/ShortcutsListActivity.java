/*
 * Lists the navigation destinations that are not yet placed on the home screen's tiles, and stores
 * the one the user picks as the tile at the position given in the launching Intent. onCreate
 * builds the list on a worker thread from the drawer menu, leaving out home, the log-out group and
 * every item already on a tile. It then attaches the list to the RecyclerView on the UI thread.
 * onShortcutClick, the adapter's callback, maps the picked item to a class name and an icon, hands
 * a filled TileData to TileManager.replaceTile and finishes with RESULT_OK.
 */
package br.caldaza.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.tile.TileData;
import br.caldaza.mobile.tile.TileManager;
import br.caldaza.mobile.ui.adapter.ShortcutAdapter;

import butterknife.BindView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShortcutsListActivity extends BaseActivity implements ShortcutAdapter.OnShortcutClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.shortcuts_list)
    RecyclerView recyclerView;

    /**
     * Assigned on the worker thread and read in the runOnUiThread block that attaches it.
     */
    ShortcutAdapter shortcutsAdapter;
    /**
     * Set in onCreate before the worker starts, so buildShortcutMenu can read the current tiles.
     */
    TileManager tileManager;

    @Override
    protected String getScreenName() {
        return "Listagem de Atalhos";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortcuts_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays visible until the adapter is attached on the UI thread.
        progressBar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        tileManager = TileManager.getInstance(this);

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The menu and adapter are built off the main thread. The RecyclerView is touched only
        // inside the runOnUiThread block below. The executor is shut down once the work is
        // handed to it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                shortcutsAdapter = new ShortcutAdapter(buildShortcutMenu(),
                        ShortcutsListActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setLayoutManager(new LinearLayoutManager(ShortcutsListActivity.this));
                        recyclerView.setAdapter(shortcutsAdapter);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
        // shutdown lets the queued task finish and then ends the thread. onCreate does not wait
        // for it.
        executor.shutdown();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            this.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShortcutClick(MenuItem menuItem) {

        Intent intent = getIntent();
        // The tile slot to fill. Without the extra it is 0.
        int position = intent.getIntExtra("position", 0);
        int menuId = menuItem.getItemId();
        // The title serves both as the analytics label and as the tile's title.
        String title = menuItem.getTitle().toString();
        // An item that neither helper lists gives an empty class name and icon 0, and both are
        // stored as they are.
        String activity = classNameForMenuItem(menuItem.getItemId());
        int icon = iconForMenuItem(menuItem.getItemId());

        AnalyticsTracker.trackClick(getApplicationContext(), "Home Interativa", "Escolher Atalho",
                title);

        TileData tileData = new TileData();
        tileData.setPosition(position);
        tileData.setTitle(title);
        tileData.setActivityName(activity);
        // Marks the slot as holding a shortcut. The id keeps the menu item id so that
        // buildShortcutMenu can hide this item next time.
        tileData.setTileEmpty(false);
        tileData.setId(menuId);
        tileData.setIcon(icon);

        // TileManager stores the new tile for that slot. setResult with RESULT_OK and finish then
        // return to the caller.
        tileManager.replaceTile(position, tileData);

        setResult(Activity.RESULT_OK);
        finish();
    }

    private Menu buildShortcutMenu() {

        // The PopupMenu serves only as a source of an empty Menu to inflate into, and it is not
        // shown here.
        PopupMenu popupMenu = new PopupMenu(this, null);
        Menu menu = popupMenu.getMenu();
        getMenuInflater().inflate(R.menu.drawer_menu, menu);
        // Log-out and home are never offered as shortcuts.
        menu.removeGroup(R.id.log_out_item);
        menu.removeItem(R.id.nav_home);

        // Removing by id hides items that are already on a tile. removeItem ignores any id that is
        // not in the menu.
        for (TileData tile : tileManager.getTiles()) {
            menu.removeItem(tile.getId());
        }

        return menu;
    }

    /**
     * Maps a menu item id to the fully qualified name of its activity; for example,
     * R.id.nav_grades gives StudentGradesActivity's canonical name. Any other id returns the empty
     * string.
     */
    private String classNameForMenuItem(int index) {

        String itemName = "";

        switch (index) {

            case R.id.nav_frequency:
                itemName = StudentFrequencyActivity.class.getCanonicalName();
                break;
            case R.id.nav_grades:
                itemName = StudentGradesActivity.class.getCanonicalName();
                break;
            case R.id.nav_school_records:
                itemName = SchoolRecordActivity.class.getCanonicalName();
                break;
            case R.id.nav_bank_splip_list:
                itemName = BankSlipListActivity.class.getCanonicalName();
                break;
            case R.id.nav_timesheet:
                itemName = TimeSheetActivity.class.getCanonicalName();
                break;
            case R.id.nav_exam_dates:
                itemName = ExamDatesActivity.class.getCanonicalName();
                break;
            case R.id.nav_guide:
                itemName = GuideActivity.class.getCanonicalName();
                break;
            case R.id.nav_requirements:
                itemName = RequirementActivity.class.getCanonicalName();
                break;
            case R.id.nav_schedule_exams:
                itemName = ExamSchedulingActivity.class.getCanonicalName();
                break;
            case R.id.nav_scheduled_service:
                itemName = ScheduledServiceActivity.class.getCanonicalName();
                break;
            case R.id.nav_dis_online:
                itemName = DiscOnlineActivity.class.getCanonicalName();
                break;
            case R.id.nav_repositorio:
                itemName = RepositorioActivity.class.getCanonicalName();
                break;
        }

        return itemName;
    }

    /**
     * Runs parallel to classNameForMenuItem over the same twelve ids. It returns the item's
     * drawable id, or 0 for any other id.
     */
    private int iconForMenuItem(int index) {

        int icon = 0;

        switch (index) {

            case R.id.nav_frequency:
                icon = R.drawable.ic_menu_frequencia;
                break;
            case R.id.nav_grades:
                icon = R.drawable.ic_menu_notas;
                break;
            case R.id.nav_school_records:
                icon = R.drawable.ic_menu_historico;
                break;
            case R.id.nav_bank_splip_list:
                icon = R.drawable.ic_menu_boleto;
                break;
            case R.id.nav_timesheet:
                icon = R.drawable.ic_menu_quadro_horario;
                break;
            case R.id.nav_exam_dates:
                icon = R.drawable.ic_menu_data_prova;
                break;
            case R.id.nav_guide:
                icon = R.drawable.ic_menu_manual;
                break;
            case R.id.nav_requirements:
                icon = R.drawable.ic_menu_requerimentos;
                break;
            case R.id.nav_schedule_exams:
                icon = R.drawable.ic_agendar_prova;
                break;
            case R.id.nav_scheduled_service:
                icon = R.drawable.ic_menu_atendimento_agendado;
                break;
            case R.id.nav_dis_online:
                icon = R.drawable.ic_menu_wa;
                break;
            case R.id.nav_repositorio:
                icon = R.drawable.ic_menu_repositorio;
                break;
        }

        return icon;
    }
}
