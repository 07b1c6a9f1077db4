/*
 * Step-by-step tab controller. Each added step fragment gets a title view in the controller strip,
 * and one step's fragment at a time is shown in an external container. Callers must call
 * setBaseFragmentManager and add at least one step before setContainerId, because that call starts
 * at step 0 at once and showStep throws otherwise. showNext and showPrevious move currentIndex by
 * one, unmark the old title, replace the container's fragment with a fade and mark the new title.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;

import java.util.ArrayList;
import java.util.List;

public class TabStepsCustomView extends FrameLayout {

    /**
     * Every start, including the one set off by setContainerId, resets the current step to this
     * index.
     */
    private final int startIndex = 0;
    private int currentIndex = startIndex;
    private int enterAnim = android.R.anim.fade_in;
    private int exitAnim = android.R.anim.fade_out;
    private FragmentManager baseFragmentManager;
    private Bundle bundle;
    private int containerId;
    /**
     * items and stepViews are parallel lists: the title view at position i belongs to the fragment
     * at position i, since addStep appends to both together.
     */
    private List<SchedulingStepFragment> items = new ArrayList<SchedulingStepFragment>();
    private List<StepTitleView> stepViews = new ArrayList<StepTitleView>();
    private LinearLayout controllerLayout;
    private View rootView;
    /**
     * Set from attributes in the constructor, before any StepTitleView exists, so every title view
     * created in addStep sees the final values.
     */
    int selectedColor;
    int selectedTextColor;
    int unselectedTextColor;

    public TabStepsCustomView(Context context) {
        this(context, null);
    }

    public TabStepsCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabStepsCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context).inflate(R.layout.custon_view_tab_steps, this);
        this.controllerLayout = (LinearLayout) rootView.findViewById(R.id.steps_controller);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indexes 0, 1 and 2 are read as the strip background, the selected text colour and the
        // unselected text colour, and any missing one falls back to white.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabSteps);

        selectedColor = array.getColor(0, ContextCompat.getColor(getContext(), android.R.color.white));
        selectedTextColor = array.getColor(1, ContextCompat.getColor(getContext(), android.R.color.white));
        unselectedTextColor = array.getColor(2, ContextCompat.getColor(getContext(), android.R.color.white));

        this.controllerLayout.setBackgroundColor(selectedColor);
    }

    /**
     * A missing fragment manager is reported before an empty step list. With both present, i
     * becomes the current index and its fragment is shown.
     */
    private void showStep(int i) {
        if (baseFragmentManager == null) {
            throw new IllegalArgumentException("É nescessário  que o Fragment Manager esteja setado!");
        }
        if (getStepCount() > 0) {

            int index = updateCurrentIndex(i);
            showStepFragment(index);

        } else {
            throw new IllegalArgumentException("É nescessário  que pelo menos um Fragment esteja setado!");
        }

    }

    private int updateCurrentIndex(int i) {
        currentIndex = i;
        return currentIndex;
    }

    private void showStepFragment(int i) {
        baseFragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(containerId, items.get(i)).commit();

        stepViews.get(i).setItemSelected(true);
    }

    /**
     * Commits a replace with the fragment at i and clears its title mark. The showStep that
     * follows replaces the container again with the new step.
     */
    private void hideStepFragment(int i) {
        baseFragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(containerId, items.get(i)).commit();

        stepViews.get(i).setItemSelected(false);
    }

    /**
     * Calls start right away, so the fragment manager and the steps should already be set.
     */
    public TabStepsCustomView setContainerId(int containerId) {
        this.containerId = containerId;
        start();
        return this;
    }

    public TabStepsCustomView setBaseFragmentManager(FragmentManager baseFragmentManager) {
        this.baseFragmentManager = baseFragmentManager;
        return this;
    }

    /**
     * Each new step gets the step added just before it through setNextStep. With steps A, B, C, B
     * receives A and C receives B, while the first step receives none.
     */
    public TabStepsCustomView addStep(SchedulingStepFragment step) {
        StepTitleView item = new StepTitleView(getContext());
        step.setTabSteps(this);
        item.setTitle(step.getStepId());

        if (getStepCount() > 0) {
            step.setNextStep(items.get(getStepCount() - 1));
        }
        items.add(step);
        stepViews.add(item);
        controllerLayout.addView(item.getItemView());

        return this;
    }

    public void start() {
        showStep(updateCurrentIndex(startIndex));
    }

    public void showNext() {
        if (hasNext()) {
            hideStepFragment(getCurrentIndex());
            showStep(updateCurrentIndex(getCurrentIndex() + 1));
        }
    }

    public void releaseCurrent() {
        items.get(getCurrentIndex()).confirmStep();
    }

    /**
     * With three steps the indexes run 0 to 2, so this is true at index 1 and false at index 2.
     * With no steps it is false, since 0 < -1 fails.
     */
    public boolean hasNext() {
        return getCurrentIndex() < getStepCount() - 1;
    }

    public void showPrevious() {
        if (hasPrevious()) {
            hideStepFragment(getCurrentIndex());
            showStep(updateCurrentIndex(getCurrentIndex() - 1));
        }
    }

    public boolean hasPrevious() {
        return getCurrentIndex() > 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public FragmentManager getBaseFragmentManager() {
        return baseFragmentManager;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getStepCount() {
        return items.size();
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Only a holder: it inflates a detached title layout, and addStep adds that inflated view to
     * the strip. As an inner class it reads the outer view's colours.
     */
    private class StepTitleView extends View {
        private View itemView;
        private TextView titleText;
        private View selectedMark;


        public StepTitleView(Context context) {
            this(context, null);
        }

        public StepTitleView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public StepTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            this.itemView = LayoutInflater.from(getContext()).inflate(R.layout.custon_view_tab_steps_item_title, null);
            this.titleText = (TextView) this.itemView.findViewById(R.id.steps_title_item);
            this.selectedMark = this.itemView.findViewById(R.id.selected_item_mark);

            // The mark always takes the selected text colour, so it matches the text of a selected
            // title.
            this.selectedMark.setBackgroundColor(selectedTextColor);

            setItemSelected(false);
        }

        public View getItemView() {
            return itemView;
        }

        public void setTitle(String title) {
            this.titleText.setText(title);
        }

        public void setItemSelected(boolean value){
            if(value){
                this.titleText.setTextColor(selectedTextColor);
                this.selectedMark.setVisibility(VISIBLE);
            }else{
                this.titleText.setTextColor(unselectedTextColor);
                this.selectedMark.setVisibility(GONE);
            }
        }
    }
}
