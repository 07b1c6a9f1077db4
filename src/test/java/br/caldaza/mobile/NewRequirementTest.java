/*
 * Exercises the requirement, complaint and ombudsman wizards reached from RequirementActivity's
 * FAB menu, against a test server whose data the tests read and change through server.data(). The
 * helpers follow the user's path: wizard() opens the list and follows a FAB entry, toForm() picks
 * a category and type and passes the header step, row(), fill(), choose() and attach() work the
 * form's RecyclerView rows, and submit() taps the last button and returns the dialog text. Fee
 * types go on through PaymentChooserActivity and PaymentSummaryActivity to
 * RequirementBankSlipActivity. Every successful filing is expected to get number 1205, and filed()
 * and file() find what the server stored under it.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.NewComplaintActivity;
import br.caldaza.mobile.ui.activity.NewOmbudsmanActivity;
import br.caldaza.mobile.ui.activity.NewRequirementActivity;
import br.caldaza.mobile.ui.activity.PaymentChooserActivity;
import br.caldaza.mobile.ui.activity.PaymentSummaryActivity;
import br.caldaza.mobile.ui.activity.RequirementActivity;
import br.caldaza.mobile.ui.activity.RequirementBankSlipActivity;
import br.caldaza.server.University;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opening a requirement, a complaint or an ombudsman request from the list's FAB menu, with fees. */
public class NewRequirementTest extends AppTest {

    /** Opens the list as the drawer does and taps the FAB menu entry; returns the wizard it starts. */
    static <T extends Activity> T wizard(int fab, Class<T> type) {
        // Starts the list directly rather than through Home, so tests that need the student's
        // contact data call home() first.
        RequirementActivity list = start(RequirementActivity.class);
        list.findViewById(fab).performClick();
        return follow(list, type);
    }

    /** Picks the spinner entry that shows the text, as a tap in its drop-down does. */
    static void choose(Spinner spinner, String shown) {
        waitFor(() -> indexOf(spinner, shown) >= 0);
        // setSelection with animation off, followed by a second of idle on the main looper, lets
        // the selection listener run and lets the load it posts finish before the next step.
        spinner.setSelection(indexOf(spinner, shown), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Compares String.valueOf of each item, so this works whatever the adapter's item type is. It
     * returns -1 while the text is absent, which choose() waits out.
     */
    static int indexOf(Spinner spinner, String shown) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(shown)) {
                return i;
            }
        }
        return -1;
    }

    static void next(Activity wizard) {
        Button next = wizard.findViewById(R.id.button_next_step);
        // The wait is there because the button may be disabled while a step loads.
        waitFor(next::isEnabled);
        next.performClick();
        // Idling runs the step change that the click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Steps 1 and 2 of a wizard: picks the type, reads its header and goes on to the form. */
    static void toForm(Activity wizard, String category, String type) {
        choose(wizard.findViewById(R.id.spinner_category), category);
        choose(wizard.findViewById(R.id.spinner_type), type);
        next(wizard);
        // The header container becomes visible only once the type's details arrive; the title
        // check then proves that the right type was loaded.
        waitFor(() -> wizard.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals(type, text(wizard, R.id.title));
        // The second next moves from the header to the form rows.
        next(wizard);
    }

    /** The form row at the position, with the list laid out tall enough to hold every row. */
    static View row(Activity wizard, int position) {
        RecyclerView form = wizard.findViewById(R.id.filter_view);
        // Waits until the adapter holds the row before laying the list out.
        waitFor(() -> form.getAdapter() != null && form.getAdapter().getItemCount() > position);
        // A 1080 by 20000 layout keeps every row on screen, so findViewHolderForAdapterPosition
        // returns a bound holder instead of null for rows past the first screen.
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 1080, 20000);
        return form.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sets the row's textarea directly, leaving it as typing would.
     */
    static void fill(Activity wizard, int position, String value) {
        ((EditText) row(wizard, position).findViewById(R.id.textarea)).setText(value);
    }

    /** A document provider as a file picker returns: name and size by query, content by open. */
    public static class Documents extends ContentProvider {
        /**
         * Must match both the authority registered in attach() and the content URI built there.
         */
        static final String AUTHORITY = "br.caldaza.test.documents";

        /** The descriptor handed out last, so a test can see that the app closed it. */
        static ParcelFileDescriptor opened;

        /**
         * Maps a URI to the cache-directory file named by its last path segment, which is where
         * attach() writes the picked file.
         */
        static File file(Uri uri) {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment());
        }

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Answers every query with just the display name and size, whatever columns are asked
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {uri.getLastPathSegment(), file(uri).length()});
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Records each descriptor as it is opened, so a test can check afterwards that the
            // last one handed to the app was closed.
            return opened = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "text/plain"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Attaches a new file through the attachment row's "Selecionar arquivo" and the picker. */
    static void attach(Activity wizard, int position, String name) throws Exception {
        // Registers the provider so that the app can resolve the content URI returned below.
        Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
        row(wizard, position).findViewById(R.id.button).performClick();
        // The dialog's second action is the one that launches the picker checked next.
        dialog().findViewById(R.id.action_2).performClick();
        Intent picker = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file is written after the picker intent starts but before the result returns, so
        // query and openFile find it.
        Files.write(file.toPath(), ("conteúdo de " + name).getBytes("UTF-8"));
        // Returning RESULT_OK with the content URI plays back the picker's answer to the wizard.
        shadowOf(wizard).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + Documents.AUTHORITY + "/" + name)));
        // Exactly one file must then be listed in the row, and its name must show in the row.
        waitFor(() -> attached(wizard, position) == 1);
        assertEquals(name, text(row(wizard, position), R.id.filename));
    }

    /**
     * Counts the children of the row's file list; this is zero once the only attachment is
     * removed.
     */
    static int attached(Activity wizard, int position) {
        return ((ViewGroup) row(wizard, position).findViewById(R.id.list_files)).getChildCount();
    }

    static University.Requirement filed() {
        // Looks the new requirement up by sequence number 1205; null means nothing was filed.
        return server.data().requirements.stream().filter(r -> r.seq == 1205).findFirst().orElse(null);
    }

    static University.StoredFile file(String name) {
        // Finds a stored upload by file name; null once it is deleted.
        return server.data().files.stream().filter(f -> f.name.equals(name)).findFirst().orElse(null);
    }

    /** Taps the last step's button and returns the confirmation shown. */
    static String submit(Activity wizard) {
        // The last step's next files the request, and the dialog that follows carries either the
        // confirmation or a validation error.
        next(wizard);
        waitFor(() -> dialog() != null);
        return dialogMessage();
    }

    @Test
    public void newRequirementWithFormAndAttachmentIsFiled() throws Exception {
        logIn();
        NewRequirementActivity wizard = wizard(R.id.new_requirement, NewRequirementActivity.class);
        toForm(wizard, "ACADÊMICO", "REVISÃO DE PROVA");
        // The pool threads are captured before the attach, so the wait below can show that no
        // thread started for the upload outlived it.
        Set<Thread> threads = poolThreads();
        attach(wizard, 4, "prova.txt");
        // The upload closed the picked file, and its reading thread ended with it.
        assertFalse(Documents.opened.getFileDescriptor().valid());
        // This holds once every current pool thread was already present before the attach.
        waitFor(() -> threads.containsAll(poolThreads()));
        // For this type, rows 1 to 3 are the form's fields and row 4 is the attachment row.
        choose(row(wizard, 1).findViewById(R.id.spinner), "BANCO DE DADOS");
        fill(wizard, 2, "AV1");
        fill(wizard, 3, "Gabarito errado.");
        // On the last step the button is labelled for filing.
        assertEquals("Abrir Requerimento", text(wizard, R.id.button_next_step));

        assertTrue(submit(wizard).startsWith("Requerimento nº 1205 aberto com sucesso."));
        // The server stores the fields as label and value lines joined by newlines, in row order.
        assertEquals("Disciplina: BANCO DE DADOS\nAvaliação: AV1\nJustificativa: Gabarito errado.", filed().rationale);
        // The upload made before filing is linked to the new requirement's number.
        assertEquals(Integer.valueOf(1205), file("prova.txt").requirement);
        // Dismissing the confirmation finishes the wizard.
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void emptyRequiredFieldIsRefusedAndARemovedAttachmentLeavesTheServer() throws Exception {
        logIn();
        NewRequirementActivity wizard = wizard(R.id.new_requirement, NewRequirementActivity.class);
        toForm(wizard, "FINANCEIRO", "REVISÃO DE COBRANÇA");
        choose(row(wizard, 1).findViewById(R.id.spinner), "TIJUCA");
        fill(wizard, 2, "1002");
        attach(wizard, 4, "comprovante.txt");
        // Without change animations the row is bound again in place.
        ((RecyclerView) wizard.findViewById(R.id.filter_view)).setItemAnimator(null);
        // Removing the attachment must delete it from the server as well as from the row.
        row(wizard, 4).findViewById(R.id.remove_attachment).performClick();
        waitFor(() -> file("comprovante.txt") == null);
        waitFor(() -> attached(wizard, 4) == 0);
        assertEquals("Não há arquivos anexados.", text(row(wizard, 4), R.id.attachmentlist_title));

        // Row 3 is left empty and is required, so filing is refused with a message naming that
        // field, and nothing reaches the server.
        assertEquals("Campo de Descrição é obrigatório.", submit(wizard));
        assertEquals(null, filed());
    }

    /** A blank observation, and a tip with nothing after its colon, show empty in each wizard. */
    @Test
    public void blankObservationAndTipTextShowEmpty() {
        // Every type on the server gets a whitespace-only observation and a tip that is blank
        // after its colon, so whichever type a wizard loads, both texts must come out empty.
        server.data().requirementCategories.stream().flatMap(category -> category.types.stream()).forEach(type -> {
            type.observation = "   ";
            type.tips = "Atenção:   ";
        });
        logIn();
        String[][] choices = {{"ACADÊMICO", "REVISÃO DE PROVA"}, {"Reclamações", "RECLAMAÇÃO SOBRE ATENDIMENTO"},
                {"Ouvidoria", "MANIFESTAÇÃO À OUVIDORIA"}};
        // All three wizards are opened before any is driven, each from its own list start.
        Activity[] wizards = {wizard(R.id.new_requirement, NewRequirementActivity.class),
                wizard(R.id.new_complaint, NewComplaintActivity.class), wizard(R.id.new_ombudsman, NewOmbudsmanActivity.class)};
        for (int i = 0; i < wizards.length; i++) {
            Activity wizard = wizards[i];
            choose(wizard.findViewById(R.id.spinner_category), choices[i][0]);
            choose(wizard.findViewById(R.id.spinner_type), choices[i][1]);
            // Only one next: the header step is where the observation and the tips are shown.
            next(wizard);
            waitFor(() -> wizard.findViewById(R.id.container).getVisibility() == View.VISIBLE);
            assertEquals("", text(wizard, R.id.attention_text));
            assertEquals("", text(wizard, R.id.hints_text));
        }
    }

    @Test
    public void typeWithoutPermissionShowsItsMessageAndGoesBack() {
        // Logs in as a different student, for whom the server refuses this type with the message
        // checked below.
        logIn("202001111", "senha000");
        NewRequirementActivity wizard = wizard(R.id.new_requirement, NewRequirementActivity.class);
        choose(wizard.findViewById(R.id.spinner_category), "ACADÊMICO");
        choose(wizard.findViewById(R.id.spinner_type), "TRANCAMENTO DE MATRÍCULA");
        next(wizard);
        waitFor(() -> dialog() != null);
        assertTrue(dialogMessage().startsWith("O trancamento não está disponível para alunos com mensalidades vencidas."));
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the dialog is dismissed the wizard is back at step 1: the header container is gone
        // and the category spinner shows again.
        assertEquals(null, wizard.findViewById(R.id.container));
        assertTrue(wizard.findViewById(R.id.spinner_category).isShown());
    }

    /** Lets Home load the student's contact data into the session, as after a real log-in. */
    static void home() {
        // A fresh log-in through Home fills the session with contact data; waiting for the stored
        // phone proves that it arrived.
        start(HomeActivity.class, logIn(REGISTRATION, PASSWORD));
        waitFor(() -> !SessionPreferences.getInstance(RuntimeEnvironment.getApplication()).getStudentPhone().isEmpty());
    }

    /** The fee form of "DECLARAÇÃO DE MATRÍCULA", submitted: returns the payment chooser it opens. */
    static PaymentChooserActivity chooser() {
        home();
        NewRequirementActivity wizard = wizard(R.id.new_requirement, NewRequirementActivity.class);
        toForm(wizard, "ACADÊMICO", "DECLARAÇÃO DE MATRÍCULA");
        // Only the row-1 choice is made; on this fee type the last next opens the payment chooser
        // instead of filing directly.
        choose(row(wizard, 1).findViewById(R.id.spinner), "TRANSPORTE");
        next(wizard);
        return follow(wizard, PaymentChooserActivity.class);
    }

    /**
     * Clicks every radio button whose text equals the label, then Continue. If no button matches,
     * Continue is tapped with no new choice made.
     */
    static void method(PaymentChooserActivity chooser, String label) {
        RadioGroup group = chooser.findViewById(R.id.payment_chooser_radio_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                button.performClick();
            }
        }
        chooser.findViewById(R.id.payment_continue_btn).performClick();
    }

    /** With an attachment, the fee form still goes to the payment chooser in an intent the system can carry. */
    @Test
    public void aFeeFormWithAnAttachmentOpensThePaymentChooser() throws Exception {
        // Attachments are allowed on the type with code 101, which gives this form the attachment
        // row used at position 3 below.
        server.data().requirementCategories.stream().flatMap(category -> category.types.stream())
                .filter(type -> type.code == 101).findFirst().get().attachmentAllowed = true;
        home();
        NewRequirementActivity wizard = wizard(R.id.new_requirement, NewRequirementActivity.class);
        toForm(wizard, "ACADÊMICO", "DECLARAÇÃO DE MATRÍCULA");
        choose(row(wizard, 1).findViewById(R.id.spinner), "TRANSPORTE");
        attach(wizard, 3, "comprovante.txt");
        next(wizard);
        // Writing the started intent into a Parcel fails if any extra cannot be parcelled, so this
        // checks that the intent with the attachment can be carried by the system. The parcel is
        // recycled right after.
        Parcel parcel = Parcel.obtain();
        shadowOf(wizard).peekNextStartedActivity().writeToParcel(parcel, 0);
        parcel.recycle();
        follow(wizard, PaymentChooserActivity.class);
    }

    @Test
    public void feePaidBySlipShowsTheSlipAndTheNewRequirementIsListed() {
        PaymentChooserActivity chooser = chooser();
        chooser.findViewById(R.id.requirement_discount).performClick();
        method(chooser, "Boleto bancário");
        PaymentSummaryActivity summary = follow(chooser, PaymentSummaryActivity.class);
        // The summary shows the number only once its request has filed the requirement.
        waitFor(() -> text(summary, R.id.payment_requirement_number).equals("1205"));
        // The session's phone is shown with the area code in parentheses and a spaced hyphen.
        assertEquals("Telefone: (21) 3333 - 4444", text(summary, R.id.payment_student_phone_number));
        summary.findViewById(R.id.payment_summary_continue_btn).performClick();

        RequirementBankSlipActivity slip = follow(summary, RequirementBankSlipActivity.class);
        waitFor(() -> !text(slip, R.id.bank_slip_exp_date).isEmpty());
        // The slip is found among the student's slips by the number stored on the filed
        // requirement, which ties the screen to the server record.
        University.Slip charged = server.data().student(REGISTRATION).slips.stream()
                .filter(s -> s.number.equals(filed().slip)).findFirst().get();
        // The server's due date parses as an ISO date and is shown as dd/MM/yyyy.
        assertEquals(LocalDate.parse(charged.dueDate).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                text(slip, R.id.bank_slip_exp_date));
        assertTrue(text(slip, R.id.bank_slip_bar_code).endsWith("0000002000"));
        assertTrue(text(slip, R.id.bank_slip_value).startsWith("R$ 20,00"));

        slip.findViewById(R.id.bank_splip_submit_btn).performClick();
        // Confirming the slip dialog leads back to the list, where the new requirement comes first
        // and awaits payment.
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        RequirementActivity list = follow(slip, RequirementActivity.class);
        View first = RequirementTest.row(list, 0);
        assertEquals("1205", text(first, R.id.requirement_id));
        assertEquals("Aguardando Pagamento", text(first, R.id.requirement_status));
    }

    /** Recreated (as when the phone turns), the summary keeps its requirement and files none again. */
    @Test
    public void aRecreatedSummaryKeepsItsRequirement() {
        PaymentChooserActivity chooser = chooser();
        method(chooser, "Boleto bancário");
        // The summary is built with a controller instead of follow so that it can be recreated;
        // its intent is the one the chooser started.
        ActivityController<PaymentSummaryActivity> summary = Robolectric
                .buildActivity(PaymentSummaryActivity.class, shadowOf(chooser).getNextStartedActivity()).setup();
        waitFor(() -> text(summary.get(), R.id.payment_requirement_number).equals("1205"));
        // recreate destroys and rebuilds the activity, and afterwards the same number 1205 must
        // show again.
        summary.recreate();
        waitFor(() -> !text(summary.get(), R.id.payment_requirement_number).isEmpty());
        assertEquals("1205", text(summary.get(), R.id.payment_requirement_number));
    }

    @Test
    public void summaryOfAStudentWithoutALandlineShowsItEmpty() {
        PaymentChooserActivity chooser = chooser();
        // The landline is cleared after the chooser opens, so the summary reads an empty value.
        SessionPreferences.getInstance(RuntimeEnvironment.getApplication()).setStudentPhone("");
        method(chooser, "Boleto bancário");
        PaymentSummaryActivity summary = follow(chooser, PaymentSummaryActivity.class);
        // An empty phone shows only its label, while the cellphone is still formatted.
        assertEquals("Telefone: ", text(summary, R.id.payment_student_phone_number));
        assertEquals("Celular: (21) 9888 - 87777", text(summary, R.id.payment_student_cell_number));
    }

    @Test
    public void feeChargedWithTheMonthlyPaymentIsConfirmedFromTheChooser() {
        PaymentChooserActivity chooser = chooser();
        method(chooser, "Cobrança na mensalidade");
        // Off while the request runs: a second tap files nothing more.
        assertFalse(chooser.findViewById(R.id.payment_continue_btn).isEnabled());
        // The confirmation comes straight from the chooser, with no summary or slip screen in
        // between.
        waitFor(() -> dialog() != null);
        assertTrue(dialogMessage().startsWith("Requerimento nº 1205 aberto com sucesso."));
        // Charged with the monthly payment, the requirement is stored with method M and no slip.
        assertEquals("M", filed().paymentMethod);
        assertEquals(null, filed().slip);
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        follow(chooser, RequirementActivity.class);
        // The chooser leads to the list and sets RESULT_OK for the activity that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }

    @Test
    public void complaintWithAttachmentIsFiled() throws Exception {
        logIn();
        NewComplaintActivity wizard = wizard(R.id.new_complaint, NewComplaintActivity.class);
        toForm(wizard, "Reclamações", "RECLAMAÇÃO SOBRE ATENDIMENTO");
        // Here the attachment is made before the other rows are filled.
        attach(wizard, 3, "senha.txt");
        choose(row(wizard, 1).findViewById(R.id.spinner), "BARRA");
        fill(wizard, 2, "Fila de duas horas.");
        assertTrue(submit(wizard).startsWith("Requerimento nº 1205 aberto com sucesso."));
        // Spinner choices are stored by their title-case names, not by the upper-case text the
        // spinner shows.
        assertEquals("Local do atendimento: Barra\nRelato: Fila de duas horas.", filed().rationale);
        assertEquals(Integer.valueOf(1205), file("senha.txt").requirement);
    }

    @Test
    public void ombudsmanRequestWithAttachmentIsFiled() throws Exception {
        logIn();
        NewOmbudsmanActivity wizard = wizard(R.id.new_ombudsman, NewOmbudsmanActivity.class);
        toForm(wizard, "Ouvidoria", "MANIFESTAÇÃO À OUVIDORIA");
        attach(wizard, 4, "foto.txt");
        choose(row(wizard, 1).findViewById(R.id.spinner), "ELOGIO");
        fill(wizard, 2, "Biblioteca");
        fill(wizard, 3, "Atendimento excelente.");
        assertTrue(submit(wizard).startsWith("Requerimento nº 1205 aberto com sucesso."));
        // The same holds for the ombudsman form: the chosen type is stored in title case, then
        // subject and message follow.
        assertEquals("Tipo de manifestação: Elogio\nAssunto: Biblioteca\nMensagem: Atendimento excelente.", filed().rationale);
        assertEquals(Integer.valueOf(1205), file("foto.txt").requirement);
    }

    /** The fixed category stays single when step 1 comes back, and an empty required field is refused. */
    @Test
    public void complaintAndOmbudsmanKeepOneCategoryAndRefuseAnEmptyRequiredField() {
        logIn();
        NewComplaintActivity complaint = wizard(R.id.new_complaint, NewComplaintActivity.class);
        toForm(complaint, "Reclamações", "RECLAMAÇÃO SOBRE ATENDIMENTO");
        // Two backs return from the form through the header to step 1.
        complaint.onBackPressed();
        complaint.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Returning to step 1 must not add the fixed category again, so the spinner still holds
        // one entry.
        assertEquals(1, ((Spinner) complaint.findViewById(R.id.spinner_category)).getCount());
        toForm(complaint, "Reclamações", "RECLAMAÇÃO SOBRE ATENDIMENTO");
        choose(row(complaint, 1).findViewById(R.id.spinner), "CENTRO");
        assertEquals("Campo de Relato é obrigatório.", submit(complaint));
        // The error dialog is dismissed so that the next submit's wait sees a new dialog.
        dialog().dismiss();

        NewOmbudsmanActivity ombudsman = wizard(R.id.new_ombudsman, NewOmbudsmanActivity.class);
        assertEquals(1, ((Spinner) ombudsman.findViewById(R.id.spinner_category)).getCount());
        toForm(ombudsman, "Ouvidoria", "MANIFESTAÇÃO À OUVIDORIA");
        choose(row(ombudsman, 1).findViewById(R.id.spinner), "DENÚNCIA");
        // Row 2 is left empty and row 3 filled, so the refusal names the subject field.
        fill(ombudsman, 3, "Sem assunto.");
        assertEquals("Seleção de Assunto é obrigatório.", submit(ombudsman));
        // Neither wizard's refused submit reached the server.
        assertEquals(null, filed());
    }
}
