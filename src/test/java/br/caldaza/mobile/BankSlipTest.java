/*
 * Exercises the bank-slip list, whose pending and not-pending tabs are filled from one server
 * answer. It also covers the second-copy screen, which shows a slip's line, copies it and sends
 * the slip by e-mail. Tests edit the server's slips before logging in and wait for rows through
 * AppTest's tab() and waitFor(). They check both the rendered rows (dates resolved against the
 * server's today, colours from resources) and what the server recorded in slipEmails.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.ui.activity.BankSlipListActivity;
import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.SecondBankSlipActivity;
import br.caldaza.server.University;

import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Bank slips and a slip's second copy. */
public class BankSlipTest extends AppTest {

    @Test
    public void slipsAreSplitIntoPendingAndNotPendingTabs() {
        // The oldest slip was renegotiated: not pending, and not paid either.
        server.data().student(REGISTRATION).slips.get(0).status = 2;
        logIn();
        // Snapshot of the pool threads alive before the screen opens, so threads the screen starts
        // can be told apart.
        Set<Thread> threads = poolThreads();
        BankSlipListActivity slips = start(BankSlipListActivity.class);
        RecyclerView pending = tab(slips, R.id.content_bank_slip_list_holder);
        RecyclerView notPending = tab(slips, R.id.content_not_pending_list_holder);
        waitFor(() -> pending.getChildCount() > 0);
        // The thread that split the slips ended once it was done.
        waitFor(() -> threads.containsAll(poolThreads()));
        // Item counts come from the adapters, so they include rows that are not attached: four
        // pending and two not pending, with the renegotiated slip among the latter.
        assertEquals(4, pending.getAdapter().getItemCount());
        assertEquals(2, notPending.getAdapter().getItemCount());

        View overdue = pending.getChildAt(0);
        // date() resolves "hoje-5" to five days before the server's today; an overdue slip's
        // indicator is red.
        assertRow(overdue, "hoje-5", "VENCIDO", "Mensalidade", "1.277,08", R.color.coral_red);
        // An overdue monthly slip offers a second copy.
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.second_bank_slip_btn).getVisibility());
        View agreement = pending.getChildAt(2);
        assertRow(agreement, "hoje+10", "EM ABERTO", "Acordo financeiro", "420,00", R.color.colorCustomBankSlipStatusBlue);
        // The agreement row has no second-copy button.
        assertEquals(View.GONE, agreement.findViewById(R.id.second_bank_slip_btn).getVisibility());
        assertRow(pending.getChildAt(3), "hoje+25", "A VENCER", "Mensalidade", "1.250,00", R.color.colorCustomBankSlipStatusGray);

        View paid = notPending.getChildAt(1);
        assertRow(paid, "hoje-30", "PAGO", "Mensalidade", "1.250,00", R.color.colorCustomBankSlipStatusGreen);
        // The paid row also shows its payment date and the value paid, which differs from the
        // slip's value.
        assertEquals(date("hoje-28"), text(paid, R.id.paid_date));
        assertEquals("R$ 1.275,83", text(paid, R.id.paid_value));

        // Rows reused for other slips, as scrolling does, show only those slips' parts.
        notPending.getAdapter().bindViewHolder(notPending.getChildViewHolder(paid), 0);
        assertEquals(View.GONE, paid.findViewById(R.id.paid_bank_slip_info_holder).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.bank_slip_comp_text).getVisibility());
        // Likewise, the overdue row's holder bound to the agreement at position 2 loses its
        // button.
        pending.getAdapter().bindViewHolder(pending.getChildViewHolder(overdue), 2);
        assertEquals(View.GONE, overdue.findViewById(R.id.second_bank_slip_btn).getVisibility());
    }

    @Test
    public void emptyTabsShowTheirMessages() {
        // This student has pending slips only, so the not-pending tab shows its empty message.
        logIn("202001111", "senha000");
        BankSlipListActivity slips = start(BankSlipListActivity.class);
        RecyclerView pending = tab(slips, R.id.content_bank_slip_list_holder);
        waitFor(() -> pending.getChildCount() > 0);
        assertEquals("Você não possui nenhum boleto pago, negociado, bloqueado ou cancelado para consulta.",
                text(slips.findViewById(R.id.content_not_pending_list_holder), R.id.error_message));

        // Clearing the slips after login, with the session kept, makes the next list's pending tab
        // show the no-slips message.
        server.data().student("202001111").slips.clear();
        BankSlipListActivity none = start(BankSlipListActivity.class);
        // No rows will appear, so the wait is for any error_message view.
        waitFor(() -> none.findViewById(R.id.error_message) != null);
        assertEquals("Você não possui nenhum boleto atualmente.",
                text(none.findViewById(R.id.content_bank_slip_list_holder), R.id.error_message));
    }

    @Test
    public void secondCopyShowsTheLineCopiesItAndSendsItToTheMainEmail() {
        // The first pending slip is the overdue one checked in the list test.
        SecondBankSlipActivity copy = secondCopyOfFirstPendingSlip(REGISTRATION, PASSWORD);
        assertEquals(date("hoje-5"), text(copy, R.id.expiration_date));
        assertEquals("1.277,08", text(copy, R.id.value_text));
        assertEquals("ana.souza@aluno.caldaza.edu.br", text(copy, R.id.main_email_txt));
        String line = text(copy, R.id.bank_slip_info_bar_code);

        // Copies the line shown on screen to the clipboard.
        copy.findViewById(R.id.bank_slip_copy_bar_code_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(line, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The server's answer comes back as a dialog that names the address used.
        send(copy);
        assertEquals("O boleto foi enviado para o e-mail ana.souza@aluno.caldaza.edu.br.", dialogMessage());
        // The first button closes the dialog, and the screen then finishes with RESULT_OK.
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        assertTrue(copy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(copy).getResultCode());
        // The server recorded one e-mail, for slip 1003 and the student's main address.
        University.SlipEmail sent = server.data().slipEmails.get(0);
        assertEquals("1003", sent.slip);
        assertEquals("ana.souza@aluno.caldaza.edu.br", sent.email);
    }

    @Test
    public void withoutMainEmailSendWaitsForATypedOneAndShowsARefusal() {
        // This student has no main e-mail, so its label is gone and send starts disabled.
        SecondBankSlipActivity copy = secondCopyOfFirstPendingSlip("202001111", "senha000");
        View sendButton = copy.findViewById(R.id.send_bank_slip_email_btn);
        assertEquals(View.GONE, copy.findViewById(R.id.main_email_label).getVisibility());
        assertFalse(sendButton.isEnabled());

        // Any typed text enables send, even text that is not an address; the server's refusal then
        // comes back as the dialog message.
        type(copy, R.id.secondary_email_txt, "carla");
        assertTrue(sendButton.isEnabled());
        send(copy);
        assertEquals("E-mail inválido: carla.", dialogMessage());
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        // After the refusal, both send and copy are enabled again and the screen stays open.
        assertTrue(sendButton.isEnabled() && copy.findViewById(R.id.bank_slip_copy_bar_code_btn).isEnabled());
        assertFalse(copy.isFinishing());

        // A well-formed address is sent and recorded by the server.
        type(copy, R.id.secondary_email_txt, "carla@exemplo.com");
        send(copy);
        assertEquals("O boleto foi enviado para o e-mail carla@exemplo.com.", dialogMessage());
        assertEquals("carla@exemplo.com", server.data().slipEmails.get(0).email);
    }

    /** Logs in, lets Home store the student (e-mail included), then opens the first pending slip's second copy. */
    private static SecondBankSlipActivity secondCopyOfFirstPendingSlip(String registration, String password) {
        // Home stores the student, e-mail included, in the session; the user name appearing there
        // signals that it has.
        start(HomeActivity.class, logIn(registration, password));
        UserSession session = SessionPreferences.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> session.getUserName() != null && !session.getUserName().isEmpty());
        BankSlipListActivity slips = start(BankSlipListActivity.class);
        RecyclerView pending = tab(slips, R.id.content_bank_slip_list_holder);
        waitFor(() -> pending.getChildCount() > 0);
        // Taps the second-copy button on the first pending row, the overdue slip.
        pending.getChildAt(0).findViewById(R.id.second_bank_slip_btn).performClick();
        SecondBankSlipActivity copy = follow(slips, SecondBankSlipActivity.class);
        // The copy screen is ready once its progress view is gone.
        waitFor(() -> copy.findViewById(R.id.progress).getVisibility() == View.GONE);
        return copy;
    }

    /** Taps send (after the click debounce a user's pause lets pass) and waits for the answer. */
    private static void send(SecondBankSlipActivity copy) {
        // Runs the main-looper task that re-arms ButterKnife's click debounce, which an earlier
        // tap on this screen may have disarmed.
        shadowOf(Looper.getMainLooper()).idle();
        copy.findViewById(R.id.send_bank_slip_email_btn).performClick();
        // Any showing dialog means the answer arrived, whether it is a success or a refusal.
        waitFor(() -> dialog() != null);
    }

    private static void assertRow(View row, String due, String status, String type, String value, int color) {
        assertEquals(date(due), text(row, R.id.expiration_date));
        assertEquals(status, text(row, R.id.bank_slip_status));
        assertEquals(type, text(row, R.id.bank_slip_type_text));
        assertEquals(value, text(row, R.id.value_text));
        // The status indicator's background must be a ColorDrawable; its colour is compared with
        // the resource colour resolved for the row's context.
        assertEquals(ContextCompat.getColor(row.getContext(), color),
                ((ColorDrawable) row.findViewById(R.id.status_indicator).getBackground()).getColor());
    }

    private static String date(String day) {
        // Turns a relative day such as "hoje+10" into a date counted from the server's today,
        // formatted as the app's rows show it.
        return University.brazilian(University.day(day));
    }
}
