/*
 * Lets a student pick a day and an hour for an online exam and confirm the booking, while the
 * presenter does the loading and saving. onCreate reads the student class, exam type, period and
 * course from the intent extras, sets up the calendar and asks the presenter for available dates.
 * showAvailableDates or showError then limits the calendar's range and greys out days. Selecting a
 * day asks the presenter for that day's hours, which showAvailableHours lists; picking an hour
 * enables the button, and persistExamScheduling opens a confirmation dialog whose OK calls
 * presenter.scheduleExam. showScheduled ends the activity with RESULT_OK and opens
 * ExamSchedulingActivity with the success message.
 */
package br.caldaza.mobile.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.callback.ExamSchedulingView;
import br.caldaza.mobile.presenter.ExamSchedulingPresenter;
import br.caldaza.mobile.service.request.OnlineEvaluationRequest;
import br.caldaza.mobile.service.response.AvaliacaoOnlineResponse;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.schedule.MonthAvailability;
import br.caldaza.mobile.ui.adapter.ScheduleHourAdapter;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.NewErrorFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class ExamSchedulingCalendarActivity extends BaseActivity
        implements ExamSchedulingView, ScheduleHourAdapter.HourSelectionListener, OnMonthChangedListener,
        OnDateSelectedListener {

    /**
     * Built in onCreate from the jaAgendada extra and sent as the analytics label for confirm and
     * cancel clicks; it stays null when the intent has no extras.
     */
    String confirmationTitle;
    @BindView(R.id.calendarView) MaterialCalendarView calendarView;
    @BindView(R.id.tv_current_date) TextView currentDateTextView;
    @BindView(R.id.exam_scheduling_btn) Button examSchedulingBtn;
    @BindView(R.id.hours_list_card) CardView hoursListCard;
    @BindView(R.id.iv_left_arrow) ImageView leftArrowImage;
    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.iv_right_arrow) ImageView rightArrowImage;
    @BindView(R.id.schedule_list) RecyclerView scheduleRecyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbarAppBar) AppBarLayout toolbarAppBar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;

    private final TodayDecorator todayDecorator = new TodayDecorator();
    private ExamSchedulingPresenter presenter;
    private String studentClassSeq;
    private String examType;
    private String disciplineName;
    private String courseCode;
    /**
     * Stays -1 when the extra is missing, matching the getIntExtra fallback in onCreate.
     */
    private int evaluationPeriodSeq;
    /**
     * The last day passed to onDateSelected; onMonthChanged uses it to decide whether the header
     * shows the full date or only the month.
     */
    private CalendarDay selectedDay;
    /**
     * Kept current by the offset listener in setupCalendar, where an offset of 0 means the bar is
     * fully open.
     */
    private boolean appBarExpanded;
    private boolean alreadyScheduled;

    /**
     * The pattern is "MMM yyyy", with "dd - " put in front when expanded, so a day header reads
     * day, dash, month, year. Month names follow the device locale, but the time zone is a fixed
     * three hours behind GMT rather than the device zone.
     */
    private static String formatDate(CalendarDay calendarDay, boolean expanded) {
        String format = "MMM yyyy";
        if (expanded) {
            format = "dd - " + format;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
        return simpleDateFormat.format(calendarDay.getDate());
    }

    Fragment errorFragment;

    /**
     * Replaces the errorFragment reference, so a later removeErrorFragment takes out this panel.
     */
    private void showSelectDayMessage() {
        errorFragment = NewErrorFragment.newInstance("Por favor, selecione um dia para agendamento.", R.drawable.ic_erro_agendamento);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, 0)
                .add(R.id.schedules_container, errorFragment)
                .commit();
    }

    /**
     * Needs errorFragment to have been set by one of the show methods; showAvailableHours calls it
     * once hours arrive.
     */
    private void removeErrorFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .remove(errorFragment)
                .commit();
    }

    private void setupCalendar() {
        // Swiping between pages and the arrow handlers are the two ways to change month, and both
        // lead to onMonthChanged.
        calendarView.setPagingEnabled(true);
        calendarView.setWeekDayLabels(R.array.weekdays);
        calendarView.setTopbarVisible(true);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        // Records whether the bar is fully open so onClickOnSelectedDatePanel knows which way to
        // toggle it.
        toolbarAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                if (verticalOffset == 0) {
                    appBarExpanded = true;
                } else {
                    appBarExpanded = false;
                }
            }
        });
        // Shows only the month and year at start, since no day is chosen yet.
        currentDateTextView.setText(formatDate(CalendarDay.today(), false));
    }

    /**
     * INVISIBLE rather than GONE keeps the arrows' space, so the header text does not move when
     * the range ends in either direction.
     */
    private void updateArrowVisibility() {
        if (calendarView.canGoBack()) {
            leftArrowImage.setVisibility(View.VISIBLE);
        } else {
            leftArrowImage.setVisibility(View.INVISIBLE);
        }
        if (calendarView.canGoForward()) {
            rightArrowImage.setVisibility(View.VISIBLE);
        } else {
            rightArrowImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showScheduled(ValueResponse valueResponse) {
        progressBar.setVisibility(View.GONE);
        AnalyticsTracker.trackScreenOpen(getApplicationContext(), "Agendamento de Prova Online - Confirmação");
        AnalyticsTracker.trackClick(getApplicationContext(), "Agendamento de Prova", confirmationTitle, examType);
        // Set before finish, so a caller waiting for a result gets RESULT_OK.
        setResult(Activity.RESULT_OK);
        // The success text is passed in the successMsg extra, and finish then removes this screen.
        Intent intent = new Intent(this, ExamSchedulingActivity.class);
        intent.putExtra("successMsg", valueResponse.getValue());
        startActivity(intent);
        finish();
    }

    @Override
    public void onMonthChanged(MaterialCalendarView calendarView, CalendarDay currentDay) {
        // Compares month numbers only: after a day is chosen, paging away and back to that month
        // shows the full date again, and any other month shows month and year.
        if (selectedDay != null && selectedDay.getMonth() == currentDay.getMonth()) {
            currentDateTextView.setText(formatDate(selectedDay, true));
        } else {
            currentDateTextView.setText(formatDate(currentDay, false));
        }
        // The new month may be the first or last in range, so the arrows are checked again.
        updateArrowVisibility();
    }

    @Override
    public void onDateSelected(MaterialCalendarView calendarView, CalendarDay currentDay, boolean b) {
        progressBar.setVisibility(View.VISIBLE);
        // CalendarDay months are zero-based, so +1 sends the calendar month number; for example,
        // getMonth() 2 goes out as "3". studentClassSeq must hold an integer string.
        presenter.loadAvailableHours(Integer.parseInt(studentClassSeq), examType, evaluationPeriodSeq,
                String.valueOf(currentDay.getMonth() + 1), String.valueOf(currentDay.getDay()));
        // Stored after the request starts; the hours come back later through showAvailableHours or
        // showHoursError.
        selectedDay = currentDay;
        currentDateTextView.setText(formatDate(currentDay, true));
        toolbarAppBar.setExpanded(false, true);
    }

    @Override
    public void showError(String errorMessage) {
        // When the dates fail to load, the message is shown and the calendar is limited to the
        // current month, from day 1 to that month's last day.
        toolbarAppBar.setExpanded(false, true);
        errorFragment = NewErrorFragment.newInstance(errorMessage, R.drawable.ic_erro_agendamento);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, 0)
                .add(R.id.schedules_container, errorFragment)
                .commit();
        CalendarDay current = CalendarDay.today();
        CalendarDay minDateDefault = CalendarDay.from(current.getYear(), current.getMonth(), 1);
        CalendarDay maxDateDefault =
                CalendarDay.from(current.getYear(), current.getMonth(), CalendarUtils.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        calendarView.state()
                .edit()
                .setMinimumDate(minDateDefault)
                .setMaximumDate(maxDateDefault)
                .commit();
        updateArrowVisibility();
        // With a null list the decorator has no available days, so every day is coloured and
        // disabled.
        calendarView.addDecorators(new DayColorDecorator(Color.parseColor("#045A87"), null));
    }

    @Override
    public void showAvailableDates(List<MonthAvailability> monthAvailabilityList) {
        progressBar.setVisibility(View.GONE);
        toolbarAppBar.setExpanded(true, true);
        // Asks the user to pick a day until hours arrive; showAvailableHours removes this panel.
        showSelectDayMessage();
        // Every listed month is placed in the current year.
        int year = CalendarDay.today().getYear();
        CalendarDay minDate = null;
        CalendarDay maxDate = null;
        // The range runs from day 1 of the first listed month to the last day of the last listed
        // month. For example, months "3" and "5" give month indexes 2 to 4, ending on day 31. The
        // list must be in month order, and each month must have at least one day.
        if (monthAvailabilityList != null && monthAvailabilityList.size() > 0) {
            MonthAvailability firstMonth = monthAvailabilityList.get(0);
            final int currentMonth = Integer.parseInt(firstMonth.getMonth()) - 1;
            final int currentDay = Integer.parseInt(firstMonth.getAvailableDays().get(0));
            minDate = CalendarDay.from(year, currentMonth, 1);
            MonthAvailability lastMonth = monthAvailabilityList.get(monthAvailabilityList.size() - 1);
            final int maxMonth = Integer.parseInt(lastMonth.getMonth()) - 1;
            final int maxDay = Integer.parseInt(lastMonth.getAvailableDays().get(lastMonth.getAvailableDays().size() - 1));
            Calendar lastMonthStart = CalendarUtils.getInstance();
            // Moves the calendar to the first day of the last month so getActualMaximum returns
            // that month's length, for example 28 or 29 for month "2" depending on the year.
            lastMonthStart.set(year, maxMonth, 1);
            maxDate = CalendarDay.from(year, maxMonth, lastMonthStart.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendarView.state().edit().setMinimumDate(minDate).setMaximumDate(maxDate).commit();
            updateArrowVisibility();
        }
        // Added even when the list is empty or null, and in that case every day is disabled.
        calendarView.addDecorators(new DayColorDecorator(Color.parseColor("#045A87"), monthAvailabilityList));
    }

    @Override
    public void showHoursError(String message) {
        progressBar.setVisibility(View.GONE);
        toolbarAppBar.setExpanded(false, true);
        // The hours of a day picked earlier go, so none of them can be booked for this day.
        examSchedulingBtn.setVisibility(View.GONE);
        hoursListCard.setVisibility(View.GONE);
        // Replaces errorFragment, so this panel is the one removed when a later day returns hours.
        errorFragment = NewErrorFragment.newInstance(message, R.drawable.ic_erro_agendamento);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, 0)
                .add(R.id.schedules_container, errorFragment)
                .commit();
    }

    @Override
    public void showAvailableHours(List<AvaliacaoOnlineResponse> hourList) {
        progressBar.setVisibility(View.GONE);

        AnalyticsTracker.trackScreenOpen(getApplicationContext(), "Agendamento de Prova Online - Seleção de Horário");

        // An empty list keeps the current message and hides the hours of a day picked earlier, so
        // none of them can be booked for this day.
        if (hourList.size() > 0) {
            removeErrorFragment();
            examSchedulingBtn.setVisibility(View.VISIBLE);
            // Enabled again only when an hour of this day is picked.
            examSchedulingBtn.setEnabled(false);
            hoursListCard.setVisibility(View.VISIBLE);
            ScheduleHourAdapter scheduleHourAdapter = new ScheduleHourAdapter(this, hourList);
            // A cache size equal to the item count keeps every row's bound view, so rows scrolled
            // back into view are not bound again.
            scheduleRecyclerView.setItemViewCacheSize(hourList.size());
            scheduleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            scheduleRecyclerView.setAdapter(scheduleHourAdapter);
        } else {
            examSchedulingBtn.setVisibility(View.GONE);
            hoursListCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void showScheduleError(String message) {
        progressBar.setVisibility(View.GONE);
        // Turns the button back on after persistExamScheduling turned it off, so the user can try
        // again; the dialog's OK button has no action.
        examSchedulingBtn.setEnabled(true);
        new CustomAlertDialog.Builder(this).setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build()
                .show();
    }

    @Override
    protected String getScreenName() {
        return "Agendamento de Prova Online - Seleção de Data";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_scheduling_calendar;
    }

    /**
     * Callback of ScheduleHourAdapter.HourSelectionListener; it turns back on the button that
     * showAvailableHours turned off.
     */
    @Override
    public void onHourSelected() {
        examSchedulingBtn.setEnabled(true);
    }

    @OnClick({ R.id.ll_selected_date_container, R.id.tv_current_date }) public void onClickOnSelectedDatePanel() {
        // Collapses the bar when the offset listener last saw it fully open, and opens it
        // otherwise.
        toolbarAppBar.setExpanded(!appBarExpanded, true);
    }

    @OnClick(R.id.iv_right_arrow) public void onClickShowNextMonthArrow() {
        // At the end of the range nothing happens, and updateArrowVisibility has already hidden
        // this arrow.
        if (calendarView.canGoForward()) {
            calendarView.goToNext();
        }
    }

    @OnClick(R.id.iv_left_arrow) public void onClickShowPreviousMonthArrow() {
        if (calendarView.canGoBack()) {
            calendarView.goToPrevious();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // toolbar and the other bound fields are read right after this call, so they must be bound
        // by the time it returns.
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Defaults used when the intent has no extras.
        studentClassSeq = null;
        examType = null;
        evaluationPeriodSeq = -1;

        if (getIntent() != null && getIntent().getExtras() != null) {
            studentClassSeq = getIntent().getStringExtra("numSeqAlunoTurma");
            examType = getIntent().getStringExtra("tipoAvaliacao");
            evaluationPeriodSeq = getIntent().getIntExtra("numSeqPeriodoAvalOnline", -1);
            courseCode = getIntent().getStringExtra("codigoDisciplina");
            disciplineName = getIntent().getStringExtra("nomeDisciplina");
            alreadyScheduled = getIntent().getBooleanExtra("jaAgendada", false);
            confirmationTitle = "Confirmação de " + (alreadyScheduled ? "Reagendamento" : "Agendamento");
            String title = "Agendamento de " + examType;
            toolbarTitle.setText(title);
        }

        // Created and attached before loadAvailableDates, because the results come back through
        // this activity's show methods.
        presenter = new ExamSchedulingPresenter(this);
        presenter.attachView(this);
        scheduleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setupCalendar();
        // The first load; its answer reaches showAvailableDates or showError.
        presenter.loadAvailableDates(Integer.parseInt(studentClassSeq), examType, evaluationPeriodSeq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow behaves like back, and the item still goes on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both screen names are closed on every stop, even if only one of them was opened.
        AnalyticsTracker.trackScreenClose(getApplicationContext(), "Agendamento de Prova Online - Confirmação");
        AnalyticsTracker.trackScreenClose(getApplicationContext(), "Agendamento de Prova Online - Seleção de Horário");
    }

    @OnClick(R.id.exam_scheduling_btn) public void persistExamScheduling() {
        // Kept off while the dialog is open; cancel, dismiss and showScheduleError turn it back
        // on.
        examSchedulingBtn.setEnabled(false);

        // The casts rely on the adapter set in showAvailableHours, and the button only becomes
        // visible after that.
        final String selectedId = ((ScheduleHourAdapter) scheduleRecyclerView.getAdapter()).getSelectedId();
        String selectedScheduled = ((ScheduleHourAdapter) scheduleRecyclerView.getAdapter()).getSelectedText();

        View detailView = getLayoutInflater().inflate(R.layout.custom_dialog_detail, null);

        TextView examIdView = (TextView) detailView.findViewById(R.id.exam_id);
        TextView disciplineNameView = (TextView) detailView.findViewById(R.id.discipline_name);
        TextView scheduledDateView = (TextView) detailView.findViewById(R.id.scheduled_date);
        TextView scheduledHourView = (TextView) detailView.findViewById(R.id.scheduled_hour);

        examIdView.setText(examType);
        // CalendarDay months are zero-based
        scheduledDateView.setText(calendarView.getSelectedDate().getDay() + "/" + (calendarView.getSelectedDate().getMonth() + 1) + "/" + calendarView.getSelectedDate().getYear());
        disciplineNameView.setText(disciplineName);
        scheduledHourView.setText(selectedScheduled);

        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage("Deseja confirmar o agendamento de sua prova para:")
                .setSecondButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(final View arg0) {
                        progressBar.setVisibility(View.VISIBLE);
                         // selectedId must be numeric. The request joins the intent data with the
                         // chosen hour, and its outcome arrives through showScheduled or
                         // showScheduleError.
                         presenter.scheduleExam(new OnlineEvaluationRequest(
                                Integer.parseInt(studentClassSeq), evaluationPeriodSeq, Integer.parseInt(selectedId), examType, courseCode));
                    }
                })
                .setFirstButton(getString(R.string.alert_btn_txt_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(final View arg0) {
                        AnalyticsTracker.trackClick(getApplicationContext(), "Agendamento de Prova", confirmationTitle, "Cancelar");
                        examSchedulingBtn.setEnabled(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface arg0) {
                        // Dismissing the dialog is tracked like the cancel button and turns the
                        // button back on in the same way.
                        AnalyticsTracker.trackClick(getApplicationContext(), "Agendamento de Prova", confirmationTitle, "Cancelar");
                        examSchedulingBtn.setEnabled(true);
                    }
                })
                .setDetailView(detailView)
                .build()
                .show();
    }

    /**
     * Puts a white dot on the cell that equals CalendarDay.today(), so only that exact day is
     * marked.
     */
    public static class TodayDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return day.equals(CalendarDay.today());
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, Color.WHITE));
        }
    }

    /** Colors and disables every day that is not in the given availability list. */
    public static class DayColorDecorator implements DayViewDecorator {

        /**
         * Filled once in the constructor; shouldDecorate checks each day against it with a linear
         * contains.
         */
        private final List<CalendarDay> availableDays = new ArrayList<>();
        private final int color;

        public DayColorDecorator(int color, List<MonthAvailability> monthAvailabilities) {
            this.color = color;
            // As in showAvailableDates, every month is placed in the current year, and the month
            // strings are one-based, so month "12" with day "7" becomes CalendarDay.from(year, 11,
            // 7).
            int year = CalendarDay.today().getYear();
            if (monthAvailabilities != null) {
                for (MonthAvailability ma : monthAvailabilities) {
                    int month = Integer.parseInt(ma.getMonth()) - 1;
                    for (String avDay : ma.getAvailableDays()) {
                        int day = Integer.parseInt(avDay);
                        availableDays.add(CalendarDay.from(year, month, day));
                    }
                }
            }
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return !availableDays.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(color));
            // Disabled days cannot be selected, so onDateSelected fires only for days in the list.
            view.setDaysDisabled(true);
        }
    }
}
