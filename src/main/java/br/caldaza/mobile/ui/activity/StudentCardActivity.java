/*
 * Shows the student card fields from the session together with the current avatar, and lets the
 * user choose a new avatar from a gallery or camera app and upload it. A camera capture goes
 * through a separate crop request, while a gallery pick is used directly. Either way the bitmap is
 * scaled to 300×300, written as JPEG to avatarFile, shown, and converted in the background into
 * the avatarBytes that the upload button sends through AvatarUploadPresenter. The listener
 * overrides receive image and upload outcomes. The chosen bitmap, URI, file and bytes survive
 * recreation through the saved instance state.
 */
package br.caldaza.mobile.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.AvatarListener;
import br.caldaza.mobile.callback.ImageCallback;
import br.caldaza.mobile.presenter.PhotoPresenter;
import br.caldaza.mobile.presenter.AvatarUploadPresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.util.CircleTransform;
import br.caldaza.mobile.service.response.TextValueResponse;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StudentCardActivity extends BaseActivity implements AvatarListener, ImageCallback {

    /**
     * Supplies the existing avatar through loadPhoto and encodes bitmaps for the session in
     * showImage.
     */
    PhotoPresenter avatarPresenter;
    /**
     * Sends avatarBytes when the upload button is tapped.
     */
    AvatarUploadPresenter avatarUploader;
    /**
     * Session read for the card text and the stored avatar; showImage and showError also change
     * it.
     */
    UserSession student;
    /**
     * The generated binder assigns the BindView fields and nulls them on unbind, so these fields
     * must not be private.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.student_card_name_value)
    TextView studentName;
    @BindView(R.id.student_card_cpf_value)
    TextView studentCpf;
    @BindView(R.id.student_card_born_date_value)
    TextView studentBornDate;
    @BindView(R.id.student_card_course_value)
    TextView studentCourse;
    @BindView(R.id.student_card_registration_value)
    TextView studentRegistration;
    @BindView(R.id.student_card_exp_value)
    TextView studentCardExpirationDate;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.student_card_avatar_img)
    ImageView studentAvatar;
    @BindView(R.id.upload_avatar_btn)
    TextView uploadAvatarBtn;
    /**
     * Unsigned JPEG bytes of the last chosen avatar, each from 0 to 255. It is assigned only when
     * the background conversion in compressAvatarAsync reports back, and is null until then.
     */
    private int[] avatarBytes;
    /**
     * Starts as the file URI of avatarFile, which camera apps get as their output target. The
     * gallery path replaces it with the picked image's URI.
     */
    private Uri outputFileUri = null;
    /**
     * Fixed file newavatar.jpg in the user directory, overwritten by each new choice.
     */
    private File avatarFile = null;
    /**
     * Last chosen avatar after scaling to 300×300. onSaveInstanceState saves state only when this
     * is set.
     */
    private Bitmap avatarBitmap = null;


    /**
     * Produces the upload payload. The JPEG encoding runs on the calling thread, and only the
     * byte-to-int conversion runs on a new single-thread executor. The result is posted to the
     * main looper, so the callback may touch views. Each call creates its own executor, shut down
     * once the conversion is handed to it.
     */
    private void compressAvatarAsync(Bitmap avatar, int quality, final AvatarCallback callback) {

        final ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Compression finishes here on the caller's thread, so the stream is complete before the
        // background task reads it.
        avatar.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                final byte[] avatarBytes = stream.toByteArray();

                final int[] avatarIntArray = new int[avatarBytes.length];

                // Stores every byte as its unsigned value
                for (int i = 0; i < avatarBytes.length; i++) {

                    // Example: byte -1 masks to 255 and -128 masks to 128, while 0 to 127 are
                    // copied unchanged.
                    if (avatarBytes[i] < 0) {
                        avatarIntArray[i] = avatarBytes[i] & 255;

                    } else {
                        avatarIntArray[i] = avatarBytes[i];

                    }
                }

                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {

                        callback.onAvatarCompressed(avatarIntArray);
                    }
                });

            }
        });
        // shutdown lets the task already queued finish, then lets the thread end; it does not
        // cancel the task.
        executor.shutdown();
    }

    /**
     * Writes the avatar as JPEG to newAvatarFile, then starts compressAvatarAsync with the same
     * bitmap and quality to get the upload bytes. If the file cannot be opened, it throws
     * FileNotFoundException before anything is written.
     */
    private void saveAvatar(Bitmap avatar, File newAvatarFile, int quality) throws FileNotFoundException {

        final FileOutputStream out = new FileOutputStream(newAvatarFile);

        avatar.compress(Bitmap.CompressFormat.JPEG, quality, out);

        // The file stream stays open until this callback runs on the main thread, where
        // avatarBytes is set and the stream is flushed and closed. Callers show the upload button
        // before then, so until this runs avatarBytes keeps its earlier value, which is null on
        // the first choice.
        compressAvatarAsync(avatar, quality, new AvatarCallback() {
            @Override
            public void onAvatarCompressed(int[] avatarBytes) {

                StudentCardActivity.this.avatarBytes = avatarBytes;

                try {
                    out.flush();
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks an external crop activity for a square crop of imageUri at 256×256, returned as a
     * bitmap in the result extras, which onActivityResult reads under request code 2. If no such
     * activity exists, only a toast is shown.
     */
    private void startCrop(Uri imageUri) {

        try {
            final Intent intent = new Intent("com.android.camera.action.CROP");

            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 256);
            intent.putExtra("outputY", 256);
            intent.putExtra("return-data", true);
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            startActivityForResult(intent, 2);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.student_card_device_not_support_crop_txt, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Called after saveAvatar, so the bitmap is already written to avatarFile when the upload
     * button is enabled.
     */
    private void showAvatar(Bitmap avatar) {
        studentAvatar.setImageDrawable(createAvatarDrawable(avatar));
        uploadAvatarBtn.setVisibility(View.VISIBLE);
        uploadAvatarBtn.setEnabled(true);
    }

    private Drawable createAvatarDrawable(Bitmap avatar) {

        return new BitmapDrawable(getResources(), new CircleTransform().transform(avatar));
    }

    /**
     * outputFileUri must already be set because it is copied into EXTRA_OUTPUT here. For a pick,
     * onActivityResult reads only the returned data URI, not any cropped extras.
     */
    private void configurePickIntent(Intent pickIntent) {

        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);
        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        pickIntent.putExtra("crop", "true");
        pickIntent.putExtra("aspectX", 1);
        pickIntent.putExtra("aspectY", 1);
        pickIntent.putExtra("outputX", 256);
        pickIntent.putExtra("outputY", 256);
        pickIntent.putExtra("scale", true);
        pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        pickIntent.putExtra("return-data", true);
    }

    /**
     * When either storage permission is missing, or the session holds no avatar, this asks
     * avatarPresenter for the photo and leaves the progress bar visible; showImage or showError
     * hide it. Otherwise Picasso loads the session avatar directly.
     */
    private void loadAvatar() {

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            progressBar.setVisibility(View.VISIBLE);
            avatarPresenter.loadPhoto();

        } else {

            if (student.hasAvatar()) {

                // Both caches are bypassed, so the avatar is fetched again on each load rather
                // than reused from an earlier one.
                Picasso.with(getApplicationContext())
                        .load(student.getAvatar())
                        .memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0])
                        .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0])
                        .placeholder(R.drawable.ic_profile)
                        .resize(200, 200)
                        .transform(new CircleTransform())
                        .into(studentAvatar);
                progressBar.setVisibility(View.GONE);

            } else {
                progressBar.setVisibility(View.VISIBLE);
                avatarPresenter.loadPhoto();

            }
        }

    }

    /**
     * Copies the session's card fields into the text views, so student must already be assigned.
     */
    private void fillStudentData() {

        studentName.setText(student.getUserName());
        studentCpf.setText(student.getUserCpf());
        studentBornDate.setText(student.getBornDate());
        studentCourse.setText(student.getCourseName());
        studentRegistration.setText(student.getRegistration());
        studentCardExpirationDate.setText(student.getExpDate());
    }

    /**
     * Opens a chooser whose main entry is the gallery pick and whose extra entries are the camera
     * apps, all reporting under request code 1. avatarFile and outputFileUri are assigned first
     * because addCameraIntents and configurePickIntent both copy outputFileUri into their intents.
     */
    private void launchImageChooser() {

        avatarFile = new File(AppUtils.getUserDir(), "newavatar.jpg");
        outputFileUri = Uri.fromFile(avatarFile);

        List<Intent> allIntents = new ArrayList<>();

        addCameraIntents(allIntents);

        Intent pickIntent = new Intent();

        configurePickIntent(pickIntent);

        Intent chooserIntent = Intent.createChooser(pickIntent, "Escolha a fonte");

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        startActivityForResult(chooserIntent, 1);
    }

    /**
     * Both branches show the same dialog, so the rationale appears whether or not the system
     * recommends one.
     */
    private void checkPermissions() {

        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

            showPermissionRationale();

        } else {

            showPermissionRationale();

        }
    }

    /**
     * The request for all three permissions is sent only after the user presses OK, and its result
     * comes back to onRequestPermissionsResult under request code 0.
     */
    private void showPermissionRationale() {

        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(getString(R.string.student_card_permissions_text))
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        android.support.v4.app.ActivityCompat.requestPermissions(StudentCardActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
                    }
                })
                .build().show();
    }

    /**
     * Pressing OK requests the same three permissions again, so each further denial leads back to
     * this dialog.
     */
    private void showPermissionDenied() {

        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(getString(R.string.student_card_permission_not_granted_txt))
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        android.support.v4.app.ActivityCompat.requestPermissions(StudentCardActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);

                    }
                })
                .build().show();
    }

    /**
     * Adds one explicit capture intent per activity that handles ACTION_IMAGE_CAPTURE, each aimed
     * at outputFileUri. It adds to the list passed in and returns that same list object. If no
     * camera app is found, the list comes back unchanged.
     */
    public List<Intent> addCameraIntents(List<Intent> cameraIntents) {

        List<Intent> copyCameraIntents = cameraIntents;
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(captureIntent, 0);

        for (ResolveInfo res : listCam) {

            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);

            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            copyCameraIntents.add(intent);
        }

        return copyCameraIntents;
    }

    /**
     * Hides the progress bar. When both storage permissions are granted, it stores
     * avatarPresenter's encoding of image in the session. If the session then has an avatar,
     * Picasso loads it from there; otherwise image is shown directly after CircleTransform.
     */
    @Override
    public void showImage(Bitmap image) {

        progressBar.setVisibility(View.GONE);

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            student.setAvatar(avatarPresenter.encodeBitmap(image));

        }

        if (student.hasAvatar()) {

            Picasso.with(getApplicationContext())
                    .load(student.getAvatar())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0])
                    .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0])
                    .placeholder(R.drawable.ic_profile)
                    .resize(200, 200)
                    .transform(new CircleTransform())
                    .into(studentAvatar);
        } else {
            BitmapDrawable avatarDr =
                    new BitmapDrawable(getResources(), new CircleTransform().transform(image));

            studentAvatar.setImageDrawable(avatarDr);
        }
    }

    /**
     * Finishes an upload: the button stays hidden and disabled, the orientation lock set in
     * persistStudentAvatar is released, and the response text is shown.
     */
    @Override
    public void onUploadSuccess(TextValueResponse response) {

        progressBar.setVisibility(View.GONE);
        uploadAvatarBtn.setVisibility(View.GONE);
        uploadAvatarBtn.setEnabled(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.alert_title_success))
                .setMessage(response.getValue())
                .setIcon(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_alert_success))
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build().show();
    }

    /**
     * Hides the progress bar and removes the session's "avatar" entry; errorMessage is not
     * displayed.
     */
    @Override
    public void showError(String errorMessage) {

        progressBar.setVisibility(View.GONE);
        student.removeKey("avatar");

    }

    /**
     * Shows the upload button again so the same avatarBytes can be resent, and releases the
     * orientation lock before showing the error.
     */
    @Override
    public void onUploadFailed(String txtError) {

        progressBar.setVisibility(View.GONE);
        uploadAvatarBtn.setVisibility(View.VISIBLE);
        uploadAvatarBtn.setEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(txtError)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build().show();
    }

    /**
     * Opens the chooser only when storage and camera permissions are all granted. Otherwise the
     * rationale dialog leads to a permission request, and a full grant opens the chooser.
     */
    @OnClick(R.id.student_card_change_avatar)
    void changeAvatar() {

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            launchImageChooser();

        } else {
            checkPermissions();
        }
    }

    @Override
    protected String getScreenName() {
        return "Carteirinha de estudante";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_card;
    }

    /**
     * Results other than RESULT_OK are ignored. Code 1 is the chooser from launchImageChooser and
     * code 2 is the crop from startCrop. A camera capture goes on to a crop, while a gallery pick
     * is used directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 1:

                    final boolean isCamera;

                    // Camera apps that write to EXTRA_OUTPUT may return no intent at all, or one
                    // without a picked image, so either is treated as a camera capture.
                    if (data == null) {
                        isCamera = true;
                    } else {
                        isCamera = data.getData() == null || (data.getAction() != null
                                && data.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE));
                    }

                    if (isCamera) {

                        AnalyticsTracker.trackClick(getApplicationContext(), "Carteirinha", "Foto", "Tirar Foto");

                        // The camera wrote to outputFileUri, which launchImageChooser pointed at
                        // avatarFile, so the crop reads that file.
                        startCrop(outputFileUri);

                    } else {

                        AnalyticsTracker.trackClick(getApplicationContext(), "Carteirinha", "Foto", "Escolher foto");

                        // From here on outputFileUri holds the picked image's URI, which onCreate
                        // uses to show the avatar again after recreation.
                        outputFileUri = data.getData();

                        try {
                            // Both sides are forced to 300, so aspect ratio is not kept. For
                            // example, a 4000×3000 photo becomes 300×300 and is squeezed
                            // horizontally.
                            avatarBitmap = Bitmap
                                    .createScaledBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(),
                                            outputFileUri), 300, 300, true);

                            saveAvatar(avatarBitmap, avatarFile, 70);
                            showAvatar(avatarBitmap);

                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }
                    break;

                case 2:

                    final Bundle extras = data.getExtras();
                    // The bitmap comes in the "data" extra because startCrop asked for
                    // return-data. A 256×256 crop is scaled up to 300×300 here.
                    avatarBitmap = Bitmap.createScaledBitmap((Bitmap) extras.getParcelable("data"), 300, 300, true);

                    try {
                        saveAvatar(avatarBitmap, avatarFile, 70);
                        showAvatar(avatarBitmap);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The bound views are used right after this call, so they must already be bound when it
        // returns.
        super.onCreate(savedInstanceState);

        progressBar.setVisibility(View.VISIBLE);
        uploadAvatarBtn.setVisibility(View.GONE);
        uploadAvatarBtn.setEnabled(false);

        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        student = SessionPreferences.getInstance(getApplication());

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        avatarPresenter = new PhotoPresenter(getApplicationContext());
        avatarUploader = new AvatarUploadPresenter(getApplicationContext());

        fillStudentData();

        // Saved values are present only when onSaveInstanceState found a new avatar.
        // avatarFile.exists() is reached only after the bitmap and URI checks pass, and those keys
        // are written together with avatarFile.
        if (savedInstanceState != null) {

            progressBar.setVisibility(View.GONE);

            avatarBitmap = savedInstanceState.getParcelable("avatarBitmap");
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            avatarFile = (File) savedInstanceState.getSerializable("avatarFile");
            avatarBytes = savedInstanceState.getIntArray("avatarByteArray");

            // Example: if recreation happened before the background conversion finished,
            // avatarBytes is null. The session avatar is then shown and the upload button stays
            // hidden.
            if (avatarBitmap != null && outputFileUri != null && avatarFile.exists() && avatarBytes != null) {

                uploadAvatarBtn.setVisibility(View.VISIBLE);
                uploadAvatarBtn.setEnabled(true);

                Picasso.with(getApplicationContext())
                        .load(outputFileUri)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0])
                        .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0])
                        .placeholder(R.drawable.ic_profile)
                        .resize(200, 200)
                        .transform(new CircleTransform())
                        .into(studentAvatar);

            } else {

                Picasso.with(getApplicationContext())
                        .load(student.getAvatar())
                        .memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0])
                        .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0])
                        .placeholder(R.drawable.ic_profile)
                        .resize(200, 200)
                        .transform(new CircleTransform())
                        .into(studentAvatar);

            }
        } else {
            loadAvatar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        avatarPresenter.detachView();
        avatarUploader.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Up navigation acts like Back, and the event still passes to the superclass
            // afterwards.
            case android.R.id.home:
                onBackPressed();

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 0) {

            // Three results are expected, one per requested permission. The chooser opens only
            // when all three are granted.
            if (grantResults.length == 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                launchImageChooser();

            } else {
                showPermissionDenied();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Attached on every resume, and detached only in onDestroy.
        avatarPresenter.attachView(this);
        avatarUploader.attachView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Saves only when a chosen avatar exists both on disk and in memory. avatarBytes is stored
        // with it and may still be null if the conversion has not reported back.
        if (outputFileUri != null && avatarFile.exists() && avatarBitmap != null) {

            savedInstanceState.putParcelable("avatarBitmap", avatarBitmap);
            savedInstanceState.putParcelable("outputFileUri", outputFileUri);
            savedInstanceState.putSerializable("avatarFile", avatarFile);
            savedInstanceState.putIntArray("avatarByteArray", avatarBytes);

        }

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Orientation is locked so the device does not rotate while the upload runs. onUploadSuccess
     * and onUploadFailed both release the lock. Whatever avatarBytes holds at tap time is sent.
     */
    @OnClick(R.id.upload_avatar_btn)
    void persistStudentAvatar() {

        progressBar.setVisibility(View.VISIBLE);
        uploadAvatarBtn.setEnabled(false);
        uploadAvatarBtn.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        avatarUploader.uploadAvatar(avatarBytes);
    }

    /**
     * Lets saveAvatar receive the converted bytes from compressAvatarAsync on the main thread.
     */
    private interface AvatarCallback {
        void onAvatarCompressed(int[] avatarBytes);
    }

}
