/*
 * Connects StudentCardActivity's view fields to views found by resource id in the given source,
 * and attaches debounced click handlers to the upload and change-avatar views. bind returns a
 * Binding whose constructor does every lookup and keeps the target and both clickable views.
 * unbind nulls each field the constructor set, removes both listeners and clears the target; a
 * second unbind throws.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StudentCardActivity$$ViewBinder implements ViewBinder<StudentCardActivity> {

    @Override
    public Unbinder bind(Finder finder, final StudentCardActivity target, Object source) {
        // Each call returns a new Binding, and its unbind may run only once.
        return new Binding(target, finder, source);
    }

    private static final class Binding implements Unbinder {

        private StudentCardActivity target;

        /**
         * Kept only so unbind can remove the click listeners. The change-avatar view has no field
         * on the activity, so this is its only reference.
         */
        private View uploadAvatarView;
        private View changeAvatarView;

        Binding(final StudentCardActivity target, Finder finder, Object source) {
            this.target = target;

            // A required lookup fails with an error naming the field from the description string
            // when the view is absent or of another type.
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.studentName = finder.findRequiredViewAsType(source, R.id.student_card_name_value, "field 'studentName'", TextView.class);
            target.studentCpf = finder.findRequiredViewAsType(source, R.id.student_card_cpf_value, "field 'studentCpf'", TextView.class);
            target.studentBornDate = finder.findRequiredViewAsType(source, R.id.student_card_born_date_value, "field 'studentBornDate'", TextView.class);
            target.studentCourse = finder.findRequiredViewAsType(source, R.id.student_card_course_value, "field 'studentCourse'", TextView.class);
            target.studentRegistration = finder.findRequiredViewAsType(source, R.id.student_card_registration_value, "field 'studentRegistration'", TextView.class);
            target.studentCardExpirationDate = finder.findRequiredViewAsType(source, R.id.student_card_exp_value, "field 'studentCardExpirationDate'", TextView.class);
            target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
            target.studentAvatar = finder.findRequiredViewAsType(source, R.id.student_card_avatar_img, "field 'studentAvatar'", ImageView.class);

            View view;
            // The upload button is both a bound field and a click target. It is found once as a
            // plain View, cast for the field, and the same View gets the listener.
            view = finder.findRequiredView(source, R.id.upload_avatar_btn, "field 'uploadAvatarBtn' and method 'persistStudentAvatar'");
            target.uploadAvatarBtn = (TextView) finder.castView(view, R.id.upload_avatar_btn, "field 'uploadAvatarBtn'");
            uploadAvatarView = view;
            // The debouncing listener collapses rapid repeated clicks, which guards
            // persistStudentAvatar against a double tap.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.persistStudentAvatar();
                }
            });
            view = finder.findRequiredView(source, R.id.student_card_change_avatar, "method 'changeAvatar'");
            changeAvatarView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.changeAvatar();
                }
            });
        }

        @Override
        public void unbind() {
            // After a first unbind, target is null, so any further call fails here.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

            this.target.toolbar = null;
            this.target.studentName = null;
            this.target.studentCpf = null;
            this.target.studentBornDate = null;
            this.target.studentCourse = null;
            this.target.studentRegistration = null;
            this.target.studentCardExpirationDate = null;
            this.target.progressBar = null;
            this.target.studentAvatar = null;
            this.target.uploadAvatarBtn = null;

            // The listeners are removed before the references are dropped, so the views no longer
            // hold anonymous classes that point at the activity.
            uploadAvatarView.setOnClickListener(null);
            uploadAvatarView = null;

            changeAvatarView.setOnClickListener(null);
            changeAvatarView = null;

            // Cleared last, because this null is what the guard at the top of unbind checks.
            this.target = null;
        }
    }
}
