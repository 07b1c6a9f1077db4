/*
 * Tests the exam-dates screen, whose presential and online tabs load separately, so one can fail
 * while the other shows its rows. The presential tab takes its law and scheduling messages from
 * the server's messages, which message() finds by code. The h2000dp qualifier gives a screen 2000
 * dp tall. open() lays the window out before the answers to onResume's loads are handled.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.ui.activity.ExamDatesActivity;
import br.caldaza.server.University;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Exam dates: the Presencial and Online tabs, each with its own error. */
@Config(qualifiers = "h2000dp")
public class ExamDatesTest extends AppTest {

    @Test
    public void tabsShowPresentialDatesWithMessagesAndBookedOnlineExams() {
        logIn();
        ExamDatesActivity screen = open();
        RecyclerView presential = tab(screen, R.id.exam_date_holder);
        RecyclerView online = tab(screen, R.id.online_exam_date_holder);
        // Both lists must have attached rows before they are read.
        waitFor(() -> presential.getChildCount() > 0 && online.getChildCount() > 0);

        View first = presential.getChildAt(0);
        // Message code 201 is the law message shown to a student with that right; 202 is the
        // scheduling message below the exams.
        assertEquals(message("201"), text(first, R.id.lawer_student_message));
        assertEquals("Banco De Dados", text(first, R.id.textview_discipline_name));
        ViewGroup exams = first.findViewById(R.id.list_of_exams);
        assertEquals("AV2", text(exams.getChildAt(0), R.id.textview_exam_name));
        // The row shows only the day of the month, as day() produces it.
        assertEquals(day("hoje+12"), text(exams.getChildAt(0), R.id.textview_exam_date_day));
        assertEquals("AV3", text(exams.getChildAt(1), R.id.textview_exam_name));
        assertEquals(message("202"), text(first, R.id.exam_message));
        View second = presential.getChildAt(1);
        assertEquals("Engenharia De Requisitos", text(second, R.id.textview_discipline_name));
        // The second discipline has no scheduling message, so that view is gone.
        assertEquals(View.GONE, second.findViewById(R.id.exam_message).getVisibility());

        View booked = online.getChildAt(0);
        assertEquals("Metodologia Científica", text(booked, R.id.textview_discipline_name));
        assertEquals("AV1", text(booked, R.id.textview_exam_name));
        assertEquals(day("hoje+4"), text(booked, R.id.textview_exam_date_day));
        assertEquals("09:00 às 11:00", text(booked, R.id.textview_schedule_time));
    }

    @Test
    public void studentWithoutTheLawRightGetsNoLawMessage() {
        logIn("202001111", "senha000");
        ExamDatesActivity screen = open();
        RecyclerView presential = tab(screen, R.id.exam_date_holder);
        waitFor(() -> presential.getChildCount() > 0);
        // Without the right, the first row has no law message view at all.
        assertNull(presential.getChildAt(0).findViewById(R.id.lawer_student_message));
        assertEquals("Programação Web", text(presential.getChildAt(0), R.id.textview_discipline_name));
    }

    @Test
    public void eachTabShowsItsOwnError() {
        logIn();
        // With this student's bookings gone, the online tab has nothing to show and fails.
        server.data().examBookings.removeIf(booking -> booking.registration.equals(REGISTRATION));
        ExamDatesActivity noOnline = open();
        RecyclerView presential = tab(noOnline, R.id.exam_date_holder);
        waitFor(() -> presential.getChildCount() > 0 && hasError(noOnline, R.id.online_exam_date_holder));
        // No children in the presential holder means no error view was added there.
        assertEquals(0, ((ViewGroup) noOnline.findViewById(R.id.exam_date_holder)).getChildCount());

        // The law and scheduling messages cannot be had: the presential tab fails, the online one shows.
        server.reset();
        server.data().messages.clear();
        logIn();
        ExamDatesActivity noMessages = open();
        RecyclerView online = tab(noMessages, R.id.online_exam_date_holder);
        waitFor(() -> online.getChildCount() > 0 && hasError(noMessages, R.id.exam_date_holder));
        // The same check, for the online holder.
        assertEquals(0, ((ViewGroup) noMessages.findViewById(R.id.online_exam_date_holder)).getChildCount());
    }

    /**
     * Starts the screen with its window laid out before the answers to onResume's loads are
     * handled, as on a device, where attaching the window holds posted answers back until the
     * first layout; Robolectric's setup() handles them between onResume and attaching the window.
     */
    private static ExamDatesActivity open() {
        // visible() comes before resume(), so the window is attached before the answers are
        // handled.
        return Robolectric.buildActivity(ExamDatesActivity.class).create().start().postCreate(null)
                .visible().resume().postResume().topActivityResumed(true).get();
    }

    private static boolean hasError(Activity screen, int holder) {
        // The error view is looked up inside the tab's holder only, so the other tab's error does
        // not count.
        return screen.findViewById(holder).findViewById(R.id.error_message) != null;
    }

    private static String message(String code) {
        // The first text of the message with that code; get() throws NoSuchElementException if the
        // server has none.
        return server.data().messages.stream().filter(m -> m.code.equals(code)).findFirst().get().texts.get(0);
    }

    private static String day(String date) {
        return String.valueOf(University.day(date).getDayOfMonth());
    }
}
