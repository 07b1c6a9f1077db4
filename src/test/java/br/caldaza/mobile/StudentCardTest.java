/*
 * Drives the student card screen under Robolectric against the test server: opening it from Home,
 * replacing the photo by camera and crop or from the gallery, a refused permission, a student
 * whose status gives no card, and an upload the server refuses. The asynchronous parts (network,
 * image loading, payload building) are awaited through waitFor, and results are read back from the
 * server's stored data or from the dialog shown.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.StudentCardActivity;
import br.caldaza.server.University;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;

import org.junit.Test;

public class StudentCardTest extends AppTest {

    /** The upload payload is built on another thread after the preview shows: gives it time. */
    private static void settle() {
        // The deadline is fixed once and waitFor polls the wall clock past it: called at t=10000
        // ms, settle returns after t=10500 ms.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void avatarOpensTheCardAndANewPhotoIsUploaded() {
        HomeActivity home = start(HomeActivity.class, logIn(REGISTRATION, PASSWORD));
        // Waits until Home shows the student's name, a sign that its data has arrived, before the
        // avatar is clicked.
        waitFor(() -> !text(home, R.id.student_name).isEmpty());
        home.findViewById(R.id.home_student_card_avatar).performClick();
        StudentCardActivity card = follow(home, StudentCardActivity.class);
        University.Student ana = server.data().student(REGISTRATION);
        assertEquals("ANA BEATRIZ SOUZA", text(card, R.id.student_card_name_value));
        assertEquals("123.456.789-09", text(card, R.id.student_card_cpf_value));
        assertEquals("15/04/1999", text(card, R.id.student_card_born_date_value));
        // The expected date comes from the server's own record for this student, formatted the
        // same way, so the check holds whatever validity the data sets.
        assertEquals(University.brazilian(University.day(ana.cardValidity)), text(card, R.id.student_card_exp_value));
        assertTrue(text(card, R.id.student_card_course_value).startsWith("Engenharia"));

        // The photo Home saved from the server replaces the placeholder (Picasso's batches wait on
        // the clock).
        ImageView avatar = card.findViewById(R.id.student_card_avatar_img);
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so delayed image-loading tasks
            // become due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return avatar.getDrawable() instanceof BitmapDrawable;
        });

        // Camera through the chooser, then the crop app's answer.
        card.findViewById(R.id.student_card_change_avatar).performClick();
        Intent chooser = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // RESULT_OK with no data is taken as the camera's answer, which makes the card start the
        // crop app next.
        shadowOf(card).receiveResult(chooser, Activity.RESULT_OK, null);
        Intent crop = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The crop app answers with a 256×256 red bitmap in the "data" extra.
        shadowOf(card).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> card.findViewById(R.id.upload_avatar_btn).isShown());
        settle();

        card.findViewById(R.id.upload_avatar_btn).performClick();
        waitFor(() -> dialog() != null);
        assertEquals("Foto atualizada com sucesso.", dialogMessage());
        byte[] photo = Base64.getDecoder().decode(server.data().student(REGISTRATION).photo);
        // The crop was 256 pixels wide, yet the stored photo must decode 300 wide: the check is on
        // the resized upload, not on the crop as taken.
        assertEquals(300, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
    }

    /** A camera that answers without a picked image gives a capture to crop; a refused permission opens no chooser. */
    @Test
    public void aCameraAnswerWithoutAnImageIsCroppedAndARefusedPermissionOpensNoChooser() {
        logIn();
        StudentCardActivity card = start(StudentCardActivity.class);
        card.findViewById(R.id.student_card_change_avatar).performClick();
        Intent chooser = shadowOf(card).getNextStartedActivityForResult().intent;
        // An empty Intent carries no image URI, so it is handled like a camera capture and leads
        // to the crop, as the next line checks.
        shadowOf(card).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals("com.android.camera.action.CROP", shadowOf(card).getNextStartedActivityForResult().intent.getAction());

        // Called directly with request code 0; only the camera is denied, and that one refusal is
        // enough for the card not to open the chooser.
        card.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(card).getNextStartedActivityForResult().intent.getAction());
        assertEquals(card.getString(R.string.student_card_permission_not_granted_txt), dialogMessage());
    }

    @Test
    public void aStudentWithAnotherStatusGetsNoCard() {
        // A second student from the server data, one whose status does not qualify for a card.
        HomeActivity home = start(HomeActivity.class, logIn("201909876", "senha789"));
        home.findViewById(R.id.registration_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks through the looper
        // Drains every intent Home started; the test passes when none of them is the card,
        // including when nothing was started at all.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(StudentCardActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aGalleryPhotoWhoseUploadIsRefusedShowsTheServersMessage() throws Exception {
        logIn();
        StudentCardActivity card = start(StudentCardActivity.class);
        card.findViewById(R.id.student_card_change_avatar).performClick();
        Intent chooser = shadowOf(card).getNextStartedActivityForResult().intent;
        // A made-up content URI that the shadow content resolver serves as a 400×300 PNG, so the
        // card reads it like an image picked from the gallery.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(card.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(card).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> card.findViewById(R.id.upload_avatar_btn).isShown());
        settle();

        // Resetting the server after the pick and before the click makes the upload meet the
        // refusal whose message is asserted below.
        server.reset();
        card.findViewById(R.id.upload_avatar_btn).performClick();
        waitFor(() -> dialog() != null);
        assertEquals("Sua sessão expirou. Faça o login novamente.", dialogMessage());
        // After a refused upload the button must still be shown, so the picked photo can still be
        // sent.
        assertTrue(card.findViewById(R.id.upload_avatar_btn).isShown());
    }
}
