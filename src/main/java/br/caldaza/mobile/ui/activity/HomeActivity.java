/*
 * Runs the home screen: a navigation drawer, a banner carousel with page dots, a student header
 * and a three-column grid of shortcut tiles. onCreate wires the views, presenters and tile grid.
 * onStart attaches the three presenters and, once both storage permissions are granted and the
 * device is connected, asks them to load the photo, banners and student data. The presenters
 * answer through the HomeView and ImageCallback methods, which update the views and the shared
 * UserSession. onPause detaches the presenters and onResume attaches them again.
 */
package br.caldaza.mobile.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.CaldazaApp;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.ImageCallback;
import br.caldaza.mobile.callback.HomeView;
import br.caldaza.mobile.util.PushCategoryHelper;
import br.caldaza.mobile.presenter.HomePresenter;
import br.caldaza.mobile.presenter.StudentDataPresenter;
import br.caldaza.mobile.presenter.PhotoPresenter;
import br.caldaza.mobile.util.CircleTransform;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.response.AlunoResponse;
import br.caldaza.mobile.service.response.Banner;
import br.caldaza.mobile.tile.ShortcutTile;
import br.caldaza.mobile.tile.Tile;
import br.caldaza.mobile.tile.TileData;
import br.caldaza.mobile.tile.TileListAdapter;
import br.caldaza.mobile.tile.TileManager;
import br.caldaza.mobile.tile.TileTouchCallback;
import br.caldaza.mobile.ui.adapter.BannerPagerAdapter;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class HomeActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener, Tile.OnTileClickListener,
        ShortcutTile.OnOptionClickListener, HomeView, ImageCallback {

    @BindView(R.id.carousel_view_pager)       ViewPager       carouselViewPager;
    @BindView(R.id.viewPagerCountDots)        LinearLayout    dotsLayout;
    @BindView(R.id.drawer_layout)             DrawerLayout    drawer;
    @BindView(R.id.nav_view)                  NavigationView  navigationView;
    @BindView(R.id.progress)                  ProgressBar     progressBar;
    @BindView(R.id.container_bricks)          RecyclerView    recyclerView;
    @BindView(R.id.registration_info)         TextView        registrationCode;
    @BindView(R.id.home_student_card_avatar)  ImageView       studentAvatar;
    @BindView(R.id.student_name)              TextView        studentName;
    @BindView(R.id.toolbar)                   Toolbar         toolbar;

    /**
     * Field names do not match the classes: this HomePresenter loads banners and performs logout,
     * while the StudentDataPresenter below, held in homePresenter, loads student data.
     */
    HomePresenter     bannerPresenter;
    PhotoPresenter      photoPresenter;
    StudentDataPresenter    homePresenter;
    UserSession         userSession;
    /**
     * Obtained from TileManager.getInstance in onCreate; the logout confirmation calls
     * clearInstance on it.
     */
    TileManager         tileManager;
    TileListAdapter     tileAdapter;

    /**
     * Number of page dots, taken from the banner list size in showBanners, or 3 when that list is
     * null.
     */
    private int         dotsCount;
    /**
     * Rebuilt by setupDots on every showBanners call; the page listener indexes into it.
     */
    private ImageView[] dots;
    /**
     * Comes from the FIRST_LOGIN intent extra in onCreate, defaulting to false; saveStudent uses
     * it to subscribe push categories only on that first login.
     */
    boolean             firstLogin = false;

    // Highlights the dot matching the banner currently shown
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // The pager position is reduced modulo BannerPagerAdapter.bannerCount to pick a dot. For
            // example, with bannerCount 3, position 7 selects dot 1. The dots array must therefore
            // hold more entries than any such remainder.
            int dotIndex = position % BannerPagerAdapter.bannerCount;
            for (int index = 0; index < HomeActivity.this.dotsCount; index++) {
                HomeActivity.this.dots[index].setBackgroundResource(R.drawable.nonselecteditem_dot);
            }
            // Every dot is reset first, so exactly this one ends up highlighted.
            HomeActivity.this.dots[dotIndex].setBackgroundResource(R.drawable.selecteditem_dot);
        }
    };

    // ------------------------------------------------------------------------
    // Student Data
    // ------------------------------------------------------------------------

    private void saveStudent(AlunoResponse student) {
        // Subscription runs before the session fields are overwritten and receives the raw student
        // response.
        if (firstLogin) {
            PushCategoryHelper.subscribeCategories(getApplicationContext(), student);
        }
        // Course and campus names are slugified before storage, unlike the other fields, which are
        // copied as received.
        userSession.setCourseName(AppUtils.slugify(student.getNomeCurso()));
        userSession.setStudentEmail(student.getEmail());
        userSession.setStudentPhone(student.getTelefone());
        userSession.setUserCpf(student.getCpf());
        userSession.setCampusName(AppUtils.slugify(student.getNomeCampus()));
        userSession.setCampusCode(student.getCodCampusAtual());
        userSession.setRegistration(student.getCodMatricula());
        userSession.setBornDate(student.getDataNascimento());
        userSession.setActualCourseCode(student.getCodCursoAtual());
        userSession.setCourseTypeCode(student.getCodTipoCurso());
        userSession.setUserName(student.getNome());
        userSession.setExpDate(student.getValidadeCarteirinha());
        userSession.setStudentCellphone(student.getTelefoneCelular());
        userSession.setCourseModality(student.getModalidadeCurso());
        userSession.setCourseTypeName(student.getTipoCursoNome());
    }

    private void showLogoutDialog() {
        // The logout choice is tracked with the student's registration before the confirmation
        // dialog appears.
        AnalyticsTracker.trackClick(getApplicationContext(), "Home Interativa", "Logout", userSession.getRegistration());
        new CustomAlertDialog.Builder(this).setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(getString(R.string.alert_msg_confirm_exit))
                .setFirstButton(getString(R.string.alert_btn_txt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only records the choice; the session and tiles stay as they were.
                AnalyticsTracker.trackClick(HomeActivity.this.getApplicationContext(), "Home Interativa",
                        "Alert Logout", "Cancelar");
            }
        }).setSecondButton(getString(R.string.alert_btn_txt_exit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On confirm, the progress bar is shown, tiles are reset and logout is requested
                // with the session's token. onRefresh clears the session before opening the login
                // screen.
                HomeActivity.this.progressBar.setVisibility(View.VISIBLE);
                HomeActivity.this.tileManager.clearInstance();
                HomeActivity.this.bannerPresenter.logout();
            }
        }).build().show();
    }

    private void setupDots() {
        // Old dots are removed first, because showBanners may run more than once and each call
        // replaces the whole set.
        dotsLayout.removeAllViews();
        dots = new ImageView[dotsCount];
        for (int index = 0; index < dotsCount; index++) {
            dots[index] = new ImageView(this);
            dots[index].setBackgroundResource(R.drawable.nonselecteditem_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LinearLayout margins are given in pixels, so dots sit 4 px apart on each side
            // regardless of screen density.
            params.setMargins(4, 0, 4, 0);
            dotsLayout.addView(dots[index], params);
        }
        // With zero banners the array is empty, and this guard avoids indexing dots[0].
        if (dotsCount > 0) {
            dots[0].setBackgroundResource(R.drawable.selecteditem_dot);
        }
    }

    // ------------------------------------------------------------------------
    // Callbacks
    // ------------------------------------------------------------------------

    @Override
    public void onOptionClick(int position) {
        // The clicked position is ignored; the whole tile grid is redrawn so the chosen shortcut
        // shows up.
        tileAdapter.notifyDataSetChanged();
    }

    @Override
    public void showImage(Bitmap bitmap) {
        // The bitmap is stored in the session only when both storage permissions are granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            userSession.setAvatar(photoPresenter.encodeBitmap(bitmap));
        }
        // If a stored avatar exists, Picasso loads it with memory and network caching off, resized
        // to 200 by 200 and cropped to a circle. Otherwise the received bitmap is
        // circle-transformed and shown directly.
        if (userSession.hasAvatar()) {
            Picasso.with(getApplicationContext()).load(userSession.getAvatar())
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.ic_profile).resize(200, 200).transform(new CircleTransform())
                    .into(studentAvatar);
        } else {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), new CircleTransform().transform(bitmap));
            studentAvatar.setImageDrawable(drawable);
        }
    }

    @Override
    public void onTileClick(TileData tile) {
        // An empty tile opens the shortcut picker for result code 2, passing the tile position.
        // onActivityResult refreshes the grid when that result is RESULT_OK.
        if (tile.isTileEmpty()) {
            Intent intent = new Intent(this, ShortcutsListActivity.class);
            intent.putExtra("position", tile.getPosition());
            startActivityForResult(intent, 2);
        } else {
            openShortcut(tile.getTitle(), tile.getActivityClass());
        }
    }

    @Override
    public void showStudent(AlunoResponse student) {
        // The student is saved into the session first, and the header is then filled from the
        // session, so it shows exactly what was stored.
        progressBar.setVisibility(View.GONE);
        saveStudent(student);
        studentName.setText(userSession.getUserName());
        registrationCode.setText("Matr\u00edcula: " + userSession.getRegistration());
    }

    @Override
    public void showError(String message) {
        // After an image error, the stored avatar path is dropped.
        userSession.removeKey("avatar");
    }

    /**
     * Tracks the shortcut by its title and starts the target activity from the application
     * context.
     */
    void openShortcut(String name, Class activityClass) {
        AnalyticsTracker.trackClick(getApplicationContext(), "Home Interativa", "Atalho", name);
        startActivity(new Intent(getApplicationContext(), activityClass));
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // The previous adapter's auto-scroll is stopped before it is replaced, so a repeated call
        // leaves only one carousel timer running.
        BannerPagerAdapter oldAdapter = (BannerPagerAdapter) carouselViewPager.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.stopAutoScroll();
        }
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(this, banners);
        // A null banner list makes size() throw, and the dot count then falls back to 3.
        try {
            dotsCount = banners.size();
            Log.d("dotsCount:", "" + dotsCount);
        } catch (NullPointerException e) {
            Log.e("NullPointerException: ", e.getMessage());
            dotsCount = 3;
        }
        carouselViewPager.setAdapter(bannerAdapter);
        bannerAdapter.setListener(new BannerPagerAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(final String url, final String title) {
                // Tapping a banner asks for confirmation before leaving the app, and records the
                // banner title.
                AnalyticsTracker.trackClick(HomeActivity.this, "Home Interativa", "Click no Banner", title);
                new CustomAlertDialog.Builder(HomeActivity.this)
                        .setTitle(HomeActivity.this.getString(R.string.custom_alert_title_attention))
                        .setMessage(HomeActivity.this.getString(R.string.alert_msg_external_link))
                        .setFirstButton(HomeActivity.this.getString(R.string.alert_btn_txt_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.trackClick(HomeActivity.this.getApplicationContext(), "Home Interativa",
                                "Banner - " + title, "Cancelar");
                    }
                }).setSecondButton(HomeActivity.this.getString(R.string.alert_btn_txt_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            AnalyticsTracker.trackClick(HomeActivity.this.getApplicationContext(), "Home Interativa",
                                    "Banner - " + title, "OK");
                            // The banner URL is opened with ACTION_VIEW. If no installed app can
                            // handle it, ActivityNotFoundException is caught and a toast explains
                            // that no browser is available.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            HomeActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(HomeActivity.this.getApplicationContext(),
                                    HomeActivity.this.getString(R.string.no_browser_app_installed_msg), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }).build().show();
            }
        });
        // Dots are built only after dotsCount is set above, and before the listener is added,
        // because onPageSelected reads the dots array.
        setupDots();
        carouselViewPager.addOnPageChangeListener(pageChangeListener);
        // Auto-scroll starts on the new adapter, with both timing arguments set to 4000.
        bannerAdapter.startAutoScroll(carouselViewPager, 4000L, 4000L);
    }

    void selectNavItem(int itemId) {
        MenuItem item = navigationView.getMenu().findItem(itemId);
        // Only checkable menu items are marked as checked.
        if (item.isCheckable()) {
            item.setChecked(true);
        }
    }

    @Override
    public void showMessage(String message) {
        progressBar.setVisibility(View.GONE);
        // Cancelling the error dialog and pressing OK both recreate the activity, which runs
        // onStart again and repeats the data loads.
        new CustomAlertDialog.Builder(this).setTitle(getString(R.string.alert_title_error)).setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                HomeActivity.this.recreate();
            }
        }).setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.this.recreate();
            }
        }).build().show();
    }

    @Override
    protected String getScreenName() {
        return "Home";
    }

    /**
     * The avatar, the registration row and the drawer header all lead here. The drawer is closed
     * and the click is tracked even when the card does not open.
     */
    @OnClick({R.id.home_student_card_avatar, R.id.registration_holder, R.id.nav_header})
    public void goToStudentCard() {
        drawer.closeDrawer(GravityCompat.START);
        AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Carteirinha de Estudante");
        // The card screen opens only when the stored user status equals "1".
        if (userSession.getUserStatus().equals("1")) {
            startActivity(new Intent(getApplicationContext(), StudentCardActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drawer_home;
    }

    @Override
    public void onRefresh() {
        // Clears the session and push categories before opening the login screen. finish() removes
        // the home screen from the back stack, so Back does not return to it.
        userSession.clear();
        CaldazaApp.getInstance().unregisterAllCategories();
        AnalyticsTracker.trackClick(getApplicationContext(), "Home Interativa", "Alert Logout", "OK");
        progressBar.setVisibility(View.GONE);
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    // ------------------------------------------------------------------------
    // Lifecycle Method
    // ------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one used by onTileClick for the shortcut picker. Other results are
        // ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            tileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the Back press first; only a closed drawer lets the activity handle
        // it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate, so they must already be bound by
        // then.
        setSupportActionBar(toolbar);
        userSession = ((CaldazaApp) getApplication()).getUserSession();
        // The toggle links the toolbar's drawer button to the drawer and tracks each open and
        // close.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                AnalyticsTracker.trackClick(HomeActivity.this.getApplicationContext(), "Menu", "Abrir/Fechar", "Abriu");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                AnalyticsTracker.trackClick(HomeActivity.this.getApplicationContext(), "Menu", "Abrir/Fechar", "Fechou");
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // The progress bar stays visible until showStudent, showMessage or onRefresh hides it.
        progressBar.setVisibility(View.VISIBLE);
        homePresenter = new StudentDataPresenter(getApplicationContext());
        bannerPresenter = new HomePresenter(getApplicationContext());
        photoPresenter = new PhotoPresenter(getApplicationContext());
        // Tiles are laid out in a vertical staggered grid with three columns.
        StaggeredGridLayoutManager staggeredLayoutManager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        tileManager = TileManager.getInstance(this);
        tileAdapter = new TileListAdapter(tileManager.getTiles());
        tileAdapter.setOnClickTileItemListener(this);
        tileAdapter.setOptionClickListener(this);
        recyclerView.setAdapter(tileAdapter);
        // TileTouchCallback gets touch handling on the grid through ItemTouchHelper, and it
        // operates on the same adapter.
        TileTouchCallback callback = new TileTouchCallback(tileAdapter);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        // Analytics is keyed to the registration already stored in the session, before this screen
        // loads new student data.
        AnalyticsTracker.trackUserId(getApplicationContext(), userSession.getRegistration());
        // The extra is read only when present; otherwise firstLogin keeps its false default.
        if (getIntent().hasExtra("FIRST_LOGIN")) {
            firstLogin = getIntent().getBooleanExtra("FIRST_LOGIN", false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // intent stays null for log_out and for unknown ids, so those cases start no activity.
        Intent intent = null;
        switch (itemId) {
            case R.id.nav_scheduled_service:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Atendimento Agendado");
                intent = new Intent(getApplicationContext(), ScheduledServiceActivity.class);
                break;
            case R.id.nav_schedule_exams:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Agendamento de Prova");
                intent = new Intent(getApplicationContext(), ExamSchedulingActivity.class);
                break;
            case R.id.nav_bank_splip_list:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Listagem de Boletos");
                intent = new Intent(getApplicationContext(), BankSlipListActivity.class);
                break;
            case R.id.nav_exam_dates:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Data de Provas");
                intent = new Intent(getApplicationContext(), ExamDatesActivity.class);
                break;
            case R.id.nav_frequency:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Frequ\u00eancia");
                intent = new Intent(getApplicationContext(), StudentFrequencyActivity.class);
                break;
            case R.id.nav_school_records:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Hist\u00f3rico Escolar");
                intent = new Intent(getApplicationContext(), SchoolRecordActivity.class);
                break;
            case R.id.nav_guide:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Manual do Aluno");
                intent = new Intent(getApplicationContext(), GuideActivity.class);
                break;
            case R.id.nav_grades:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Notas");
                intent = new Intent(getApplicationContext(), StudentGradesActivity.class);
                break;
            case R.id.nav_timesheet:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Quadro de Hor\u00e1rios");
                intent = new Intent(getApplicationContext(), TimeSheetActivity.class);
                break;
            case R.id.nav_requirements:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Requerimentos");
                intent = new Intent(getApplicationContext(), RequirementActivity.class);
                break;
            case R.id.nav_repositorio:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "SAVA");
                intent = new Intent(getApplicationContext(), RepositorioActivity.class);
                break;
            case R.id.nav_dis_online:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "SAVA");
                intent = new Intent(getApplicationContext(), DiscOnlineActivity.class);
                break;
            case R.id.log_out:
                AnalyticsTracker.trackClick(getApplicationContext(), "Menu", "Escolheu item", "Logout");
                // Logout shows the confirmation dialog instead of building an intent.
                showLogoutDialog();
                break;
            default:
                break;
        }
        // The drawer closes for every item, including logout.
        drawer.closeDrawer(GravityCompat.START);
        if (intent != null) {
            startActivity(intent);
        }
        // Returning true marks the item as handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both notification icons open the same notification list; which one is visible is
            // decided in onPrepareOptionsMenu.
            case R.id.notification_off:
            case R.id.notification:
                startActivity(new Intent(this, NotificationListActivity.class));
                break;
            default:
                break;
        }
        // Processing is then handed to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenters are detached while the screen is not in the foreground and are attached
        // again in onResume.
        photoPresenter.detachView();
        bannerPresenter.detachView();
        homePresenter.detachView();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem notificationItem = menu.findItem(R.id.notification);
        MenuItem notificationOffItem = menu.findItem(R.id.notification_off);
        // Exactly one of the two notification icons is shown, chosen by the notification cache's
        // isOpened flag. invalidateOptionsMenu in onResume makes this run again.
        if (CaldazaApp.getInstance().getNotificationCache().isOpened()) {
            notificationItem.setVisible(true);
            notificationOffItem.setVisible(false);
        } else {
            notificationItem.setVisible(false);
            notificationOffItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any permission result leads here. The grant results are not read, and the three loads
        // run whenever the device is connected.
        if (isConnected()) {
            photoPresenter.loadPhoto();
            bannerPresenter.loadBanners();
            homePresenter.loadStudentData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The home entry is checked again each time the screen returns from another drawer
        // destination.
        selectNavItem(R.id.nav_home);
        invalidateOptionsMenu();
        bannerPresenter.attachView(this);
        photoPresenter.attachView(this);
        homePresenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bannerPresenter.attachView(this);
        photoPresenter.attachView(this);
        homePresenter.attachView(this);
        // Data loads only when both storage permissions are granted and the device is connected.
        // Without the permissions, a request with code 0 is made, and onRequestPermissionsResult
        // then starts the loads.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            if (isConnected()) {
                photoPresenter.loadPhoto();
                bannerPresenter.loadBanners();
                homePresenter.loadStudentData();
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"}, 0);
        }
    }
}
