/*
 * First step of the scheduling wizard, built from three chained spinners. Choosing a category asks
 * SchedulingCatalogPresenter for its types, and choosing a type asks for its causes; the results
 * come back through showCategories, showTypes and showCauses. Each list keeps a hint entry with
 * key -1 at position 0, and choosing the hint clears the next level instead of loading it.
 * confirmStep writes the chosen keys, names and sequence number into the shared tab Bundle for the
 * later steps. fillSelection bypasses the spinners with a preset selection.
 */
package br.caldaza.mobile.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.presenter.SchedulingCatalogPresenter;
import br.caldaza.mobile.callback.KeyValueCallback;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class FirstStepFragment extends SchedulingStepFragment implements KeyValueCallback {

    private Spinner categorySpinner, typeSpinner, causeSpinner;
    /**
     * Each adapter is built on its matching list, which is cleared and refilled in place, so the
     * adapter shows the list's current contents.
     */
    private ArrayAdapter<KeyValue> categoryAdapter;
    private ArrayAdapter<KeyValue> typeAdapter;
    private ArrayAdapter<KeyValue> causeAdapter;

    private SchedulingCatalogPresenter presenter;

    private ProgressBar progressBar;

    private List<KeyValue> categories = new ArrayList<>();
    private final String categoryHint = "Escolha uma categoria";
    private int categoryKey;
    private String categoryName;

    private List<KeyValue> types = new ArrayList<>();
    private final String typeHint = "Tipo de agendamento";
    private int typeKey;
    private String typeName;

    private List<KeyValue> causes = new ArrayList<>();
    private final String causeHint = "Motivo do agendamento";
    private int causeKey;
    private String causeName;

    /**
     * Stays empty unless fillSelection supplies a value. ThirdStepFragment picks its request
     * constructor by testing whether this value is empty.
     */
    private String sequenceNumber = "";

    public static SchedulingStepFragment newInstance(Context context) {
        SchedulingStepFragment fragment = new FirstStepFragment();
        // Stores the application context, which getStepContext later passes to the adapters, the
        // presenter and the analytics calls.
        fragment.setContext(context.getApplicationContext());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_scheduled_first_step;
    }

    public void setCategory(int categoryKey, String categoryValue) {
        this.categoryKey = categoryKey;
        this.categoryName = categoryValue;
    }

    /**
     * Applies a preset category, type, cause and sequence number, enables Next and calls
     * confirmStep at once, so the tab Bundle is filled without touching the spinners.
     * setNextButton and setTabSteps must already have been called, because both helpers use those
     * fields.
     */
    public void fillSelection(int categoryKey, String categoryValue, int typeKey,
            String typeValue, int causeKey, String causeValue, String numSeqAgenda) {
        setButtonEnabled(true);

        setCategory(categoryKey, categoryValue);
        setType(typeKey, typeValue);
        setCause(causeKey, causeValue);
        setSequenceNumber(numSeqAgenda);
        confirmStep();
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
        // Categories are requested on every resume. showCategories resets the list to the hint
        // before adding the results, so repeated loads do not add duplicate rows.
        presenter.loadCategories();

    }

    @Override
    public void initViews() {
        categorySpinner = findView(R.id.spinner_category, Spinner.class);
        typeSpinner = findView(R.id.spinner_type, Spinner.class);
        causeSpinner = findView(R.id.spinner_cause, Spinner.class);
        progressBar = findView(R.id.progress, ProgressBar.class);
        progressBar.setVisibility(View.VISIBLE);

        setTypePlaceholder(typeHint);
        setCausePlaceholder(causeHint);
        setCategoryPlaceholder(categoryHint);

        categoryAdapter = new ArrayAdapter<>(getStepContext(), R.layout.item_spinner, categories);
        typeAdapter = new ArrayAdapter<>(getStepContext(), R.layout.item_spinner, types);
        causeAdapter = new ArrayAdapter<>(getStepContext(), R.layout.item_spinner, causes);

        // The presenter exists only after initViews, which runs inside onCreateView, so onResume
        // and onPause depend on the view having been created.
        presenter = new SchedulingCatalogPresenter(getStepContext());

        setButtonEnabled(false);

        // Passing empty lists runs each show method once, which installs the adapters and
        // listeners. Each spinner is then disabled until real data arrives.
        showCategories(new ArrayList<KeyValue>());
        categorySpinner.setEnabled(false);
        showCauses(new ArrayList<KeyValue>());
        causeSpinner.setEnabled(false);
        showTypes(new ArrayList<KeyValue>());
        typeSpinner.setEnabled(false);
        // The show calls above hid the progress bar; it stays on until the categories arrive.
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void showCategories(List<KeyValue> statusList) {
        progressBar.setVisibility(View.GONE);
        categorySpinner.setEnabled(true);
        setCategoryPlaceholder(categoryHint);
        // The list is cleared back to the hint and the loaded entries are appended, so N
        // categories give N+1 rows with the hint first.
        this.categories.addAll(statusList);
        categoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        this.categorySpinner.setAdapter(categoryAdapter);

        categorySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                        // Position indexes the categories list directly, so position 0 is always
                        // the -1 hint. A real category shows the progress bar and asks the
                        // presenter for its types.
                        if (categories.get(position).getKeyAsInt() != -1) {
                            categoryKey = categories.get(position).getKeyAsInt();
                            categoryName = categories.get(position).getValue();
                            progressBar.setVisibility(View.VISIBLE);
                            presenter.loadTypes(categoryKey);
                        }else{
                            // The placeholder loads nothing, so the progress bar keeps its state.
                            int progress = progressBar.getVisibility();
                            // showTypes re-enables the type spinner and installs a fresh listener,
                            // which is why the spinner is disabled again on the next line.
                            showTypes(new ArrayList<KeyValue>());
                            typeSpinner.setEnabled(false);
                            progressBar.setVisibility(progress);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        // Do nothing
                    }
                });

    }

    @Override
    public void showError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(getContext()).setMessage(errorMessage).build();
        dialog.show();
    }

    @Override
    public void showTypes(List<KeyValue> typesList) {
        progressBar.setVisibility(View.GONE);
        typeSpinner.setEnabled(true);
        setTypePlaceholder(typeHint);
        this.types.addAll(typesList);
        typeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        this.typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
                // Causes are requested with both categoryKey and typeKey, so the category must
                // already have been stored. Choosing the hint clears and disables the cause
                // spinner instead.
                if(types.get(position).getKeyAsInt() != -1 ){
                    progressBar.setVisibility(View.VISIBLE);
                    typeKey = types.get(position).getKeyAsInt();
                    typeName = types.get(position).getValue();
                    Log.d("position","position: "+ position + " typeSelectedKey: " + typeKey);
                    presenter.loadCauses(categoryKey, typeKey);
                }else{
                    int progress = progressBar.getVisibility();
                    showCauses(new ArrayList<KeyValue>());
                    causeSpinner.setEnabled(false);
                    progressBar.setVisibility(progress);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Each placeholder setter empties its list and puts a KeyValue with key -1 and the hint text
     * at index 0. The selection listeners test for that -1 key.
     */
    public void setCategoryPlaceholder(String category) {
        categories.clear();
        categories.add(0, new KeyValue(-1, category));
    }
    @Override
    public void showCauses(List<KeyValue> causesList) {
        progressBar.setVisibility(View.GONE);
        causeSpinner.setEnabled(true);
        setCausePlaceholder(causeHint);
        this.causes.addAll(causesList);
        causeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        this.causeSpinner.setAdapter(causeAdapter);
        causeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long idAsKey) {
                // A real cause is the last choice needed, so Next is enabled. Choosing the hint
                // disables Next again, although the previously stored causeKey and causeName stay
                // as they were.
                if(causes.get(position).getKeyAsInt() != -1 ){
                    causeKey = causes.get(position).getKeyAsInt();
                    causeName = causes.get(position).getValue();
                    setButtonEnabled(true);
                }else{
                    setButtonEnabled(false);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

    }

    public void setTypePlaceholder(String type) {
        types.clear();
        types.add(0, new KeyValue(-1, type));
    }
    public void setCausePlaceholder(String cause) {
        causes.clear();
        causes.add(0, new KeyValue(-1, cause));
    }

    public void setType(int typeKey, String typeValue) {
        this.typeKey = typeKey;
        this.typeName = typeValue;
    }

    public void setCause(int causeKey, String causeValue) {
        this.causeKey = causeKey;
        this.causeName = causeValue;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public String getStepId() {
        return "1";
    }

    @Override
    public void confirmStep() {
        // The label joins the three names with " | ": category A, type B and cause C give "A | B |
        // C". A name that was never set is printed as "null".
        AnalyticsTracker.trackClick(getStepContext(), "Novo Atendimento Agendando", "Seleção de Justificativa de Atendimento", categoryName+" | "+typeName+" | "+causeName);
        Bundle tabBundle = new Bundle();
        // These keys are what the later steps read. SecondStepFragment takes the type and cause
        // keys, and ThirdStepFragment also takes the names and numSeqAgenda.
        tabBundle.putInt("categorySelectedKey", categoryKey);
        tabBundle.putString("categorySelected", categoryName);
        tabBundle.putInt("typeSelectedKey", typeKey);
        tabBundle.putString("typeSelected", typeName);
        tabBundle.putInt("causeSelectedKey", causeKey);
        tabBundle.putString("causeSelected", causeName);
        tabBundle.putString("numSeqAgenda", sequenceNumber);
        // Hands the new Bundle to the tab view, where the later steps fetch it with getTabBundle.
        setTabBundle(tabBundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Open and close events are paired through onStart and onStop and use the same screen
        // name.
        AnalyticsTracker.trackScreenOpen(getStepContext(),"Criação de Atendimento Agendado - Passo 1");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackScreenClose(getStepContext(),"Criação de Atendimento Agendado - Passo 1");
    }
}
