/*
 * Inflates the student grades item layout into itself and shows one titled card whose grades
 * scroll sideways in a RecyclerView. The constructors chain down to the three-argument one, which
 * finds the title and list views once, so setTitle and setListGrades only write into views that
 * already exist.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.model.Grade;
import br.caldaza.mobile.ui.adapter.GradeItemAdapter;

import java.util.List;

public class GradesView extends FrameLayout {

    private View rootView;
    private TextView titleText;
    private RecyclerView gradesRecycler;

    public GradesView(Context context) {
        this(context, null);
    }

    public GradesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children to this FrameLayout and
        // returns this view, so the later lookups search its own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_student_grades, this);
        titleText = (TextView) rootView.findViewById(R.id.title_card_class);
        gradesRecycler = (RecyclerView) rootView.findViewById(R.id.list_of_grades);
    }

    public void setListGrades(List<Grade> grades){
        GradeItemAdapter adapter = new GradeItemAdapter(grades);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gradesRecycler.setLayoutManager(linearLayoutManager);
        gradesRecycler.setAdapter(adapter);
    }

    public void setTitle(String value){
        titleText.setText(value);
    }

}
