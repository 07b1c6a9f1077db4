/*
 * First step of the request flow: the user picks a category and a request type from two spinners.
 * initViews builds ArrayAdapters over the categories and types lists and loads a placeholder-only
 * type list, leaving the spinner disabled. addCategory fixes the single category and asks the
 * activity for its types, which loadTypes adds after the placeholder. Picking a real type stores
 * its id and name and enables the button. confirmStep writes the id under "typeSelectedKey", the
 * key the later steps read.
 */
package br.caldaza.mobile.ui.fragment.requirement;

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
import br.caldaza.mobile.ui.activity.NewComplaintActivity;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;

import java.util.ArrayList;
import java.util.List;

public class RequirementTypeFragment extends SchedulingStepFragment {

    private ProgressBar progressBar;

    private Spinner categorySpinner;
    private Spinner typeSpinner;

    /**
     * Written only by the spinner listener when a real type is chosen; -1 placeholder selections
     * never reach it.
     */
    private int selectedTypeId;
    private String selectedTypeName;

    private ArrayAdapter<KeyValue> categoryAdapter;
    private ArrayAdapter<KeyValue> typeAdapter;

    /**
     * Backing lists of the two adapters; methods change these lists and then set the adapter on
     * the spinner again to show the change.
     */
    private List<KeyValue> categories = new ArrayList<>();
    private List<KeyValue> types = new ArrayList<>();

    private final String title = "Tipo de reclamação";

    public RequirementTypeFragment() {
    }

    public static SchedulingStepFragment newInstance(final Context context) {

        final RequirementTypeFragment instance = new RequirementTypeFragment();
        instance.setContext(context.getApplicationContext());

        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_requirement_first_step;
    }

    /**
     * Each call replaces the list with the one fixed category. The spinner stays disabled, so the
     * category cannot be changed.
     */
    public void addCategory(final KeyValue category) {

        // The spinner is disabled before the list is replaced, so the category cannot be changed.
        this.categorySpinner.setEnabled(false);
        this.categories.clear();
        this.categories.add(category);
        this.progressBar.setVisibility(View.GONE);

        this.categoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        this.categorySpinner.setAdapter(this.categoryAdapter);

        ((RequirementFormView) getActivity()).loadCategoryTypes(6);
    }

    /**
     * Resets the list to the placeholder before adding the new types, so repeated calls do not
     * stack results from earlier calls.
     */
    public void loadTypes(final List<KeyValue> types) {

        this.typeSpinner.setEnabled(true);

        // Puts the placeholder at index 0, so the spinner position of each loaded type is its list
        // index.
        setTypePlaceholder(this.title); // Setup display

        this.types.addAll(types);

        this.progressBar.setVisibility(View.GONE);

        this.typeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        this.typeSpinner.setAdapter(this.typeAdapter);

        this.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                // Key -1 marks the placeholder. Example: after loading A (10) and B (20), the list
                // is [placeholder, A, B]; choosing position 2 stores id 20 and B's name and
                // enables the button.
                if (RequirementTypeFragment.this.types.get(position).getKeyAsInt() != -1) {

                    // Save state
                    selectedTypeId = RequirementTypeFragment.this.types.get(position).getKeyAsInt();

                    // Log para envio analitytics
                    selectedTypeName = RequirementTypeFragment.this.types.get(position).getValue();

                    setButtonEnabled(true);

                } else {
                    // Choosing the placeholder disables the button again but keeps the last stored
                    // id and name.
                    setButtonEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing SELECTED
            }
        });
    }

    @Override
    public void initViews() {

        this.categorySpinner = findView(R.id.spinner_category, Spinner.class);
        this.typeSpinner = findView(R.id.spinner_type, Spinner.class);
        this.progressBar = findView(R.id.progress, ProgressBar.class);

        this.progressBar.setVisibility(View.VISIBLE);

        // Both adapters wrap the field lists, so the list changes made by the other methods are
        // what the spinners display.
        this.categoryAdapter = new ArrayAdapter<>(getStepContext(), R.layout.item_spinner, this.categories);
        this.typeAdapter = new ArrayAdapter<>(getStepContext(), R.layout.item_spinner, this.types);

        setButtonEnabled(false);

        // Loading an empty list leaves only the placeholder and installs the selection listener
        // before any real types arrive.
        loadTypes(new ArrayList<>());

        // loadTypes enabled the spinner, so it is disabled again until real types are loaded.
        this.typeSpinner.setEnabled(false);
    }

    public void setTypePlaceholder(final String title) {

        this.types.clear();
        // Key -1 is the value the selection listener treats as "nothing chosen".
        this.types.add(0, new KeyValue(-1, title));
    }

    public void showErrorDialog(final String message) {

        this.progressBar.setVisibility(View.GONE);

        new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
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
                .build()
                .show();
    }

    @Override
    public String getStepId() {
        return "1";
    }

    @Override
    public void confirmStep() {

        // selectedTypeName is set only by the listener, so it holds the last real type chosen.
        AnalyticsTracker.trackClick(getStepContext(), "Nova Reclamação", "Seleção de Tipo de Requerimento", selectedTypeName);

        Bundle bundle = new Bundle();
        // The same key is read by initViews in the detail and form steps.
        bundle.putInt("typeSelectedKey", this.selectedTypeId);

        setTabBundle(bundle);
    }

    /**
     * Each resume asks the activity to load the default type again.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((NewComplaintActivity) getActivity()).loadDefaultType();
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Reclamação - Passo 1");
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsTracker.trackScreenClose(getStepContext(), "Criação de Reclamação - Passo 1");
    }
}
