/*
 * Checks the grades, attendance, school-record and timetable screens against the replacement
 * server by reading the texts their lists render. A test may first edit the server's data. It then
 * logs in through AppTest and calls open(), which starts a screen, waits until its progress view
 * is no longer shown and lays the window out so that rows exist. rows() turns every attached
 * RecyclerView child into one string of its visible, non-empty texts joined with "|". The error
 * tests read the error_message view instead.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.SchoolRecordActivity;
import br.caldaza.mobile.ui.activity.StudentFrequencyActivity;
import br.caldaza.mobile.ui.activity.StudentGradesActivity;
import br.caldaza.mobile.ui.activity.TimeSheetActivity;
import br.caldaza.mobile.ui.adapter.FragmentTabsAdapter;
import br.caldaza.server.University;
import br.caldaza.server.UniversityServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Grades, attendance, school record and timetable. */
public class AcademicRecordsTest extends AppTest {

    /** Lays the screen out as a 1080x1920 display would and runs what that posts. */
    private static void show(Activity activity) {
        // Three rounds of measure, layout and idling: work that one layout posts to the main
        // looper, such as views added to a list or a pager, gets measured and laid out in the next
        // round.
        for (int i = 0; i < 3; i++) {
            View root = activity.getWindow().getDecorView();
            // EXACTLY specs make the decor view take 1080 by 1920 pixels, whatever its content
            // asks for.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // Runs the main-looper tasks that are due now, including those the layout just posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts a row shows, in layout order, joined with "|". */
    private static String texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return String.join("|", found);
    }

    /**
     * Walks the tree depth first. A TextView with text is a leaf and its text is added; a
     * ViewGroup is searched child by child in index order, which is layout order.
     */
    private static void collect(View view, List<String> found) {
        // An invisible or gone view hides its whole subtree, so hidden labels never enter the
        // joined string.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView adds nothing and is not searched further, since a TextView is never a
        // ViewGroup. For example, a grade row with a subject and two marks yields "Banco De
        // Dados|AV1|7.5|AV2|5.5".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Only the children the RecyclerView has attached count, that is the rows laid out inside the
     * 1920-pixel window, not the adapter's full item count.
     */
    private static List<String> rows(View list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            rows.add(texts(((RecyclerView) list).getChildAt(i)));
        }
        return rows;
    }

    /**
     * Needs a session from logIn() first. isShown() is false both when the progress view is hidden
     * and when it is detached. The layout that follows is what makes the list's rows exist for
     * rows().
     */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = start(type);
        waitFor(() -> !activity.findViewById(R.id.progress).isShown());
        show(activity);
        return activity;
    }

    /**
     * Throws NullPointerException if the screen has no error_message view, so a missing error
     * fails the test here.
     */
    private static String error(Activity activity) {
        return text(activity, R.id.error_message);
    }

    @Test
    public void gradesAreGroupedBySubject() {
        logIn();
        StudentGradesActivity grades = open(StudentGradesActivity.class);
        RecyclerView list = grades.findViewById(R.id.list_student_grades);
        List<String> rows = rows(list);
        // Four attached rows for REGISTRATION's subjects; only the first two are checked in full.
        assertEquals(4, rows.size());
        assertEquals("Banco De Dados|AV1|7.5|AV2|5.5", rows.get(0));
        assertEquals("Engenharia De Requisitos|AV1|8.0|AV2|F", rows.get(1));
        // A mark under the subject's pass mark (6.0) is red.
        RecyclerView marks = list.getChildAt(0).findViewById(R.id.list_of_grades);
        // The colour is read from the app's resources, so the check follows the resource rather
        // than a fixed value.
        int red = grades.getResources().getColor(R.color.coral_red);
        // Mark 0 is 7.5, not under 6.0, so it is not red; mark 1 is 5.5, under it, so it is red.
        assertNotEquals(red, ((TextView) marks.getChildAt(0).findViewById(R.id.grade_value)).getCurrentTextColor());
        assertEquals(red, ((TextView) marks.getChildAt(1).findViewById(R.id.grade_value)).getCurrentTextColor());
    }

    @Test
    public void attendanceShowsHoursAndPercentagePerSubject() {
        logIn();
        StudentFrequencyActivity attendance = open(StudentFrequencyActivity.class);
        List<String> rows = rows(attendance.findViewById(R.id.list_student_frequency));
        assertEquals(5, rows.size());
        assertEquals("Banco De Dados|80|92,5 %", rows.get(0));
        assertEquals("Engenharia De Requisitos|60|80 %", rows.get(1));
    }

    @Test
    public void anOnlineStudentGetsTheOnlineAttendanceAndTimetable() {
        // Home, started with the intent logIn returned, loads the student; waiting for the name to
        // show lets that load finish before the other screens open.
        HomeActivity home = start(HomeActivity.class, logIn("201705678", "senha456"));
        waitFor(() -> !text(home, R.id.student_name).isEmpty());
        StudentFrequencyActivity attendance = open(StudentFrequencyActivity.class);
        RecyclerView list = attendance.findViewById(R.id.list_student_frequency);
        // For this student the first row has no percentage view at all, while the presential
        // student's rows end in a value such as "92,5 %".
        assertNull(list.getChildAt(0).findViewById(R.id.total_fault_percent_value));
        assertEquals("Matemática Financeira|60", rows(list).get(1));

        // No presential class: the timetable stays on the online subjects.
        TimeSheetActivity timetable = open(TimeSheetActivity.class);
        // Spinner position 0 is the online timetable; with no presential class the screen keeps it
        // selected.
        assertEquals(0, ((Spinner) timetable.findViewById(R.id.spinner_nav)).getSelectedItemPosition());
        assertEquals("Gestão De Pessoas|ADM210|EAD10", rows(timetable.findViewById(R.id.list_online_timesheet)).get(0));
    }

    @Test
    public void schoolRecordShowsTheCrAndOneTabPerPeriod() {
        logIn();
        SchoolRecordActivity record = open(SchoolRecordActivity.class);
        // Advances the paused main looper's clock by three seconds, running tasks posted with
        // delays up to then, before the CR text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("6,8", text(record, R.id.cr_value));

        TabLayout tabs = record.findViewById(R.id.tab_period);
        assertEquals(3, tabs.getTabCount());
        assertEquals("2018.1", tabs.getTabAt(0).getText().toString());
        // The pager's first attached page holds the first period's list.
        List<String> rows = rows(((ViewPager) record.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.list));
        assertEquals(4, rows.size());
        // The first row carries the period header's texts before the first subject, its mark and
        // its status.
        assertEquals("Período|2018.1|7|Cálculo I|7,5|AP", rows.get(0));
        // The last row ends with the first text of the server's first message, which is why
        // clearing the messages makes this screen fail in aFailedFooterLookupShowsTheErrorView.
        assertEquals("Física I|3,5|RP|" + server.data().messages.get(0).texts.get(0), rows.get(3));
    }

    @Test
    public void timetableShowsPresentialDaysInOrderAndOnlineSubjects() {
        // A Tuesday class that comes first in the answer but starts when the other one ends.
        University.Lesson lesson = new University.Lesson();
        // Weekday 3 lands on the tab at index 2, whose label is checked below.
        lesson.weekday = 3;
        lesson.start = "11:00";
        lesson.end = "12:40";
        // Goes to the server's first class, which the second Tuesday row below shows as Banco De
        // Dados.
        server.data().student(REGISTRATION).classes.get(0).lessons.add(lesson);
        logIn();
        TimeSheetActivity timetable = open(TimeSheetActivity.class);
        Spinner spinner = timetable.findViewById(R.id.spinner_nav);
        // Position 1 is the presential timetable, selected because this student has presential
        // classes.
        assertEquals(1, spinner.getSelectedItemPosition());
        TabLayout tabs = timetable.findViewById(R.id.tabanim_tabs);
        // One tab per day of the week.
        assertEquals(7, tabs.getTabCount());
        assertEquals("Terça", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        show(timetable);
        ViewPager pager = timetable.findViewById(R.id.tabanim_viewpager);
        // Reads the fragment the adapter holds for tab 2 and its view, after the tab was selected
        // and the screen laid out so that its list has rows.
        View tuesday = ((FragmentTabsAdapter) pager.getAdapter()).getItem(2).getView();
        List<String> rows = rows(tuesday.findViewById(R.id.list_subjects));
        // Rows are sorted by start time, so 09h20 comes before the added 11h00 lesson.
        assertEquals("09h20|11h00|Engenharia De Requisitos|BLOCO 2 - SALA 206\nCampus Centro", rows.get(0));
        assertEquals("11h00|12h40|Banco De Dados|BLOCO 2 - SALA 204\nCampus Centro", rows.get(1));
        // Thursday's classes overlap; they are listed by start.
        tabs.getTabAt(4).select();
        show(timetable);
        View thursday = ((FragmentTabsAdapter) pager.getAdapter()).getItem(4).getView();
        List<String> starts = new ArrayList<>();
        for (String row : rows(thursday.findViewById(R.id.list_subjects))) {
            // The first five characters are the start time, as in "19h00".
            starts.add(row.substring(0, 5));
        }
        assertEquals(List.of("19h00", "19h50", "21h10"), starts);

        // Back to position 0, the online list, which must now be the one shown.
        spinner.setSelection(0);
        show(timetable);
        assertTrue(timetable.findViewById(R.id.list_online_timesheet).isShown());
        assertEquals(List.of("Ética E Cidadania|EAD110|EAD01", "Metodologia Científica|EAD120|EAD02"),
                rows(timetable.findViewById(R.id.list_online_timesheet)));
    }

    @Test
    public void emptyAnswersShowTheErrorView() {
        // With no classes and no transcript, every answer is empty.
        server.data().student(REGISTRATION).classes.clear();
        server.data().student(REGISTRATION).transcript.clear();
        logIn();
        // The first three screens show the response's status text for an empty list; the school
        // record shows its own empty-record message.
        assertEquals("OK", error(open(StudentGradesActivity.class)));
        assertEquals("OK", error(open(StudentFrequencyActivity.class)));
        assertEquals("OK", error(open(TimeSheetActivity.class)));
        assertEquals("Não há histórico escolar para esta matrícula.", error(open(SchoolRecordActivity.class)));
    }

    @Test
    public void refusalsShowTheServersMessage() {
        // The server refuses this student's requests, and every screen shows the same server
        // message.
        logIn("201909876", "senha789");
        String pending = "É preciso aceitar o contrato educacional para continuar.";
        assertEquals(pending, error(open(StudentGradesActivity.class)));
        assertEquals(pending, error(open(StudentFrequencyActivity.class)));
        assertEquals(pending, error(open(TimeSheetActivity.class)));
        assertEquals(pending, error(open(SchoolRecordActivity.class)));
    }

    /** A refusal that comes without the error object (here an empty 400) shows the status text. */
    @Test
    public void aRefusalWithoutItsMessageShowsTheStatusText() throws Exception {
        logIn();
        // Frees the port so a bare server can take it. server is null afterwards, so the next
        // test's startServer starts the replacement again.
        stopServer();
        // A backlog of 0 leaves the queue length to the system default.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", UniversityServer.PORT), 0);
        bare.createContext("/", exchange -> {
            // Status 400 with length -1 sends no body, so there is no error object to read.
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        });
        bare.start();
        try {
            // Both screens fall back to the reason phrase of the 400 status.
            assertEquals("Bad Request", error(open(SchoolRecordActivity.class)));
            assertEquals("Bad Request", error(open(TimeSheetActivity.class)));
        } finally {
            // Stops at once, releasing the port for the next test.
            bare.stop(0);
        }
    }

    @Test
    public void aFailedFooterLookupShowsTheErrorView() {
        // Without messages the school record's footer lookup fails, and the whole screen shows the
        // error with the status text.
        server.data().messages.clear();
        logIn();
        assertEquals("OK", error(open(SchoolRecordActivity.class)));
    }
}
