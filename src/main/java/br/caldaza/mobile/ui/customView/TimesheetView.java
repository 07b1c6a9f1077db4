/*
 * Shows the weekly timesheet as tabs, one page per DaySchedule with the weekday's display name as
 * its title, and opens on today's page. initViews finds the ViewPager, setListTimeSheet stores the
 * entries, and setUp builds the pages from them, so both must come before setUp; setVisibility
 * also hides or shows the shared tab layout.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.model.DaySchedule;
import br.caldaza.mobile.ui.adapter.FragmentTabsAdapter;
import br.caldaza.mobile.ui.fragment.TimesheetFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TimesheetView extends AbstractTabView {

    private ViewPager pager;
    private List<DaySchedule> timesheetEntries;

    public TimesheetView(Context context){super(context);}

    private int dayIndexOf(Calendar day) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one maps Sunday to
        // page 0 and Wednesday (4) to page 3; the page matches the day only if entries were added
        // Sunday first.
        int index = day.get(Calendar.DAY_OF_WEEK);
        if (index == 8)
            index = 0;
        else
            index -= 1;
        return index;
    }

    private void selectPage(int page) {
        getTabLayout().setScrollPosition(page, 0f, true);
        pager.setCurrentItem(page);
    }

    private void selectDay(Calendar day){
        selectPage(dayIndexOf(day));
    }

    @Override
    public void setUp() {
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getFragmentManager());
        for (DaySchedule entry : timesheetEntries) {
            adapter.addFragment(TimesheetFragment.newInstance(entry.getSubjects()),
                                entry.getWeekday().getDisplayName());
        }
        pager.setAdapter(adapter);
        getTabLayout().setupWithViewPager(pager);
        selectDay(GregorianCalendar.getInstance());
        getTabLayout().setVisibility(VISIBLE);
    }

    @Override
    public void initViews() {
        pager = (ViewPager) findViewById(R.id.tabanim_viewpager);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_timesheet;
    }

    public void setListTimeSheet(List<DaySchedule> entries) {
        timesheetEntries = entries;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        getTabLayout().setVisibility(visibility);
    }

}
