/*
 * Exercises the requirements flow: the list of a student's requests, the detail of one request,
 * rating a decided request in one or two steps, and saving attachments and declarations to the
 * public Downloads folder before handing them to a viewer. row() forces the RecyclerView to lay
 * out at a fixed, very tall size so that rows further down exist as view holders. The tests check
 * both the screens and the records on the test server, reached through server.data(). Requests are
 * named by number; 1201 is the decided request whose rating the review tests send.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.view.View;

import br.caldaza.mobile.ui.activity.RequirementActivity;
import br.caldaza.mobile.ui.activity.RequirementDetailActivity;
import br.caldaza.mobile.ui.activity.ReviewStep1Activity;
import br.caldaza.mobile.ui.activity.ReviewStep2Activity;
import br.caldaza.server.University;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequirementTest extends AppTest {

    /** The list's row at the position, laid out tall enough to hold every row. */
    static View row(RequirementActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.requirement_list);
        // The adapter is set only once the requirements have loaded, so rows are looked up after
        // that.
        waitFor(() -> recycler.getAdapter() != null);
        // Measuring at exactly 1080 by 20000 pixels and laying out at that size binds every row,
        // so findViewHolderForAdapterPosition does not return null for rows that a normal screen
        // height would leave unbound.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsRequirementsAndConsultOpensTheDetail() {
        logIn();
        RequirementActivity list = start(RequirementActivity.class);
        View first = row(list, 0);
        // The first row's title is numbered 1, and the request number shows in its own field.
        assertEquals("1. Declaração De Matrícula", text(first, R.id.requirement_title));
        assertEquals("1204", text(first, R.id.requirement_id));
        assertEquals("Aguardando Pagamento", text(first, R.id.requirement_status));
        // The review button shows only on row 3, the decided and unrated request; rows 0 and 2
        // keep it hidden.
        assertEquals(View.GONE, first.findViewById(R.id.review_btn).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.review_btn).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.review_btn).getVisibility());

        // Row 2 is request 1202, which was refused; its consult button opens the detail screen.
        row(list, 2).findViewById(R.id.consult_btn).performClick();
        RequirementDetailActivity detail = follow(list, RequirementDetailActivity.class);
        // The card becomes visible once the detail has loaded, so fields are read only after that.
        waitFor(() -> detail.findViewById(R.id.container_card).getVisibility() == View.VISIBLE);
        assertEquals("1202", text(detail, R.id.protocol));
        assertEquals("201801234 - Ana Beatriz Souza", text(detail, R.id.requirent_registry));
        assertEquals("Indeferido", text(detail, R.id.situation));
        assertEquals("Após a revisão, a nota foi mantida.", text(detail, R.id.response));
        // With no attachments the files field shows a fixed sentence instead of links.
        assertEquals("Não há arquivos anexados.", text(detail, R.id.files));

        // Reused for a requirement that offers no review, as scrolling does, the row offers none.
        View reviewable = row(list, 3);
        RecyclerView rows = list.findViewById(R.id.requirement_list);
        // Rebinds row 3's view holder with position 0's data, as recycling does; the review button
        // must be hidden again rather than left visible from the earlier bind.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(reviewable), 0);
        assertEquals(View.GONE, reviewable.findViewById(R.id.review_btn).getVisibility());
    }

    /** Opens the rating of the decided, unrated requirement 1201 from its row's review button. */
    static ReviewStep1Activity rate() {
        RequirementActivity list = start(RequirementActivity.class);
        // Row 3 is request 1201.
        row(list, 3).findViewById(R.id.review_btn).performClick();
        ReviewStep1Activity review = follow(list, ReviewStep1Activity.class);
        waitFor(() -> review.findViewById(R.id.review_radios).getVisibility() == View.VISIBLE);
        assertEquals("Declaração De Matrícula", text(review, R.id.review_scheduled_service_title));
        return review;
    }

    /**
     * Reads the rating the test server stored for request 1201, which is null until one is sent.
     */
    static University.Rating rating() {
        return server.data().requirements.stream().filter(r -> r.seq == 1201).findFirst().get().rating;
    }

    @Test
    public void ratingADecidedRequirementShowsItAsRated() {
        logIn();
        ReviewStep1Activity review = rate();
        // Good needs no second step: it is sent at once and stored as mark 3, followed by the
        // thank-you dialog.
        review.findViewById(R.id.good_option).performClick();
        review.findViewById(R.id.reviewNextStep).performClick();
        waitFor(() -> dialog() != null);
        assertEquals("Obrigado! Sua avaliação foi registrada.", dialogMessage());
        assertEquals(3, rating().mark);
        dialog().findViewById(R.id.custom_alert_first_btn).performClick();
        assertTrue(review.isFinishing());
        // A newly started list no longer offers review on row 3, since 1201 now has a rating.
        assertEquals(View.GONE, row(start(RequirementActivity.class), 3).findViewById(R.id.review_btn).getVisibility());
    }

    @Test
    public void badRatingOfARequirementGoesWithTheChosenJustification() {
        logIn();
        ReviewStep1Activity review = rate();
        review.findViewById(R.id.bad_option).performClick();
        review.findViewById(R.id.reviewNextStep).performClick();
        // A bad choice sends nothing yet; the rating is stored only after a justification is
        // chosen.
        assertEquals(null, rating());
        ReviewStep2Activity justify = follow(review, ReviewStep2Activity.class);
        assertEquals("A resposta não atendeu ao pedido", text(justify, R.id.review_just_opt_2));
        justify.findViewById(R.id.review_just_opt_2).performClick();
        justify.findViewById(R.id.submit_review).performClick();
        waitFor(() -> dialog() != null);
        assertEquals(1, rating().mark);
        // Bad is stored as mark 1, and the justification is the number of the chosen option, 2.
        assertEquals(2, rating().justification);
    }

    /**
     * Passes the request number in the "key_requirement_detail" extra and waits until the card is
     * shown before returning.
     */
    static RequirementDetailActivity detail(int seq) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequirementDetailActivity.class);
        intent.putExtra("key_requirement_detail", seq);
        RequirementDetailActivity detail = start(RequirementDetailActivity.class, intent);
        waitFor(() -> detail.findViewById(R.id.container_card).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Taps the link that starts with the given text. */
    static void tapLink(RequirementDetailActivity detail, int id, String name) {
        TextView view = detail.findViewById(id);
        Spanned text = (Spanned) view.getText();
        // If the name is not in the text, indexOf gives -1, no span is found, and the array access
        // fails the test.
        int at = text.toString().indexOf(name);
        // Takes the span covering the first character of the name and calls its onClick as a tap
        // would.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void attachmentAndDeclarationAreSavedAndOfferedToAViewer() throws Exception {
        logIn();
        RequirementDetailActivity detail = detail(1203);
        tapLink(detail, R.id.files, "comprovante_pagamento.txt");
        // Waits until the screen has started another activity, which comes after the file has been
        // written.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The file is expected under its own name in the public Downloads folder, and the viewer
        // intent's data path must point to it.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "comprovante_pagamento.txt");
        assertEquals(saved.getAbsolutePath(), view.getData().getPath());
        // The saved bytes, read as UTF-8, must start with the attachment's text, showing the
        // content was written and not only the file created.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("Comprovante de pagamento"));

        RequirementDetailActivity decided = detail(1201);
        tapLink(decided, R.id.declaration, "declaracao_matricula.txt");
        waitFor(() -> shadowOf(decided).peekNextStartedActivity() != null);
        // The declaration link sits in its own field and ends up in Downloads under its name in
        // the same way.
        assertTrue(shadowOf(decided).getNextStartedActivity().getData().getPath().endsWith("/declaracao_matricula.txt"));
    }

    /** A file that cannot be written (a folder of that name stands in Downloads) shows the error. */
    @Test
    public void aFileThatCannotBeSavedShowsTheError() {
        logIn();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        for (String name : new String[] {"comprovante_pagamento.txt", "declaracao_matricula.txt"}) {
            // A directory with the file's name makes writing that file fail, which drives the
            // error path for both links.
            new File(downloads, name).mkdirs();
        }
        RequirementDetailActivity detail = detail(1203);
        tapLink(detail, R.id.files, "comprovante_pagamento.txt");
        waitFor(() -> detail.findViewById(R.id.error_message) != null);
        // The error shows the app's default message rather than a text from the server.
        assertEquals(detail.getString(R.string.default_error_message), text(detail, R.id.error_message));

        RequirementDetailActivity decided = detail(1201);
        tapLink(decided, R.id.declaration, "declaracao_matricula.txt");
        waitFor(() -> decided.findViewById(R.id.error_message) != null);
        // After the failure the progress indicator is hidden again.
        assertEquals(View.GONE, decided.findViewById(R.id.progress).getVisibility());
    }
}
