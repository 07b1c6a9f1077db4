/*
 * Tests online exam scheduling. A row in the list of evaluations opens the calendar; a day is
 * picked, the server's hours for it load, and one is chosen and confirmed through a dialog. The
 * calendar then closes with RESULT_OK and opens the list again with the booking. The server's
 * today is set for each test through a system property. Tests change seat availability by adding
 * ExamBookings to the server and check the bookings it stores. Helpers wait on the progress view
 * or on attached rows, and idle() lets ButterKnife's debounce re-arm between taps.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import br.caldaza.mobile.ui.activity.ExamSchedulingActivity;
import br.caldaza.mobile.ui.activity.ExamSchedulingCalendarActivity;
import br.caldaza.server.University;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Online exam scheduling: list, calendar of the server's days, hours, confirmation. */
public class ExamSchedulingTest extends AppTest {

    /**
     * The app builds every exam day in this year, so the server's today is a day of this year
     * whose exam windows lie inside it.
     */
    @Before
    public void fixTheServersToday() {
        // 10 March of the current year; with that today, offeredDays() expects 11 to 31 March,
        // less Sundays and blocked days.
        System.setProperty("university.today", LocalDate.now().withMonth(3).withDayOfMonth(10).toString());
    }

    @After
    public void restoreTheServersClock() {
        // Later tests use the real clock again.
        System.clearProperty("university.today");
    }

    @Test
    public void scheduleAnExamOnAnOfferedDayAndHour() {
        logIn();
        ExamSchedulingActivity list = start(ExamSchedulingActivity.class);
        View row = evaluation(list, "Ética E Cidadania", "AV2");
        // An evaluation not yet booked shows the no-booking text.
        assertEquals("Sem agendamento", text(row, R.id.exam_schedule_evaluation_date));
        ExamSchedulingCalendarActivity calendar = openCalendar(list, row);
        // The enabled day labels on the month page must be exactly the days offeredDays() works
        // out from the server's data.
        assertEquals(offeredDays(), enabledDays(calendar).stream()
                .map(day -> Integer.valueOf(((CheckedTextView) day).getText().toString())).collect(Collectors.toList()));

        LocalDate date = pickDay(calendar, enabledDays(calendar).get(0));
        View confirm = calendar.findViewById(R.id.exam_scheduling_btn);
        // Confirm stays disabled until an hour is picked.
        assertFalse(confirm.isEnabled());
        // Hour index 1 is the 10:30 to 12:30 slot asserted below.
        hour(calendar, 1).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The confirmation dialog shows the date as day/month/year without zero padding; for 11
        // March that is "11/3/" followed by the year.
        assertEquals(date.getDayOfMonth() + "/" + date.getMonthValue() + "/" + date.getYear(), text(dialog().getWindow().getDecorView(), R.id.scheduled_date));
        // The second button confirms; the first cancels, as
        // confirmIsEnabledAgainAfterCancelOrRefusal shows.
        dialog().findViewById(R.id.custom_alert_second_btn).performClick();

        ExamSchedulingActivity updated = confirmed(calendar);
        assertEquals(University.brazilian(date) + " - 10:30 às 12:30",
                text(evaluation(updated, "Ética E Cidadania", "AV2"), R.id.exam_schedule_evaluation_date));
        // Handing the calendar's result back to the first list finishes it, since the confirmed
        // flow opened a new list.
        shadowOf(list).receiveResult(calendar.getIntent(), Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void rescheduleMovesTheBookedExam() {
        logIn();
        ExamSchedulingActivity list = start(ExamSchedulingActivity.class);
        View row = evaluation(list, "Metodologia Científica", "AV1");
        assertEquals("Reagendar", text(row, R.id.schedule_btn));
        ExamSchedulingCalendarActivity calendar = openCalendar(list, row);
        // The booked exam sits on the server's today plus four days, so a different enabled day is
        // picked.
        String booked = String.valueOf(University.day("hoje+4").getDayOfMonth());
        View other = enabledDays(calendar).stream()
                .filter(day -> !((CheckedTextView) day).getText().toString().equals(booked)).findFirst().get();
        LocalDate date = pickDay(calendar, other);
        // Hour index 0 is the 09:00 to 11:00 slot.
        hour(calendar, 0).performClick();
        calendar.findViewById(R.id.exam_scheduling_btn).performClick();
        dialog().findViewById(R.id.custom_alert_second_btn).performClick();

        ExamSchedulingActivity updated = confirmed(calendar);
        assertEquals(University.brazilian(date) + " - 09:00 às 11:00",
                text(evaluation(updated, "Metodologia Científica", "AV1"), R.id.exam_schedule_evaluation_date));
        // Bookings of period 7002, this exam's period; the move must leave exactly one, on the new
        // date.
        List<University.ExamBooking> bookings = server.data().examBookings.stream()
                .filter(b -> b.registration.equals(REGISTRATION) && b.periodSeq == 7002).collect(Collectors.toList());
        assertEquals(1, bookings.size());
        assertEquals(date, University.day(bookings.get(0).date));
    }

    @Test
    public void confirmIsEnabledAgainAfterCancelOrRefusal() {
        logIn();
        ExamSchedulingActivity list = start(ExamSchedulingActivity.class);
        ExamSchedulingCalendarActivity calendar = openCalendar(list, evaluation(list, "Ética E Cidadania", "AV2"));
        LocalDate date = pickDay(calendar, enabledDays(calendar).get(0));
        hour(calendar, 0).performClick();
        View confirm = calendar.findViewById(R.id.exam_scheduling_btn);
        confirm.performClick();
        // Confirm is disabled while the dialog is up; cancelling enables it again.
        assertFalse(confirm.isEnabled());
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        assertTrue(confirm.isEnabled());

        // Other students take the hour's seats meanwhile.
        seatsTaken(date, 0);
        // Lets the debounce re-arm before the next tap.
        idle();
        confirm.performClick();
        dialog().findViewById(R.id.custom_alert_second_btn).performClick();
        // The server refuses the now full hour, and the refusal comes back as a dialog.
        waitFor(() -> dialog() != null && dialogMessage().startsWith("O horário escolhido não está mais disponível"));
        // The button is usable again, and the calendar stays open for another choice.
        assertTrue(confirm.isEnabled());
        assertFalse(calendar.isFinishing());
    }

    /** Another day asks for its own hour, and a day that filled up meanwhile offers none. */
    @Test
    public void anotherDayTakesNoHourPickedBefore() {
        logIn();
        ExamSchedulingActivity list = start(ExamSchedulingActivity.class);
        ExamSchedulingCalendarActivity calendar = openCalendar(list, evaluation(list, "Ética E Cidadania", "AV2"));
        List<View> days = enabledDays(calendar);
        pickDay(calendar, days.get(0));
        hour(calendar, 2).performClick();
        View confirm = calendar.findViewById(R.id.exam_scheduling_btn);
        // Picking another day clears the hour picked before, so confirm is shown but disabled.
        tap(calendar, days.get(1));
        assertTrue(confirm.isShown());
        assertFalse(confirm.isEnabled());

        View full = days.get(2);
        // The third enabled day; its date is built from its label in the server's month.
        LocalDate date = University.today().withDayOfMonth(Integer.parseInt(((CheckedTextView) full).getText().toString()));
        // Hours 0 to 2 are all filled, so that day offers none.
        for (int hour = 0; hour < 3; hour++) {
            seatsTaken(date, hour);
        }
        tap(calendar, full);
        // A day with no hours hides both the confirm button and the hours card.
        assertFalse(confirm.isShown());
        assertFalse(calendar.findViewById(R.id.hours_list_card).isShown());
    }

    /** Other students take both seats of the AV2 hour on the day. */
    private static void seatsTaken(LocalDate date, int hour) {
        // Two bookings per hour, from other students, for period 7001's AV2, take both seats.
        for (String other : new String[] {"201705678", "202001111"}) {
            University.ExamBooking taken = new University.ExamBooking();
            taken.registration = other;
            taken.periodSeq = 7001;
            taken.type = "AV2";
            taken.date = date.toString();
            taken.hour = hour;
            server.data().examBookings.add(taken);
        }
    }

    /** Taps the day and waits for the server's answer about its hours. */
    private static void tap(ExamSchedulingCalendarActivity calendar, View day) {
        // Unlike pickDay, waits for the progress view rather than for rows, so it also works when
        // the day offers no hours.
        day.performClick();
        waitFor(() -> calendar.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    @Test
    public void examWithNoDaysLeftHasEveryDayDisabled() {
        logIn();
        ExamSchedulingActivity list = start(ExamSchedulingActivity.class);
        ExamSchedulingCalendarActivity calendar = openCalendar(list, evaluation(list, "Metodologia Científica", "AV2"));
        // No day is left, so the calendar shows its prompt in error_message.
        waitFor(() -> calendar.findViewById(R.id.error_message) != null);
        assertEquals("Por favor, selecione um dia para agendamento.", text(calendar, R.id.error_message));
        List<View> days = new ArrayList<>();
        collectDays(calendar.findViewById(R.id.calendarView), days);
        // At least one day view must exist, so the none-enabled check is not vacuous.
        assertTrue(days.size() > 0);
        assertTrue(days.stream().noneMatch(View::isEnabled));
    }

    /** The row of the discipline's evaluation in the list. */
    private static View evaluation(ExamSchedulingActivity list, String discipline, String type) {
        RecyclerView disciplines = list.findViewById(R.id.list_evaluation);
        // Only attached cards are searched.
        waitFor(() -> disciplines.getChildCount() > 0);
        for (int i = 0; i < disciplines.getChildCount(); i++) {
            View card = disciplines.getChildAt(i);
            ViewGroup exams = card.findViewById(R.id.list_of_exams);
            // The inner loop runs only in the card of the wanted discipline.
            for (int j = 0; discipline.equals(text(card, R.id.discipline_name)) && j < exams.getChildCount(); j++) {
                if (type.equals(text(exams.getChildAt(j), R.id.exam_schedule_evaluation_id))) {
                    return exams.getChildAt(j);
                }
            }
        }
        // If no row matches, the test fails here.
        throw new AssertionError("no row for " + discipline + " " + type);
    }

    private static ExamSchedulingCalendarActivity openCalendar(ExamSchedulingActivity list, View row) {
        row.findViewById(R.id.schedule_btn).performClick();
        ExamSchedulingCalendarActivity calendar = follow(list, ExamSchedulingCalendarActivity.class);
        // The calendar's first load ends when its progress view is gone.
        waitFor(() -> calendar.findViewById(R.id.progress).getVisibility() == View.GONE);
        // Shows the page of the server's month. The month is passed as getMonthValue() - 1, which
        // for March is 2.
        LocalDate today = University.today();
        ((MaterialCalendarView) calendar.findViewById(R.id.calendarView))
                .setCurrentDate(CalendarDay.from(today.getYear(), today.getMonthValue() - 1, 1), false);
        // Runs the work that the page change posted.
        idle();
        return calendar;
    }

    /** Taps the day and waits for its hours; returns the day's date. */
    private static LocalDate pickDay(ExamSchedulingCalendarActivity calendar, View day) {
        day.performClick();
        RecyclerView hours = calendar.findViewById(R.id.schedule_list);
        // The hours have loaded once the list has attached rows.
        waitFor(() -> hours.getChildCount() > 0);
        // The label is read as a day of the server's month and year, the page that openCalendar
        // put on screen.
        return University.today().withDayOfMonth(Integer.parseInt(((CheckedTextView) day).getText().toString()));
    }

    private static View hour(ExamSchedulingCalendarActivity calendar, int index) {
        RecyclerView hours = calendar.findViewById(R.id.schedule_list);
        // The radio button of the hour row attached at that index.
        return hours.getChildAt(index).findViewById(R.id.hours_list_radio_btn);
    }

    /** The calendar closes with RESULT_OK and opens the list again with the server's message. */
    private static ExamSchedulingActivity confirmed(ExamSchedulingCalendarActivity calendar) {
        // The calendar finishes only after the server has accepted the booking.
        waitFor(calendar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        // The calendar starts a new list, and the toast carries the server's message.
        ExamSchedulingActivity updated = follow(calendar, ExamSchedulingActivity.class);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains(" agendada para "));
        return updated;
    }

    /** Days of this month from tomorrow that are not Sundays nor blocked (the exam runs Monday to Saturday). */
    private static List<Integer> offeredDays() {
        List<LocalDate> blocked = server.data().blockedDays.stream().map(b -> University.day(b.date)).collect(Collectors.toList());
        List<Integer> days = new ArrayList<>();
        LocalDate today = University.today();
        // With today at 10 March, d runs from 11 March until the month changes on 1 April.
        for (LocalDate d = today.plusDays(1); d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            // Sundays and blocked days are left out; the server's blockedDays dates are parsed
            // with University.day.
            if (d.getDayOfWeek() != DayOfWeek.SUNDAY && !blocked.contains(d)) {
                days.add(d.getDayOfMonth());
            }
        }
        return days;
    }

    /** The enabled days of the month page on screen. */
    private static List<View> enabledDays(ExamSchedulingCalendarActivity calendar) {
        List<View> days = new ArrayList<>();
        collectDays(calendar.findViewById(R.id.calendarView), days);
        // Keeps days that are enabled, visible and at least partly on screen, which drops the days
        // of pages not shown.
        return days.stream().filter(day -> day.isEnabled() && day.getVisibility() == View.VISIBLE
                && day.getGlobalVisibleRect(new Rect())).collect(Collectors.toList());
    }

    private static void collectDays(View view, List<View> days) {
        // Collects every CheckedTextView under the view, depth first.
        if (view instanceof CheckedTextView) {
            days.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectDays(((ViewGroup) view).getChildAt(i), days);
            }
        }
    }

    /** Lets the buttons' click debouncing pass, as time does between a user's taps. */
    private static void idle() {
        // Runs the main-looper task that re-arms the click debounce.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
