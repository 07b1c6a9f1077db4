/*
 * Tests log-in both ways. The intent from logIn must target Home, carry FIRST_LOGIN as true and
 * leave the session preferences logged in. A wrong password typed into LoginActivity must show the
 * server's message in a dialog.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    @Test
    public void rightPasswordOpensHomeAsFirstLogin() {
        Intent home = logIn(REGISTRATION, PASSWORD);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("FIRST_LOGIN", false));
        assertTrue(SessionPreferences.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_registration, REGISTRATION);
        type(login, R.id.input_password, "errada");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> dialog() != null);
        assertEquals("Matrícula ou senha inválida.", dialogMessage());
        // The button is enabled again after the failure, so the student can try again.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
    }
}
