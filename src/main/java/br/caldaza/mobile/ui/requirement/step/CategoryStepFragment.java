/*
 * Runs the first wizard step, where the user picks a category and then a request type from two
 * spinners. initViews attaches adapters that hold only placeholders and disables both spinners.
 * onResume asks NewRequirementActivity for categories, which arrive through populateCategories.
 * Picking a real category asks the activity for its types, which arrive through populateTypes, and
 * picking a real type enables the button. confirmStep stores the chosen type id in the tab bundle
 * under typeSelectedKey for the next step, and each list keeps a placeholder with key -1 at index
 * 0.
 */
package br.caldaza.mobile.ui.requirement.step;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.callback.RequirementFormView;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.ui.activity.NewRequirementActivity;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryStepFragment extends SchedulingStepFragment {
    /**
     * Backing list of categoryAdapter. It is cleared and refilled in place, so the adapter shows
     * the new contents once it is reattached.
     */
    private List<KeyValue> categories = new ArrayList<>();
    private Spinner categorySpinner;
    private String selectedCategoryName;
    private int selectedCategoryId;
    /**
     * Text of the category placeholder item.
     */
    private final String categoryHint = "Escolha uma categoria";

    private Spinner typeSpinner;
    private List<KeyValue> types = new ArrayList<>();
    private ArrayAdapter<KeyValue> typeAdapter;
    private ArrayAdapter<KeyValue> categoryAdapter;
    private int selectedTypeId;
    private String selectedTypeName;

    private final String typeHint = "Tipo de requerimento";
    private ProgressBar progressBar;

    public static SchedulingStepFragment newInstance(Context context) {
        CategoryStepFragment fragment = new CategoryStepFragment();
        fragment.setContext(context.getApplicationContext());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_requirement_first_step;
    }

    /**
     * Replaces the categories with the placeholder followed by results. It then re-enables the
     * spinner, hides progress, and reattaches the adapter and selection listener on every call.
     */
    public void populateCategories(List<KeyValue> results) {
        categorySpinner.setEnabled(true);
        showCategoryPlaceholder(categoryHint);
        categories.addAll(results);

        progressBar.setVisibility(View.GONE);
        categoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Key -1 is the placeholder. A real category shows progress and passes its id to
                // the activity, which must implement RequirementFormView or this cast throws.
                if (categories.get(position).getKeyAsInt() != -1) {

                    selectedCategoryId = categories.get(position).getKeyAsInt();
                    selectedCategoryName = categories.get(position).getValue();

                    progressBar.setVisibility(View.VISIBLE);
                    ((RequirementFormView) getActivity()).loadCategoryTypes(selectedCategoryId);

                } else {
                    // populateTypes enables the type spinner, so it must be disabled after this
                    // call, not before. The placeholder loads nothing, so the progress bar keeps
                    // its state.
                    int progress = progressBar.getVisibility();
                    populateTypes(new ArrayList<KeyValue>());
                    typeSpinner.setEnabled(false);
                    progressBar.setVisibility(progress);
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

        // Both adapters wrap the field lists directly, so the populate and placeholder methods
        // change what the spinners show.
        categoryAdapter = new ArrayAdapter<>(getStepContext(), R.layout.item_spinner, categories);
        typeAdapter = new ArrayAdapter<>(getStepContext(), R.layout.item_spinner, types);

        // Stays disabled until a real type is chosen.
        setButtonEnabled(false);
        // Called with empty lists so each spinner shows only its placeholder. The spinners are
        // disabled afterwards because the populate methods enable them.
        populateCategories(new ArrayList<KeyValue>());
        categorySpinner.setEnabled(false);
        populateTypes(new ArrayList<KeyValue>());

        typeSpinner.setEnabled(false);
        // The populate calls above hid the progress bar; it stays on until the categories arrive.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the list and inserts a single placeholder with key -1 at index 0.
     */
    public void showCategoryPlaceholder(String message) {
        categories.clear();
        categories.add(0, new KeyValue(-1, message));
    }

    /**
     * Follows the same pattern as populateCategories for types: results are appended after the
     * placeholder, the spinner is enabled and progress is hidden.
     */
    public void populateTypes(List<KeyValue> results) {
        typeSpinner.setEnabled(true);
        showTypePlaceholder(typeHint);
        types.addAll(results);

        progressBar.setVisibility(View.GONE);
        typeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (types.get(position).getKeyAsInt() != -1) {
                    selectedTypeId = types.get(position).getKeyAsInt();
                    selectedTypeName = types.get(position).getValue();

                    Log.d("position", "position: " + position + " typeSelectedKey: " + selectedTypeId);

                    // Only a real type enables the button. Selecting the placeholder disables it
                    // again.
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

    public void showTypePlaceholder(String message) {
        types.clear();
        types.add(0, new KeyValue(-1, message));
    }

    @Override
    public String getStepId() {
        return "1";
    }

    /**
     * OK and cancelling the dialog both trigger back navigation, leaving the step.
     */
    public void showError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(errorMessage)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
    public void confirmStep() {
        // Tracks the chosen names joined as "category | type".
        AnalyticsTracker.trackClick(getStepContext(), "Novo Requerimento", "Seleção de Justificativa de Requerimento", selectedCategoryName + " | " + selectedTypeName);

        Bundle bundle = new Bundle();
        // This key is read by the next step's initViews.
        bundle.putInt("typeSelectedKey", selectedTypeId);
        setTabBundle(bundle);
    }

    /**
     * Categories are requested on every resume. populateCategories clears the list first, so
     * repeated loads add no duplicate entries.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((NewRequirementActivity) getActivity()).loadCategories();
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Requerimento - Passo 1");
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsTracker.trackScreenClose(getStepContext(), "Criação de Requerimento - Passo 1");
    }
}
