/*
 * Shows one day's classes as a vertical list, or an error screen when the day has none. The static
 * factory picks which fragment to return from the size of the given list. setSubjects sorts the
 * list before it is stored, and onCreateView hands that stored list to a SubjectAdapter inside a
 * vertical RecyclerView, so setSubjects must run before the view is created.
 */
package br.caldaza.mobile.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.model.Subject;
import br.caldaza.mobile.ui.adapter.SubjectAdapter;

import java.util.Collections;
import java.util.List;

public final class TimesheetFragment extends Fragment {

    private View mRootView;

    RecyclerView subjectList;

    private List<Subject> subjects;

    public static Fragment newInstance(final List<Subject> subjects) {

        Fragment fragment;

        // An empty list never reaches this class: the factory returns a GenericErrorFragment with
        // a fixed message and icon instead.
        if (subjects.size() <= 0) {

            String message = "Você não possui nenhuma aula neste dia.";

            fragment = GenericErrorFragment.newInstance(message, R.drawable.ic_erro_quadro_horario);

        } else {

            // The variable has the base Fragment type, so the cast is needed to reach setSubjects.
            fragment = new TimesheetFragment();
            ((TimesheetFragment) fragment).setSubjects(subjects);

        }

        return fragment;
    }

    public void setSubjects(final List<Subject> subjects) {

        // The caller's own list is sorted in place by Subject's natural ordering; no copy is made.
        Collections.sort(subjects);

        this.subjects = subjects;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        this.mRootView = inflater.inflate(R.layout.fragment_item_timesheet, container, false);

        this.subjectList = (RecyclerView) this.mRootView.findViewById(R.id.list_subjects);

        // The adapter receives the list already sorted by setSubjects, so rows appear in that
        // order.
        SubjectAdapter adapter = new SubjectAdapter(this.subjects);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        this.subjectList.setLayoutManager(manager);
        this.subjectList.setAdapter(adapter);

        return this.mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
