/*
 * Second wizard step. On resume it asks SchedulingDatesPresenter for lessons that match the cause
 * and type from step one, and lists them horizontally. Tapping a lesson loads its time slots into
 * a vertical list. Picking a slot enables Next and writes numGrade, dateSelected and hourSelected
 * into the shared tab Bundle. Errors, including an empty slot list, hide the times and add a
 * GenericErrorFragment to the error frame.
 */
package br.caldaza.mobile.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.presenter.SchedulingDatesPresenter;
import br.caldaza.mobile.callback.LessonCallback;
import br.caldaza.mobile.domain.model.Lesson;
import br.caldaza.mobile.service.response.schedule.ScheduleBlock;
import br.caldaza.mobile.service.response.schedule.TimeSlot;
import br.caldaza.mobile.ui.adapter.DateSelectAdapter;
import br.caldaza.mobile.ui.adapter.HourSelectAdapter;

import java.util.List;

public class SecondStepFragment extends SchedulingStepFragment implements LessonCallback, HourSelectAdapter.TimeSlotSelectionListener, DateSelectAdapter.DateSelectionListener {

    private RecyclerView timesList, datesList;
    /**
     * Both keys are read from the tab Bundle in onViewCreated, which runs before onResume passes
     * them to the presenter.
     */
    private int typeKey, causeKey;
    private String dateSelected, hourSelected;
    private SchedulingDatesPresenter presenter;
    private ProgressBar progressBar;
    private FrameLayout errorFrame;


    public static SchedulingStepFragment newInstance(Context context) {
        SchedulingStepFragment fragment = new SecondStepFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_scheduled_second_step;
    }

    @Override
    public void onDateSelected(Lesson item) {
        progressBar.setVisibility(View.VISIBLE);
        // Joins room, code and teacher into one label: room 12, code A and teacher X give "12 - A
        // de X".
        dateSelected = item.getRoom()+" - "+item.getCode()+" de "+item.getTeacher();
        // Hours are requested by lesson name, together with the cause and type keys saved from
        // step one.
        presenter.loadHours(item.getName(), causeKey, typeKey);
    }

    @Override
    public void showBlock(ScheduleBlock timeslots) {
        // An empty grid is routed to showError, so the user sees a message instead of a blank
        // list.
        if(timeslots.getGrid().size() > 0) {
            HourSelectAdapter hourSelectAdapter = new HourSelectAdapter(timeslots.getGrid());
            hourSelectAdapter.setSelectionListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            timesList.setLayoutManager(linearLayoutManager);
            timesList.setAdapter(hourSelectAdapter);
            hourSelectAdapter.notifyDataSetChanged();

            timesList.setVisibility(View.VISIBLE);
            errorFrame.setVisibility(View.GONE);

            progressBar.setVisibility(View.GONE);
        }
        else {
            showError("Não há horários disponíveis!");
        }
    }

    @Override
    public void onTimeSlotSelected(TimeSlot timeSlot) {
        setButtonEnabled(true);
        hourSelected = timeSlot.getStartTimeLabel();

        // Fetches the tab Bundle that step one filled, adds this step's values and hands it back
        // to the tab view.
        Bundle tabBundle = getTabBundle();
        // The grid sequence arrives as a String. Integer.parseInt throws NumberFormatException if
        // the text is not numeric.
        tabBundle.putInt("numGrade", Integer.parseInt(timeSlot.getGridSequence()));
        tabBundle.putString("dateSelected", dateSelected);
        tabBundle.putString("hourSelected", hourSelected);
        setTabBundle(tabBundle);
    }

    @Override
    public void showLessons(List<Lesson> loadSchedulesList) {
        DateSelectAdapter dateSelectAdapter = new DateSelectAdapter(loadSchedulesList);
        dateSelectAdapter.setSelectionListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        datesList.setLayoutManager(linearLayoutManager);
        datesList.setAdapter(dateSelectAdapter);

        timesList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        timesList = findView(R.id.list_of_times, RecyclerView.class);
        datesList = findView(R.id.list_of_dates, RecyclerView.class);
        progressBar = findView(R.id.progress, ProgressBar.class);
        errorFrame = findView(R.id.error_frame, FrameLayout.class);
        presenter = new SchedulingDatesPresenter(getContext());
        timesList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorFrame.setVisibility(View.GONE);
        // Next stays disabled until onTimeSlotSelected runs.
        setButtonEnabled(false);
    }

    @Override
    public void showError(String errorMessage) {
        Fragment errorFragment;
        timesList.setVisibility(View.GONE);
        errorFrame.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorFragment = GenericErrorFragment.newInstance(errorMessage,
                R.drawable.ic_erro_atendimento_agendado);

        // Adds the error fragment to error_frame through the tab view's fragment manager, with the
        // slide_in_up enter animation and no exit animation.
        getStepFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, 0).add(R.id.error_frame, errorFragment).commit();
    }

    @Override
    public String getStepId() {
        return "2";
    }

    /**
     * There is nothing to commit here, because onTimeSlotSelected has already written this step's
     * values into the tab Bundle.
     */
    @Override
    public void confirmStep() {

    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
        presenter.loadDates(causeKey, typeKey);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreenOpen(getStepContext(),"Criação de Atendimento Agendado - Passo 2");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackScreenClose(getStepContext(),"Criação de Atendimento Agendado - Passo 2");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keys are read only when the Bundle holds data; otherwise both stay 0.
        if(!getTabBundle().isEmpty()){
            typeKey = getTabBundle().getInt("typeSelectedKey");
            causeKey = getTabBundle().getInt("causeSelectedKey");
            setButtonText("Próximo");
        }
    }
}
