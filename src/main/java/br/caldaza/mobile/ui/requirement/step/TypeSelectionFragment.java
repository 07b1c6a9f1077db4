/*
 * First step of the ombudsman request flow, where the user picks a request type. initViews builds
 * spinner adapters over two lists and starts the type spinner disabled, holding only a
 * placeholder. onResume asks the host NewOmbudsmanActivity for the default type. addCategory fixes
 * the single category and requests its types, and setTypes fills the type spinner after the
 * placeholder. Choosing a real type enables the button, and confirmStep then writes the type id
 * into the tab bundle for the next step.
 */
package br.caldaza.mobile.ui.requirement.step;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.callback.RequirementFormView;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.ui.activity.NewOmbudsmanActivity;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Types selection step
 */
public class TypeSelectionFragment extends SchedulingStepFragment {

    /**
     * Placeholder text shown as the first entry of the type spinner.
     */
    private final String label = "Tipo de ouvidoria";

    /**
     * The ArrayAdapters hold these lists directly, so changing a list changes what its spinner
     * shows.
     */
    private List<KeyValue> categoryItems = new ArrayList<KeyValue>();
    private List<KeyValue> typeItems = new ArrayList<KeyValue>();

    private int selectedTypeId;
    private String selectedTypeName;

    private Spinner categorySpinner;
    private Spinner typeSpinner;
    private ArrayAdapter<KeyValue> categoryAdapter;
    private ArrayAdapter<KeyValue> typeAdapter;
    private ProgressBar progressBar;

    public static SchedulingStepFragment newInstance(Context context){
        TypeSelectionFragment stepFragment = new TypeSelectionFragment();
        stepFragment.setContext(context.getApplicationContext());
        return stepFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_requirement_first_step;
    }

    /**
     * Sets the one category and keeps the spinner disabled, since the category is fixed. initViews
     * must have run first, and the host activity must implement RequirementFormView or the cast throws.
     */
    public void addCategory(KeyValue keyValue) {

        categorySpinner.setEnabled(false);

        this.categoryItems.clear();
        this.categoryItems.add(keyValue);

        progressBar.setVisibility(View.GONE);

        categoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        // The category's types are then requested from the host with a fixed argument.
        categorySpinner.setAdapter(categoryAdapter);

        ((RequirementFormView) getActivity()).loadCategoryTypes(7);
    }

    /**
     * showPlaceholder clears the list first, so [A, B] gives [placeholder, A, B], and position 0
     * disables the button. The adapter and listener are set again on each call.
     */
    public void setTypes(List<KeyValue> keyValues) {

        typeSpinner.setEnabled(true);

        showPlaceholder(label);

        typeItems.addAll(keyValues);

        progressBar.setVisibility(View.GONE);

        typeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A key of -1 marks the placeholder entry from showPlaceholder. Choosing it
                // disables the button, so confirmStep never sends the placeholder's id.
                if(typeItems.get(position).getKeyAsInt() != -1){
                    // Name and id are stored together so confirmStep can send the id and log the
                    // name.
                    selectedTypeId = typeItems.get(position).getKeyAsInt();
                    selectedTypeName = typeItems.get(position).getValue();
                    setButtonEnabled(true);
                } else {
                    setButtonEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void initViews() {

        categorySpinner = findView(R.id.spinner_category, Spinner.class);
        typeSpinner = findView(R.id.spinner_type, Spinner.class);
        progressBar = findView(R.id.progress, ProgressBar.class);

        progressBar.setVisibility(View.VISIBLE);

        categoryAdapter = new ArrayAdapter<KeyValue>(getStepContext(), R.layout.item_spinner, categoryItems);
        typeAdapter = new ArrayAdapter<KeyValue>(getStepContext(), R.layout.item_spinner, typeItems);

        setButtonEnabled(false);
        // An empty list leaves only the placeholder, and the next line undoes the enable that
        // setTypes applies.
        setTypes(new ArrayList<KeyValue>());
        typeSpinner.setEnabled(false);
    }

    /**
     * Key -1 is what the selection listener treats as no choice.
     */
    public void showPlaceholder(String placeholder){

        typeItems.clear();
        typeItems.add(0, new KeyValue(-1, placeholder));

    }

    /**
     * Any error returns the user to the previous screen, whether they press OK or cancel.
     */
    public void showError(String errorMessage){

        progressBar.setVisibility(View.GONE);
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(errorMessage)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().onBackPressed();
                    }
                })
                .build().show();

    }

    @Override
    public String getStepId() {
        return "1";
    }

    @Override
    public void confirmStep() {

        // selectedTypeName stays null if no real type was chosen before confirming.
        AnalyticsTracker.trackClick(getStepContext(), "Nova Ouvidoria", "Seleção de Tipo de Requerimento", selectedTypeName);

        Bundle bundle = new Bundle();
        // The next step reads this same "typeSelectedKey" entry.
        bundle.putInt("typeSelectedKey", selectedTypeId);

        setTabBundle(bundle);
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, so the default type is loaded again each time the step returns.
        super.onResume();
        ((NewOmbudsmanActivity) getActivity()).loadDefaultType();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Ouvidoria - Passo 1");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackScreenClose(getStepContext(), "Criação de Ouvidoria - Passo 1");
    }
}
