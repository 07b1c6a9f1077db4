/*
 * Base class for each scheduling wizard step. The host supplies a context, the shared Next button,
 * a TabStepsCustomView holding the Bundle passed between steps, and an Action to run, all through
 * setters. The helpers use those fields directly, so each setter must be called before its
 * matching helper is used.
 */
package br.caldaza.mobile.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Button;

import br.caldaza.mobile.ui.customView.TabStepsCustomView;

public abstract class SchedulingStepFragment extends LayoutFragment {
    private Context context;
    private Button nextButton;
    private SchedulingStepFragment nextStep;
    private Action action;
    private TabStepsCustomView tabSteps;

    public void setContext(Context context){
        this.context = context;
    }

    public void setTabBundle(Bundle tabBundle){
        tabSteps.setBundle(tabBundle);
    }

    public void setNextButton(Button button){
        this.nextButton = button;
    }

    public void setAction(Action action){
        this.action = action;
    }

    public abstract String getStepId();

    public abstract void confirmStep();

    public void setNextStep(SchedulingStepFragment item){
        this.nextStep = item;
    }

    public void setTabSteps(TabStepsCustomView tabSteps){
        this.tabSteps = tabSteps;
    }

    public void setButtonText(String text){
        nextButton.setText(text);
    }

    public void setButtonEnabled(boolean state){
        nextButton.setEnabled(state);
    }

    public void runAction(){
        action.run();
    }

    public android.support.v4.app.FragmentManager getStepFragmentManager(){
        return tabSteps.getBaseFragmentManager();
    }

    public Bundle getTabBundle(){
        // Returns null until setTabSteps has been called.
        if((tabSteps == null))return null;
        return tabSteps.getBundle();
    }

    public Context getStepContext(){ return context;}

    public interface Action{
        void run();
    }
}
