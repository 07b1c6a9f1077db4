/*
 * Drives HomeActivity under Robolectric against the test server's student data. home() starts Home
 * with an intent produced by logIn and waits until both the student's name and the banner carousel
 * have loaded; session() reads the app-wide UserSession that those loads fill. The tests check the
 * header and session fields, the banner dots and their links, push-category registration on the
 * first log-in only, the screen each drawer entry starts, and the guide's bundled page. Every test
 * goes through home() first, because the name, the pager adapter and the session all arrive after
 * the activity starts.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.caldaza.mobile.application.CaldazaApp;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.ui.activity.BankSlipListActivity;
import br.caldaza.mobile.ui.activity.DiscOnlineActivity;
import br.caldaza.mobile.ui.activity.ExamDatesActivity;
import br.caldaza.mobile.ui.activity.ExamSchedulingActivity;
import br.caldaza.mobile.ui.activity.GuideActivity;
import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.RepositorioActivity;
import br.caldaza.mobile.ui.activity.RequirementActivity;
import br.caldaza.mobile.ui.activity.ScheduledServiceActivity;
import br.caldaza.mobile.ui.activity.SchoolRecordActivity;
import br.caldaza.mobile.ui.activity.StudentFrequencyActivity;
import br.caldaza.mobile.ui.activity.StudentGradesActivity;
import br.caldaza.mobile.ui.activity.TimeSheetActivity;

import com.pushio.manager.PushIOManager;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    /**
     * Starts Home with the given intent and waits until the name is non-empty and the pager has an
     * adapter. Tests that click banners or open the drawer before then would find the views still
     * unpopulated.
     */
    static HomeActivity home(Intent intent) {
        HomeActivity home = start(HomeActivity.class, intent);
        waitFor(() -> text(home, R.id.student_name).length() > 0
                && ((ViewPager) home.findViewById(R.id.carousel_view_pager)).getAdapter() != null);
        return home;
    }

    /**
     * Reads the session through the application singleton, so it shows whatever the last started
     * Home stored there. It is called again inside waitFor lambdas so that later updates are seen.
     */
    static UserSession session() {
        return CaldazaApp.getInstance().getUserSession();
    }

    @Test
    public void homeShowsTheStudentTheAvatarAndTheBannersWhoseLinkOpens() {
        // logIn returns the intent that opens Home with FIRST_LOGIN set, as LoginTest checks, so
        // this start counts as a first log-in.
        HomeActivity home = home(logIn(REGISTRATION, PASSWORD));
        assertEquals("ANA BEATRIZ SOUZA", text(home, R.id.student_name));
        assertEquals("Matrícula: 201801234", text(home, R.id.registration_info));
        UserSession s = session();
        assertEquals("123.456.789-09", s.getUserCpf());
        assertEquals("ana.souza@aluno.caldaza.edu.br", s.getStudentEmail());
        assertEquals("2133334444", s.getStudentPhone());
        assertEquals("21988887777", s.getStudentCellphone());
        assertEquals("Engenharia De Software", s.getCourseName());
        assertEquals("Centro", s.getCampusName());
        assertEquals("Graduação", s.getCourseTypeName());
        assertEquals(1, s.getCourseTypeCode());
        assertEquals("P", s.getCourseModality());
        assertEquals("15/04/1999", s.getBornDate());
        // Only the dd/MM/yyyy shape of the expiry date is checked, not a fixed value.
        assertTrue(s.getExpDate().matches("\\d\\d/\\d\\d/\\d{4}"));

        // The avatar arrives after the header that home() waits for, so it needs its own wait.
        waitFor(() -> session().hasAvatar());
        assertTrue(session().getAvatar().endsWith("avatar.jpg"));

        // Two banners are current (the third has ended): two dots; the second has no link, the
        // first opens its link once confirmed.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.viewPagerCountDots)).getChildCount());
        ViewPager pager = home.findViewById(R.id.carousel_view_pager);
        // The second banner has no link, so tapping it must open no dialog; dialog() returning
        // null proves that.
        pager.getChildAt(1).performClick();
        assertNull(dialog());
        pager.getChildAt(0).performClick();
        // Only after the confirmation dialog's second button is tapped does Home start the
        // ACTION_VIEW intent read below.
        dialog().findViewById(R.id.custom_alert_second_btn).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.caldaza.edu.br/rematricula", link.getDataString());
    }

    @Test
    public void onlyTheFirstLogInRegistersTheStudentsPushCategories() {
        Intent intent = logIn(REGISTRATION, PASSWORD);
        PushIOManager push = PushIOManager.getInstance(RuntimeEnvironment.getApplication());
        // A copy of the same log-in intent without FIRST_LOGIN is started first, then the
        // original, so the only difference between the two starts is that extra.
        Intent again = new Intent(intent);
        again.removeExtra("FIRST_LOGIN");
        home(again);
        // Nothing is registered after the start without the extra.
        assertTrue(push.getRegisteredCategories().isEmpty());
        home(intent);
        // After the first-log-in start, the registered set must be exactly these three categories,
        // with nothing extra.
        assertEquals(new HashSet<>(Arrays.asList("curso_1201", "campus_10", "modalidade_P")),
                push.getRegisteredCategories());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        HomeActivity home = home(logIn(REGISTRATION, PASSWORD));
        // Pairs each navigation menu id with the activity its item must start. The casts in the
        // loop rely on the first cell being an Integer id and the second a Class.
        Object[][] screens = {
                {R.id.nav_scheduled_service, ScheduledServiceActivity.class},
                {R.id.nav_schedule_exams, ExamSchedulingActivity.class},
                {R.id.nav_bank_splip_list, BankSlipListActivity.class},
                {R.id.nav_exam_dates, ExamDatesActivity.class},
                {R.id.nav_frequency, StudentFrequencyActivity.class},
                {R.id.nav_school_records, SchoolRecordActivity.class},
                {R.id.nav_guide, GuideActivity.class},
                {R.id.nav_grades, StudentGradesActivity.class},
                {R.id.nav_timesheet, TimeSheetActivity.class},
                {R.id.nav_requirements, RequirementActivity.class},
                {R.id.nav_repositorio, RepositorioActivity.class},
                {R.id.nav_dis_online, DiscOnlineActivity.class}};
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (Object[] screen : screens) {
            // performIdentifierAction runs the item as a tap would. getNextStartedActivity then
            // takes that one intent, so each pass of the loop checks only its own item.
            menu.performIdentifierAction((Integer) screen[0], 0);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void guideShowsTheBundledPage() throws Exception {
        HomeActivity home = home(logIn(REGISTRATION, PASSWORD));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_guide, 0);
        // follow yields the GuideActivity that Home's started intent leads to.
        GuideActivity guide = follow(home, GuideActivity.class);
        WebView web = guide.findViewById(R.id.webview_guide);
        // The guide page is loaded from the app's assets, not the network.
        assertEquals("file:///android_asset/guia.html", shadowOf(web).getLastLoadedUrl());
        // Opening and closing the asset proves the file is bundled; open throws if the file is
        // absent, which fails the test.
        guide.getAssets().open("guia.html").close();
    }
}
