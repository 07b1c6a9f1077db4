/*
 * Displays one requirement record and opens its attachments and declaration on request. onCreate
 * sets up the toolbar, shows the spinner and reads the requirement id from the
 * "key_requirement_detail" extra. It also turns the end of a string resource into a link that asks
 * for confirmation before opening the virtual campus page in a browser. Each onResume creates a
 * new presenter, attaches this activity and, when the id is not below zero, loads the record,
 * which the presenter delivers through showRecord or showError. onPause detaches the presenter.
 * Tapping an attachment or declaration name shows the spinner and requests that file, which
 * arrives through showFile.
 */
package br.caldaza.mobile.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.callback.RequirementDetailView;
import br.caldaza.mobile.presenter.RequirementDetailPresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.response.requirement.RequestFileRef;
import br.caldaza.mobile.service.response.requirement.RequestRecord;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.GenericErrorFragment;

import butterknife.BindView;

import java.io.File;
import java.util.List;

/**
 * Activity que mostra o detalhe de um requerimento específico para o usuário.
 */

public final class RequirementDetailActivity extends BaseActivity implements RequirementDetailView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.campus)
    TextView campus;
    @BindView(R.id.requeriment_title)
    TextView requirementTitle;
    @BindView(R.id.situation)
    TextView situation;
    @BindView(R.id.requirement_date)
    TextView requirementDate;
    @BindView(R.id.requirement_category)
    TextView requirementCategory;
    @BindView(R.id.files)
    TextView files;
    @BindView(R.id.response)
    TextView response;
    @BindView(R.id.requirent_registry)
    TextView requirementRegistry;
    @BindView(R.id.requirement_fundamental_text)
    TextView requirementFundamentalTxt;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.requirement_fundamental_label)
    TextView requirementFundamentalLabel;
    @BindView(R.id.requirement_fundamental_separator)
    Space requirementFundamentalSeparator;
    @BindView(R.id.solution_date)
    TextView solutionDate;
    @BindView(R.id.virtual_campus_link)
    TextView virtualCampus;
    @BindView(R.id.solution_date_container)
    LinearLayout solutionDateContainer;
    @BindView(R.id.response_container)
    LinearLayout responseContainer;
    @BindView(R.id.fundamental_text_container)
    LinearLayout fundamentalTextContainer;
    @BindView(R.id.container_card)
    CardView container;
    @BindView(R.id.declaration)
    TextView declarationFileText;
    @BindView(R.id.declaration_container)
    LinearLayout declarationContainer;
    /**
     * Stays 0 when the extra is missing. onResume loads the record only when this value is not
     * below 0.
     */
    private int requirementId;
    /**
     * Replaced with a new instance on each onResume and detached in onPause.
     */
    private RequirementDetailPresenter presenter;

    /**
     * Constrói uma string com títulos clicáveis que se referem a arquivos anexos para montar
     * a exibição dos arquivos de anexo na activity.
     */
    private Spannable buildAttachmentLinks(List<RequestFileRef> files) {
        // An empty list produces a fixed message with no links; otherwise each name becomes a
        // clickable span followed by a blank line.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (files.size() == 0) {
            ssb = new SpannableStringBuilder("Não há arquivos anexados.");
        } else {
            // Tracks where the current name starts in ssb; each entry adds the name length plus 2
            // for the two newlines. Example: "a.pdf" then "b.doc" give spans 0 to 5 and 7 to 12.
            int filePosition = 0;
            for (final RequestFileRef fileRef : files) {
                ssb.append(fileRef.getFileName());

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the link from growing over the newlines that are
                // appended right after it.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Shown until showFile or showError hides it.
                        progressBar.setVisibility(View.VISIBLE);
                        // Each span captures its own final fileRef, so a tap requests that file's
                        // code rather than the loop's last one.
                        int requestFileCode = fileRef.getRequestFileCode();
                        presenter.loadFile(requestFileCode);
                    }
                }, filePosition, filePosition + fileRef.getFileName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("\n\n");
                filePosition += fileRef.getFileName().length() + 2;

            }
        }

        return ssb;
    }

    private void showAttachments(RequestRecord data) {

        files.setText(buildAttachmentLinks(data.getFiles()));
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpans.
        files.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void showDeclaration(RequestRecord data) {

        // When there is no declaration, the container keeps whatever visibility the layout gives
        // it.
        if (data.hasDeclaration()) {

            // Copied into finals so the span's onClick can still use them after this method
            // returns.
            final int declarationFileSeq = data.getDeclarationFileSeq();
            final String declarationFileName = data.getDeclarationFileName();
            declarationContainer.setVisibility(View.VISIBLE);
            declarationFileText.setMovementMethod(LinkMovementMethod.getInstance());

            // With a null file name, the container is shown but its text keeps the layout value
            // and nothing in it is clickable.
            if (declarationFileName != null) {
                SpannableStringBuilder str = new SpannableStringBuilder(declarationFileName);

                str.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        progressBar.setVisibility(View.VISIBLE);
                        presenter.loadDeclaration(declarationFileSeq);

                    }
                }, 0, declarationFileName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                declarationFileText.setText(str);
            }
        }
    }

    /**
     * Método responsável por encontrar e definir um {@code String} {@code MIME_TYPE}
     *
     * @param url - o caminho para o arquivo
     * @return o {@code String} {@code MIME_TYPE}
     */
    public String getMimeType(String url) {

        // Takes everything after the last dot, lowercased; for example, "/data/Anexo.PDF" gives
        // "pdf". With no dot, lastIndexOf returns -1, so the substring starts at 0 and the whole
        // lowercased path is used.
        String extension = url.toLowerCase();
        extension = extension.substring(url.lastIndexOf(".") + 1);

        String type = null;

        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // MimeTypeMap returns null for an unknown extension, and that null is passed on to the
            // caller.
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    @Override
    public void showRecord(RequestRecord data) {

        // Both dates are strings passed to AppUtils.millisToDate. A null solution date hides the
        // solution and response sections.
        String requestDate = data.getRequestDate();
        String solutionDate = data.getSolutionDate();

        requirementRegistry.setText(data.getEnrollmentCode() + " - " + AppUtils.slugify(data.getStudentName()));
        protocol.setText(Integer.toString(data.getRequestSeq()));
        campus.setText(AppUtils.slugify(data.getCampusName()));
        requirementCategory.setText(AppUtils.slugify(data.getCategoryName()));
        requirementTitle.setText(AppUtils.slugify(data.getRequestGroupName()));
        situation.setText(AppUtils.slugify(data.getRequestStatusName()));
        requirementDate.setText(AppUtils.millisToDate(requestDate));

        // isNotEmpty is false for null and for zero-length text, so the rationale section is only
        // made visible when there is text. That text is trimmed before it is displayed.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(data.getRationaleText())) {
            fundamentalTextContainer.setVisibility(View.VISIBLE);
            requirementFundamentalTxt.setText(data.getRationaleText().trim());
        }

        // Only this branch fills the solution date and response; the else branch hides both
        // containers instead.
        if (solutionDate != null) {
            this.solutionDate.setText(AppUtils.millisToDate(solutionDate));
            response.setText(data.getResponseNote());
        } else {
            solutionDateContainer.setVisibility(View.GONE);
            responseContainer.setVisibility(View.GONE);
        }

        showAttachments(data);
        showDeclaration(data);
        // The card is revealed only after every section has been filled, and the spinner is hidden
        // last.
        container.setVisibility(View.VISIBLE);


        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void showFile(File file) {

        progressBar.setVisibility(View.GONE);

        // The type comes from the file's extension and may be null, in which case the intent
        // carries only the data Uri.
        String MIME_TYPE = getMimeType(file.getPath());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), MIME_TYPE);
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When no installed app handles this type, the user gets a toast instead of an uncaught
        // exception.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Você talvez não tenha um app apropriado para visualizar este anexo.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showError(String message) {

        progressBar.setVisibility(View.GONE);

        // The error fragment slides up over requirement_detail_container. Because add is used
        // rather than replace, each call stacks another fragment.
        Fragment fragment = GenericErrorFragment.newInstance(message, R.drawable.ic_erro_requerimento);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, 0)
                .add(R.id.requirement_detail_container, fragment)
                .commit();
    }

    @Override
    protected String getScreenName() {
        return "Requerimento - Detalhes";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_requirement_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        progressBar.setVisibility(View.VISIBLE);

        // The extra is tested with getSerializableExtra and then read as an int under the same
        // key, with -1 as the fallback when the stored value is not an int.
        Intent intent = getIntent();
        if (intent != null && (intent.getSerializableExtra("key_requirement_detail")) != null) {
            requirementId = intent.getIntExtra("key_requirement_detail", -1);
        }

        String virtualCampusText = getString(R.string.virtual_campus_access_text);
        // The link runs from the first occurrence of "Campus" to the end of the resource text.
        int campusPos = virtualCampusText.indexOf("Campus");

        SpannableStringBuilder ssb = new SpannableStringBuilder(virtualCampusText);

        ssb.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {

                // No only records the cancellation in analytics. Yes records the redirect and
                // opens the page in a browser, with a toast when no browser can handle it.
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(RequirementDetailActivity.this)
                        .setTitle(getString(R.string.custom_alert_title_attention))
                        .setMessage(getString(R.string.alert_msg_external_link))
                        .setFirstButton(getString(R.string.alert_btn_txt_no), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                AnalyticsTracker.trackClick(getApplicationContext(), "Ação do usuário", "Clique em link Campus Virtual", "Cancelou redirecionamento");

                            }
                        })
                        .setSecondButton(getString(R.string.alert_btn_txt_yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://portal.example/home/aluno.aspx")); // Opens link to Browser Application
                                    AnalyticsTracker.trackClick(getApplicationContext(), "Ação do usuário", "Clique em link Campus Virtual", "Redirecionado para o link: " + Uri.parse("http://portal.example/home/aluno.aspx"));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException anfe) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.no_browser_app_installed_msg), Toast.LENGTH_LONG).show();
                                    anfe.printStackTrace();
                                }

                            }
                        });
                builder.build().show();
            }
        }, campusPos, virtualCampusText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        virtualCampus.setText(ssb);
        virtualCampus.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPause() {
        // Detaches before super.onPause, mirroring onResume, which attaches before super.onResume.
        presenter.detachView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Because a fresh presenter is created on each resume, the record is fetched again every
        // time the screen returns to the foreground.
        presenter = new RequirementDetailPresenter(this);
        presenter.attachView(this);
        super.onResume();
        // Skipped only when onCreate read -1 for the id.
        if (requirementId > -1) {
            this.presenter.loadRequirement(requirementId);
        }
    }


    /**
     * Draws the virtual campus link in the link colour without an underline; subclasses supply
     * only onClick.
     */
    abstract static class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(textPaint.linkColor);
            textPaint.setUnderlineText(false);
        }
    }

}
