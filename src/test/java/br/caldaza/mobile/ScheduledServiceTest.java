/*
 * Covers scheduled appointments: listing them, expanding a row for details, booking in three steps
 * from the floating button, rescheduling, cancelling and rating. Each test logs in, waits until
 * Home has stored the campus, picks the drawer item, and builds the list from the intent Home
 * started. Helpers then wait on visible state, such as the adapter being set, the progress being
 * hidden or a dialog being present, before reading anything. Booking walks NewScheduledActivity
 * step by step. pick() fills the step-1 spinners, takeFirstSlot() takes the first time of the day
 * shown in step 2, and conclude() fills step 3 and returns the server's dialog text. Between UI
 * actions the tests change the test server's records through server.data() to steer its answers,
 * then check both the screen and the stored records.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.NewScheduledActivity;
import br.caldaza.mobile.ui.activity.ReviewStep1Activity;
import br.caldaza.mobile.ui.activity.ReviewStep2Activity;
import br.caldaza.mobile.ui.activity.ScheduledServiceActivity;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;
import br.caldaza.server.University;
import br.caldaza.server.University.Appointment;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Scheduled appointments for Ana (201801234) and Carla (202001111, no appointment). */
public class ScheduledServiceTest extends AppTest {

    /**
     * Registration of the second test student, who starts with no appointments.
     */
    private static final String CARLA = "202001111";

    /** Logs in, lets Home load the student (campus) and opens the list from the drawer. */
    private static ActivityController<ScheduledServiceActivity> openList(String registration, String password) {
        HomeActivity home = start(HomeActivity.class, logIn(registration, password));
        // An empty campus name means Home has not yet loaded the student, and the list depends on
        // that value.
        waitFor(() -> !SessionPreferences.getInstance(home).getCampusName().isEmpty());
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_scheduled_service));
        // The drawer only starts the activity; building the list from that intent gives the test a
        // controller it can pause and resume.
        return showList(shadowOf(home).getNextStartedActivity());
    }

    private static ActivityController<ScheduledServiceActivity> showList(Intent intent) {
        ActivityController<ScheduledServiceActivity> list =
                Robolectric.buildActivity(ScheduledServiceActivity.class, intent).setup();
        // The adapter is set once the appointments have arrived.
        waitFor(() -> list(list.get()).getAdapter() != null);
        return list;
    }

    private static RecyclerView list(ScheduledServiceActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.scheduled_service_list);
    }

    private static View row(ScheduledServiceActivity activity, int position) {
        RecyclerView list = list(activity);
        // Scrolling asks the RecyclerView to bring the position into view; its view holder may
        // appear only after a later layout pass, hence the wait.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps "+ Detalhes" on a row and waits for its answer. */
    private static View details(ScheduledServiceActivity activity, int position) {
        View row = row(activity, position);
        row.findViewById(R.id.detail_btn).performClick();
        // The row's progress goes back to GONE whether details or an error came back, so both
        // cases end this wait.
        waitFor(() -> row.findViewById(R.id.progress).getVisibility() == View.GONE);
        return row;
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Appointment appointment(String seq) {
        return server.data().appointments.stream().filter(a -> a.seq.equals(seq)).findFirst().get();
    }

    private static String day(String relative) {
        // Turns the server's relative day notation into the date text the app shows, so date
        // assertions hold whatever day the tests run.
        return University.brazilian(University.day(relative));
    }

    /**
     * Chooses an entry of a step-1 spinner once its list has loaded. Under Robolectric each choice is
     * reported twice, so the list below may load twice; the entry is chosen again if that reset it.
     */
    private static void pick(NewScheduledActivity book, int id, int position) {
        Spinner spinner = (Spinner) book.findViewById(id);
        // The spinner is enabled and filled once its options have loaded, and it must have an
        // entry at the position.
        waitFor(() -> spinner.isEnabled() && spinner.getCount() > position);
        // Up to five tries, each followed by a 400 ms wait, stopping as soon as the selection
        // holds. For example, if a second load of the options resets the spinner to 0 after the
        // first try, the second try chooses the position again.
        for (int i = 0; i < 5 && spinner.getSelectedItemPosition() != position; i++) {
            spinner.setSelection(position);
            long end = System.currentTimeMillis() + 400;
            // Waits 400 ms of wall-clock time so a reload triggered by the choice can happen
            // before the selection is checked again.
            waitFor(() -> System.currentTimeMillis() > end);
        }
    }

    /** Step 2: waits for the slots of the selected day and takes the first free one. */
    private static String takeFirstSlot(NewScheduledActivity book) {
        // The times list exists only once step 2 is shown, and it has rows only after the selected
        // day's free slots have loaded.
        waitFor(() -> book.findViewById(R.id.list_of_times) != null
                && ((RecyclerView) book.findViewById(R.id.list_of_times)).getChildCount() > 0);
        View slot = ((RecyclerView) book.findViewById(R.id.list_of_times)).getChildAt(0);
        slot.findViewById(R.id.select_hour).performClick();
        // The slot's hour label ends in "h", as the comparisons with stored start times below
        // show.
        return text(slot, R.id.hour);
    }

    private static void next(NewScheduledActivity book) {
        // Fails when the current step is not complete, since the button stays disabled until then.
        assertTrue(book.findViewById(R.id.button_next_step).isEnabled());
        book.findViewById(R.id.button_next_step).performClick();
        waitFor(() -> true);
    }

    /** Step 3: types the observations and taps "Concluir"; returns the server's answer. */
    private static String conclude(NewScheduledActivity book, String observations) {
        waitFor(() -> book.findViewById(R.id.observations) != null);
        // On step 3 the button stays disabled until observations are typed.
        assertFalse(book.findViewById(R.id.button_next_step).isEnabled());
        type(book, R.id.observations, observations);
        next(book);
        waitFor(() -> dialog() != null);
        return dialogMessage();
    }

    private static NewScheduledActivity fab(ScheduledServiceActivity list) {
        list.findViewById(R.id.create_scheduled_service_fab).performClick();
        // The floating button either starts the booking screen or shows a refusal dialog, and the
        // wait ends on either.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null || dialog() != null);
        return follow(list, NewScheduledActivity.class);
    }

    // List and details --------------------------------------------------------

    @Test
    public void listShowsTheAppointmentsAndDetailsOfferTheActionsTheServerAllows() {
        ScheduledServiceActivity list = openList(REGISTRATION, PASSWORD).get();
        // The main student has five appointments on the test server.
        assertEquals(5, list(list).getAdapter().getItemCount());

        // Row 0, two days ahead, allows both cancelling and rescheduling.
        View later = details(list, 0);
        assertEquals("1. Emissão De Documentos", text(later, R.id.scheduled_service_title));
        assertEquals(day("hoje+2"), text(later, R.id.scheduled_service_date));
        assertEquals("Agendado", text(later, R.id.scheduled_service_status));
        assertEquals("10:00 às 10:30", text(later, R.id.scheduled_service_hour));
        assertEquals("Preciso da declaração de matrícula para o estágio.", text(later, R.id.scheduled_service_student_detail));
        assertTrue(shown(later, R.id.cancel_btn) && shown(later, R.id.rescheduled_btn));

        // Today's appointment can be cancelled but neither rescheduled nor rated yet.
        View today = details(list, 1);
        assertTrue(shown(today, R.id.cancel_btn));
        assertFalse(shown(today, R.id.rescheduled_btn));
        assertFalse(shown(today, R.id.review_btn));
        // Row 2 offers a rating; row 4 does not.
        assertTrue(shown(row(list, 2), R.id.review_btn));
        assertFalse(shown(row(list, 4), R.id.review_btn));
    }

    @Test
    public void detailsTheServerRefusesShowItsMessageInTheRow() {
        ScheduledServiceActivity list = openList(REGISTRATION, PASSWORD).get();
        // Row 0 is appointment 9001; giving it to the second student makes the server refuse its
        // details for this login.
        appointment("9001").registration = CARLA;
        View row = details(list, 0);
        assertTrue(shown(row, R.id.error_container));
        assertEquals("Atendimento não encontrado.", text(row, R.id.detail_error_message));
        assertFalse(shown(row, R.id.cancel_btn));
        // Tapped again, the row collapses, error box included.
        row.findViewById(R.id.detail_btn).performClick();
        // Lets one second of main-looper time pass before checking that the error box is no longer
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(row.findViewById(R.id.error_container).isShown());
    }

    /** Without the server, details, cancelling and the FAB report their failure. */
    @Test
    public void unansweredCallsReportTheirFailure() {
        ScheduledServiceActivity list = openList(REGISTRATION, PASSWORD).get();
        // Row 0's details load while the server still answers, so its cancel button is ready for
        // use after the stop.
        View first = details(list, 0);
        // From here no call gets an answer.
        stopServer();
        View other = details(list, 1);
        assertTrue(shown(other, R.id.error_container));
        // Without an answer the row shows the app's default message, not a server text.
        assertEquals(list.getString(R.string.default_error_message), text(other, R.id.detail_error_message));

        first.findViewById(R.id.cancel_btn).performClick();
        // The second button confirms the cancel, whose call then fails and shows the error on the
        // list.
        dialog().findViewById(R.id.custom_alert_second_btn).performClick();
        waitFor(() -> list.findViewById(R.id.error_message) != null);
        assertEquals(list.getString(R.string.default_error_message), text(list, R.id.error_message));

        // No dialog is open before the tap, so the one awaited below can only come from the
        // floating button.
        assertNull(dialog());
        list.findViewById(R.id.create_scheduled_service_fab).performClick();
        waitFor(() -> dialog() != null);
    }

    // Booking -----------------------------------------------------------------

    @Test
    public void aStudentWithNoAppointmentsBooksTheFirstFromTheFabInThreeSteps() {
        ActivityController<ScheduledServiceActivity> list = openList(CARLA, "senha000");
        // No appointments and no pending rating, so the floating button opens booking without a
        // refusal dialog.
        assertEquals(0, list(list.get()).getAdapter().getItemCount());
        assertNull(dialog());
        NewScheduledActivity book = fab(list.get());
        // Category 1, type 1 and cause 2 lead to the reason stored as 112 below, shown as
        // "Trancamento De Matrícula" in the summary.
        pick(book, R.id.spinner_category, 1);
        pick(book, R.id.spinner_type, 1);
        pick(book, R.id.spinner_cause, 2);
        // Step 1 is complete, so step 2 opens with the days and their slots.
        next(book);
        String hour = takeFirstSlot(book);
        next(book);
        assertEquals("Secretaria Acadêmica", text(book, R.id.category));
        assertEquals("Trancamento De Matrícula", text(book, R.id.cause));
        assertEquals("Barra", text(book, R.id.school));
        // The summary line starts with the chosen hour, followed by a separator and the date.
        assertTrue(text(book, R.id.date_and_hour).startsWith(hour + " - "));

        String answer = conclude(book, "Quero trancar o semestre.");
        // The answer text names 9008 as the protocol, the number the server gave this new
        // appointment.
        Appointment booked = appointment("9008");
        assertEquals(CARLA, booked.registration);
        assertEquals(112, booked.reason);
        assertEquals("Quero trancar o semestre.", booked.note);
        // The stored start plus "h" equals the slot label, so the chosen time was saved.
        assertEquals(booked.start + "h", hour);
        assertEquals("Atendimento agendado para " + day(booked.date) + " às " + booked.start + ". Protocolo nº 9008.", answer);

        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        assertTrue(book.isFinishing());
        // Coming back to the list makes it load again, now with one row dated as the booking.
        list.pause().resume();
        waitFor(() -> list(list.get()).getAdapter().getItemCount() == 1);
        assertEquals(day(booked.date), text(row(list.get(), 0), R.id.scheduled_service_date));
    }

    @Test
    public void theFabStopsAtAPendingRatingOrThreeOpenAppointments() {
        // The main student has an unrated appointment, 9003, so the floating button refuses with
        // the pending-rating message.
        ScheduledServiceActivity list = openList(REGISTRATION, PASSWORD).get();
        list.findViewById(R.id.create_scheduled_service_fab).performClick();
        waitFor(() -> dialog() != null);
        assertEquals(list.getString(R.string.alert_msg_pending_evaluation), dialogMessage());

        dialog().dismiss();
        // Rating 9003 lifts the pending block, and the added 9100, scheduled for the next day, is
        // a third open appointment that triggers the other refusal.
        appointment("9003").rating = new University.Rating();
        Appointment third = new Appointment();
        third.seq = "9100";
        third.registration = REGISTRATION;
        third.type = 21;
        third.reason = 212;
        third.date = "hoje+1";
        third.start = "09:00";
        third.end = "09:45";
        third.status = "Agendado";
        server.data().appointments.add(third);
        list.findViewById(R.id.create_scheduled_service_fab).performClick();
        waitFor(() -> dialog() != null);
        assertEquals(list.getString(R.string.alert_msg_excess_scheduled_open), dialogMessage());
        // Refused, so no booking screen was started.
        assertNull(shadowOf(list).getNextStartedActivity());

        dialog().dismiss();
        // Cancelling the extra appointment brings the open count back under the limit, and the
        // floating button opens booking.
        third.status = "Cancelado";
        fab(list);
    }

    @Test
    public void aDayBlockedAfterTheDaysLoadedShowsTheServersText() {
        NewScheduledActivity book = fab(openList(CARLA, "senha000").get());
        pick(book, R.id.spinner_category, 1);
        pick(book, R.id.spinner_type, 1);
        pick(book, R.id.spinner_cause, 1);
        next(book);
        takeFirstSlot(book);
        // The second date in the day strip, which is blocked below after the days have already
        // loaded.
        View second = ((RecyclerView) book.findViewById(R.id.list_of_dates)).getChildAt(1);
        University.BlockedDay blocked = new University.BlockedDay();
        blocked.text = "Sem atendimento: colação de grau.";
        // Tries each following day in turn until one has the same two-digit day of month as the
        // second date's label. For example, a label "05" stops at the first coming day numbered 5.
        for (int offset = 1; blocked.date == null; offset++) {
            LocalDate date = University.day("hoje+" + offset);
            if (String.format("%02d", date.getDayOfMonth()).equals(text(second, R.id.day_of_month))) {
                blocked.date = date.toString();
            }
        }
        // The block is added only now, so only the server's reply to tapping that day can report
        // it.
        server.data().blockedDays.add(blocked);
        second.findViewById(R.id.item_date).performClick();
        // The error shows the server's own text for the blocked day.
        waitFor(() -> book.findViewById(R.id.error_message) != null);
        assertEquals(blocked.text, text(book, R.id.error_message));
    }

    @Test
    public void aSlotTakenBeforeConcludingIsRefusedWithTheServersMessage() {
        NewScheduledActivity book = fab(openList(CARLA, "senha000").get());
        pick(book, R.id.spinner_category, 1);
        pick(book, R.id.spinner_type, 1);
        pick(book, R.id.spinner_cause, 1);
        next(book);
        String hour = takeFirstSlot(book);
        next(book);
        // Reads the slot number that step 2 stored under "numGrade" in the step fragment's bundle.
        int grade = ((SchedulingStepFragment) book.getSupportFragmentManager()
                .findFragmentById(R.id.content_new_scheduler_steps)).getTabBundle().getInt("numGrade");
        // Ana's appointment 9002 moves into the chosen slot first (NumSeqGrade = epoch day x 100 + slot)
        Appointment other = appointment("9002");
        other.type = 11;
        // Integer division by 100 drops the slot part and keeps the epoch day; a grade of 1958403
        // gives day 19584, with 3 as the slot.
        other.date = LocalDate.ofEpochDay(grade / 100).toString();
        // The stored start has no "h" suffix, unlike the slot label.
        other.start = hour.replace("h", "");

        assertEquals("Este horário já foi ocupado. Escolha outro horário.", conclude(book, "Quero a declaração."));
        // Still seven records: the refused booking added none.
        assertEquals(7, server.data().appointments.size());
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        // Confirming the refusal closes the booking screen.
        assertTrue(book.isFinishing());
    }

    // Rescheduling ------------------------------------------------------------

    @Test
    public void rescheduleOpensOnTheSecondStepAndMovesTheAppointment() {
        ActivityController<ScheduledServiceActivity> list = openList(REGISTRATION, PASSWORD);
        // Row 0 is 9001; rescheduling opens booking already on step 2 with the appointment's
        // reason kept.
        details(list.get(), 0).findViewById(R.id.rescheduled_btn).performClick();
        NewScheduledActivity book = follow(list.get(), NewScheduledActivity.class);
        String hour = takeFirstSlot(book);
        next(book);
        // Step 3 shows the reason carried over from 9001.
        assertEquals("Emissão De Documentos", text(book, R.id.cause));

        String answer = conclude(book, "Mudou meu horário de estágio.");
        Appointment moved = appointment("9001");
        assertEquals(hour, moved.start + "h");
        assertEquals("Mudou meu horário de estágio.", moved.note);
        assertEquals("Atendimento reagendado para " + day(moved.date) + " às " + moved.start + ". Protocolo nº 9001.", answer);
        // Rescheduling changes 9001 in place, so the record count stays the same.
        assertEquals(7, server.data().appointments.size());

        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        list.pause().resume();
        // Newest first: where the moved appointment stands depends on the day and hour it took.
        waitFor(() -> {
            for (int i = 0; i < list(list.get()).getAdapter().getItemCount(); i++) {
                View row = row(list.get(), i);
                if (text(row, R.id.scheduled_service_date).equals(day(moved.date))
                        && text(row, R.id.scheduled_service_hour).startsWith(moved.start)) {
                    return true;
                }
            }
            return false;
        });
    }

    // Cancelling --------------------------------------------------------------

    @Test
    public void cancelAfterConfirmingAndTheListShowsItCancelled() {
        ActivityController<ScheduledServiceActivity> list = openList(REGISTRATION, PASSWORD);
        // Row 0 is 9001, and the cancel button first asks for confirmation.
        details(list.get(), 0).findViewById(R.id.cancel_btn).performClick();
        assertEquals(list.get().getString(R.string.alert_msg_confirm_delete), dialogMessage());
        // The second button confirms; the first keeps the appointment, as the next test checks.
        dialog().findViewById(R.id.custom_alert_second_btn).performClick();
        // Waits for both the stored status change and a dialog whose text is no longer the
        // confirmation, which is the server's answer.
        waitFor(() -> "Cancelado".equals(appointment("9001").status) && dialog() != null
                && !dialogMessage().equals(list.get().getString(R.string.alert_msg_confirm_delete)));
        assertEquals("Atendimento cancelado com sucesso.", dialogMessage());
        // The cancellation goes to the server with this reason.
        assertEquals("motivo_pessoal", appointment("9001").cancelReason);

        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        // Waits for the list's adapter before the row is read again.
        waitFor(() -> list(list.get()).getAdapter() != null);
        View row = details(list.get(), 0);
        assertEquals("Cancelado", text(row, R.id.scheduled_service_status));
        // A cancelled appointment no longer offers cancelling.
        assertFalse(shown(row, R.id.cancel_btn));
    }

    @Test
    public void cancelSaysNoOrIsRefused() {
        ActivityController<ScheduledServiceActivity> list = openList(REGISTRATION, PASSWORD);
        details(list.get(), 0).findViewById(R.id.cancel_btn).performClick();
        // The first button declines, so nothing is sent and 9001 stays scheduled.
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        waitFor(() -> list(list.get()).getAdapter() != null);
        assertEquals("Agendado", appointment("9001").status);

        details(list.get(), 0).findViewById(R.id.cancel_btn).performClick();
        // Marked as attended while the dialog is open, so the server refuses once the cancel is
        // confirmed.
        appointment("9001").status = "Atendido";
        dialog().findViewById(R.id.custom_alert_second_btn).performClick();
        waitFor(() -> list.get().findViewById(R.id.error_message) != null);
        // The refusal shows the server's text on the list screen.
        assertEquals("Este atendimento não pode ser cancelado.", text(list.get(), R.id.error_message));
    }

    // Rating ------------------------------------------------------------------

    private static ReviewStep1Activity review(ScheduledServiceActivity list) {
        // Row 2 holds 9003, the unrated appointment.
        row(list, 2).findViewById(R.id.review_btn).performClick();
        ReviewStep1Activity review = follow(list, ReviewStep1Activity.class);
        waitFor(() -> review.findViewById(R.id.review_radios).getVisibility() == View.VISIBLE);
        return review;
    }

    @Test
    public void aGoodRatingIsSentAtOnceAndTheRowNoLongerOffersARating() {
        ScheduledServiceActivity list = openList(REGISTRATION, PASSWORD).get();
        ReviewStep1Activity review = review(list);
        // Opening the rating closes the list, so a new list is built from an intent afterwards.
        assertTrue(list.isFinishing());
        assertEquals("Dúvidas Sobre Notas", text(review, R.id.review_scheduled_service_title));
        assertEquals("Bom", text(review, R.id.good_option));
        ((RadioButton) review.findViewById(R.id.good_option)).setChecked(true);
        review.findViewById(R.id.reviewNextStep).performClick();
        waitFor(() -> dialog() != null);
        assertEquals("Obrigado! Sua avaliação foi registrada.", dialogMessage());
        // Good is stored at once as mark 3, with no justification step.
        assertEquals(3, appointment("9003").rating.mark);

        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        assertTrue(review.isFinishing());
        // In the rebuilt list, row 2 no longer offers a rating.
        ScheduledServiceActivity again = showList(new Intent(review, ScheduledServiceActivity.class)).get();
        assertFalse(shown(row(again, 2), R.id.review_btn));
    }

    @Test
    public void aBadRatingAsksForAJustificationFirst() {
        ReviewStep1Activity review = review(openList(REGISTRATION, PASSWORD).get());
        ((RadioButton) review.findViewById(R.id.bad_option)).setChecked(true);
        review.findViewById(R.id.reviewNextStep).performClick();
        ReviewStep2Activity why = follow(review, ReviewStep2Activity.class);
        // Nothing is stored before the justification step.
        assertNull(appointment("9003").rating);

        assertEquals("Minha solicitação não foi resolvida", text(why, R.id.review_just_opt_2));
        ((RadioButton) why.findViewById(R.id.review_just_opt_2)).setChecked(true);
        why.findViewById(R.id.submit_review).performClick();
        waitFor(() -> dialog() != null);
        assertEquals("Obrigado! Sua avaliação foi registrada.", dialogMessage());
        assertEquals(1, appointment("9003").rating.mark);
        // Bad is stored as mark 1, and the justification as 2, the number of the chosen option.
        assertEquals(2, appointment("9003").rating.justification);
    }
}
