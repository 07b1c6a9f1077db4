/*
 * Shows the online timesheet as a vertical list of subject classes, or an error fragment when the
 * list is empty. It fills in the AbstractTabView hooks: initViews looks up the RecyclerView and
 * builds the error fragment, getContentView names the layout, and setUp picks a branch from the
 * list handed in by setListTimeSheet, so that list and initViews must both come before setUp runs.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.DisciplinaTurma;
import br.caldaza.mobile.ui.adapter.SubjectInfoAdapter;
import br.caldaza.mobile.ui.fragment.GenericErrorFragment;

import java.util.List;

public class OnlineTimesheetView extends AbstractTabView {

    private RecyclerView recyclerView;
    private List<DisciplinaTurma> timesheetItems;
    private Fragment emptyFragment;

    public OnlineTimesheetView(Context context) {
        super(context);
    }

    @Override
    public void setUp() {
        // An empty list adds the error fragment into the layout's container instead; the tab
        // layout's visibility is left as it was in that branch.
        if (timesheetItems.size() > 0) {
            getTabLayout().setVisibility(GONE);
            SubjectInfoAdapter studentClassAdapter = new SubjectInfoAdapter(timesheetItems);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(studentClassAdapter);
        } else {
            getFragmentManager().beginTransaction().add(R.id.fragment_timesheet_online, emptyFragment).commit();
        }
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list_online_timesheet);
        emptyFragment = GenericErrorFragment.newInstance(
                getContext().getString(R.string.timesheet_online_error_message),
                R.drawable.ic_erro_quadro_horario);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_timesheet_online;
    }

    public void setListTimeSheet(List<DisciplinaTurma> list) {
        timesheetItems = list;
    }
}
