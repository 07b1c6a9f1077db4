/*
 * Drives the app's session screens under Robolectric against the test server used by the AppTest
 * helpers: splash routing, the login form, registration recovery, external pages, log out, token
 * expiry and the pending contract. Screens are built with start, and a screen launched by another
 * is built from its recorded intent with follow. Results are passed back by hand through
 * receiveResult, because Robolectric records started activities without running them. Clicks drain
 * the main looper before the test checks anything, and waitFor covers work that ends later.
 * Session state is read through the SessionPreferences instance returned by session().
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.ui.activity.EducationalContractActivity;
import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.LoginActivity;
import br.caldaza.mobile.ui.activity.RegistrationListActivity;
import br.caldaza.mobile.ui.activity.RememberRegistrationActivity;
import br.caldaza.mobile.ui.activity.SplashActivity;
import br.caldaza.mobile.tile.TileManager;
import br.caldaza.mobile.util.AppUtils;


import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Start, log in, recover the registration, external pages, log out, expiry, contract. */
public class SessionJobsTest extends AppTest {

    /**
     * A missing id gives a null view, which fails inside the View overload.
     */
    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        // performClick returns false when no click listener ran, so the assertion also catches a
        // view that is not wired up.
        assertTrue(view.performClick());
        // Idling runs what the click posted, such as dialogs and started activities; without it
        // the checks could still see the state from before the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UserSession session() {
        return SessionPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The next activity the application context was asked to start (the interceptor uses it). */
    private static Intent nextFromApp() {
        // Intents started through the application context are recorded on the application shadow,
        // not on an activity's. This call also consumes the intent, so a second call returns the
        // next intent or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void withASessionSplashGoesHome() {
        // With a stored session the splash should route to Home instead of Login.
        logIn();
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginButtonIsEnabledOnlyWhileBothFieldsAreFilled() {
        LoginActivity login = start(LoginActivity.class);
        View button = login.findViewById(R.id.login_btn);
        assertFalse(button.isEnabled());
        type(login, R.id.input_registration, REGISTRATION);
        assertFalse(button.isEnabled());
        type(login, R.id.input_password, PASSWORD);
        assertTrue(button.isEnabled());
        // Clearing only the registration field must disable the button again, which shows the
        // check runs on every change.
        click(login, R.id.input_clear_reg_btn);
        assertFalse(button.isEnabled());
    }

    /** Login → "forgot registration" → birth date and CPF → the registration comes back to Login. */
    private static LoginActivity remember(String birth, String cpf, String pick) {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forgot_registration);
        // The request is kept because receiveResult needs the intent that the result answers.
        Intent request = shadowOf(login).peekNextStartedActivity();
        RememberRegistrationActivity remember = follow(login, RememberRegistrationActivity.class);
        type(remember, R.id.date_of_birth, birth);
        type(remember, R.id.number_identity, cpf);
        click(remember, R.id.continue_btn);
        // A lookup ends in one of three ways: one match finishes the screen, several start the
        // list screen, and none shows a dialog. Waiting for any of them lets each caller check its
        // own case.
        waitFor(() -> remember.isFinishing() || shadowOf(remember).peekNextStartedActivity() != null || dialog() != null);
        // Any non-null pick means a list is expected; its value is not used, and the second row is
        // always chosen.
        if (pick != null) {
            Intent listRequest = shadowOf(remember).peekNextStartedActivity();
            RegistrationListActivity list = follow(remember, RegistrationListActivity.class);
            RecyclerView rows = list.findViewById(R.id.list_registration);
            assertEquals(2, rows.getAdapter().getItemCount());
            click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_item));
            // The list's result goes back to the recovery screen, which is then expected to finish
            // and pass the registration on to Login below.
            shadowOf(remember).receiveResult(listRequest, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        }
        // Only a finished recovery screen has a result to forward; with no match it stays open on
        // the error and Login is returned unchanged.
        if (remember.isFinishing()) {
            shadowOf(login).receiveResult(request, shadowOf(remember).getResultCode(), shadowOf(remember).getResultIntent());
        }
        return login;
    }

    @Test
    public void aSingleMatchFillsTheRegistrationIn() {
        LoginActivity login = remember("15041999", "123.456.789-09", null);
        assertEquals(REGISTRATION, text(login, R.id.input_registration));
    }

    @Test
    public void severalMatchesAreListedAndThePickedOneFillsLogin() {
        // The date has slashes and the CPF is digits only; the second of the two rows gives
        // 201909876.
        LoginActivity login = remember("02/09/1995", "98765432100", "pick");
        assertEquals("201909876", text(login, R.id.input_registration));
    }

    @Test
    public void noMatchShowsTheServersError() {
        remember("01011990", "11111111111", null);
        assertEquals("Nenhuma matrícula encontrada para o CPF e a data de nascimento informados.", dialogMessage());
    }

    @Test
    public void forgotPasswordAndSignUpOpenTheirPagesAfterConfirmation() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forgot_password);
        // The second button of the custom alert confirms, and the page then opens as an
        // ACTION_VIEW intent carrying the URL from resources.
        click(dialog().findViewById(R.id.custom_alert_second_btn));
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(login.getString(R.string.forgot_password_url), page.getDataString());
        click(login, R.id.footer);
        click(dialog().findViewById(R.id.custom_alert_second_btn));
        assertEquals(login.getString(R.string.sign_in_url), shadowOf(login).getNextStartedActivity().getDataString());
    }

    /** What the server answers to a signed call made with this token. */
    private static String studentDataWith(String token) throws Exception {
        // The request is built here with its own signature: Token-Temporario is the md5 of the
        // token, the same date sent as Data-Token, and the key resource, concatenated in that
        // order. The returned body text is searched by the callers.
        String date = AppUtils.formatHttpDate();
        Context c = RuntimeEnvironment.getApplication();
        Request request = new Request.Builder().url(c.getString(R.string.url_base) + "autenticacao/v1/ObterDadosAlunoRestProxy/")
                .header("APPTOKEN", c.getString(R.string.app_token)).header("Token", token).header("Data-Token", date)
                .header("Token-Temporario", AppUtils.md5(token + date + c.getString(R.string.key))).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws Exception {
        HomeActivity home = start(HomeActivity.class, logIn(REGISTRATION, PASSWORD));
        String token = session().getToken();
        // Before logging out, the token still brings back the student's data.
        assertTrue(studentDataWith(token).contains(REGISTRATION));
        // The instance is kept so a new one can be detected after logging out.
        TileManager tiles = TileManager.getInstance(home);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.log_out, 0);
        click(dialog().findViewById(R.id.custom_alert_second_btn));
        waitFor(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(session().isLoggedIn());
        // A different instance means logging out reset the TileManager singleton.
        assertNotSame(tiles, TileManager.getInstance(home));
        // The same signed call with the old token now answers Code 4 instead of the data it
        // returned before logging out.
        assertTrue(studentDataWith(token).contains("\"Code\":4"));
    }

    @Test
    public void anExpiredSessionOpensLoginWithTheAlertAndTheRegistration() {
        logIn();
        // After the reset the server refuses the token stored by logIn, which the dialog wait
        // below relies on.
        server.reset();
        follow(start(SplashActivity.class), HomeActivity.class);
        waitFor(() -> dialog() != null); // Home's calls were refused
        Intent expired = nextFromApp();
        // Exactly one intent was started from the application context.
        assertNull(nextFromApp());
        // Masking keeps only these two flags, so both must be set whatever other flags the intent
        // has.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                expired.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Login is built from that intent to show it carries the alert and the registration.
        LoginActivity login = start(LoginActivity.class, expired);
        assertEquals(login.getString(R.string.expired_token_message), dialogMessage());
        assertEquals(REGISTRATION, text(login, R.id.input_registration));
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void aPendingContractOpensItsScreenAndAcceptingItLetsTheCallsPass() throws Exception {
        start(HomeActivity.class, logIn("201909876", "senha789"));
        String token = session().getToken();
        waitFor(() -> dialog() != null);
        Dialog refused = dialog();
        // The contract screen is started through the application context after Home's call was
        // refused.
        Intent next = nextFromApp();
        assertEquals(EducationalContractActivity.class.getName(), next.getComponent().getClassName());
        EducationalContractActivity contract = start(EducationalContractActivity.class, next);
        WebView page = contract.findViewById(R.id.iframe_container);
        // The contract text arrives asynchronously through loadData, so the check waits until data
        // is present.
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("MBA EM GESTÃO DE PROJETOS"));
        // While the contract is pending, the call answers Code 6 instead of the student data.
        assertTrue(studentDataWith(token).contains("\"Code\":6"));
        View submit = contract.findViewById(R.id.submit_btn);
        // Submit stays off until the acceptance radio button is checked.
        assertFalse(submit.isEnabled());
        contract.findViewById(R.id.radio_btn).performClick();
        click(submit);
        // The wait ends only when a dialog other than the earlier refusal appears.
        waitFor(() -> dialog() != refused);
        assertEquals("Contrato aceito com sucesso.", dialogMessage());
        assertTrue(studentDataWith(token).contains("201909876"));
    }

    /** An acceptance that could not be sent leaves submit on, so the student can send it again. */
    @Test
    public void aFailedAcceptanceCanBeSentAgain() {
        // Only the session is stored; Home is not started here.
        logIn("201909876", "senha789");
        EducationalContractActivity contract = start(EducationalContractActivity.class);
        WebView page = contract.findViewById(R.id.iframe_container);
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        contract.findViewById(R.id.radio_btn).performClick();
        // With the server stopped, sending the acceptance fails.
        stopServer();
        click(contract, R.id.submit_btn);
        waitFor(() -> dialog() != null);
        assertTrue(contract.findViewById(R.id.submit_btn).isEnabled());
    }
}
