/*
 * Renders a dynamic request form in a RecyclerView from a list of FilterResponse items and writes
 * the user's input back into those items. The constructor sorts the caller's list by order number
 * and then inserts, into that same list, a blank header row at index 0 and, when
 * header.hasAttachments is set, an attachment row at the end, so list indexes equal adapter
 * positions. getItemViewType and onBindViewHolder choose each row's form from its position and
 * control name, and the bind methods store typed text or the chosen option key into the item's
 * hint and the title into its label. A FilterPresenter fetches remote dropdown options and deletes
 * attachments, with setItemOptions and removeAttachment updating the rows, while the attachment
 * row opens the camera or file picker and addAttachment records a chosen file. getFormItems
 * returns the field items without the two added rows.
 */
package br.caldaza.mobile.ui.customView;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.presenter.FilterPresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.response.FilterResponse;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.ui.dialog.ChooserDialog;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller: it is the list passed in, sorted and extended in place, not a copy.
     */
    private final List<FilterResponse> items;
    /**
     * Sent with each remote dropdown request in bindDropdown.
     */
    private final int requestId;
    private Activity activity;
    private FormHeader header;
    private FilterPresenter attachmentManager;

    public FilterAdapter(final Activity activity, final int requestId, final FormHeader header, final List<FilterResponse> items) {
        this.activity = activity;
        this.header = header;
        this.requestId = requestId;
        this.items = items;

        attachmentManager = new FilterPresenter(activity);

        // Ascending order number, e.g. items numbered 3, 1, 2 end up as 1, 2, 3; sorting runs
        // before the extra rows are added, so they keep the first and last places.
        Collections.sort(items, new Comparator<FilterResponse>() {
            @Override
            public int compare(FilterResponse o1, FilterResponse o2) {
                return o1.getOrderNumber() - o2.getOrderNumber();
            }
        });

        attachmentManager.attachView(this);

        // getItemId returns each item's order number, so order numbers act as row ids;
        // addAttachmentItem gives the attachment row the last field's number plus one so it does
        // not share that field's id.
        setHasStableIds(true);
        // The header must be added first: addAttachmentItem reads the last element, which after
        // this call always exists.
        addHeaderItem();
        addAttachmentItem();
    }

    /**
     * Binds the trailing attachment row: the button either opens the photo/file chooser or asks
     * for permissions, and the file list below it is rebuilt from the item's attachments on every
     * bind.
     */
    private void bindAttachmentArea(final int position, final FilterViewHolders.AttachmentViewHolder holder) {

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions must be granted; if any one is missing, the explanation
                // dialog and request flow run instead of the chooser.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    showPhotoOptions();
                } else {
                    checkStoragePermissions();
                }
            }
        });

        if (this.items.get(position).getAttachments() != null &&
                this.items.get(position).getAttachments().size() > 0) {
            holder.attachmentTitle.setText("Arquivos anexados:");
            // The holder may be recycled or rebound after a change, so old lines are cleared
            // before one is added per attachment; without this each bind would append duplicates.
            holder.filesList.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(activity);
            for(final FilterResponse.Attachment attachment : this.items.get(position).getAttachments()) {

                LinearLayout viewList = (LinearLayout) inflater.inflate(R.layout.item_filter_attachment_item,
                        null);

                TextView filename = (TextView) viewList.findViewById(R.id.filename);
                ImageButton removeAttachment = (ImageButton) viewList.findViewById(R.id.remove_attachment);

                removeAttachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when tapped rather than captured at bind time, so
                        // it still points to this row if rows have shifted.
                        deleteAttachment(attachment, holder.getAdapterPosition());
                    }
                });

                filename.setText(attachment.getDescription());

                holder.filesList.addView(viewList, new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                ));
            }
            holder.filesList.requestLayout();
        }
        else {
            holder.attachmentTitle.setText("Não há arquivos anexados.");
            // Lines left from an earlier bind go, as above.
            holder.filesList.removeAllViews();
        }
    }

    private void deleteAttachment(FilterResponse.Attachment attachment, int position) {
        attachmentManager.excludeAttachment(attachment, position);
    }

    /**
     * The header row shows the FormHeader's texts, not fields of the blank placeholder item at
     * position 0.
     */
    private void bindHeader(final FilterViewHolders.HeaderViewHolder holder) {
        holder.title.setText(header.title);
        holder.openDate.setText(header.subtitle);
        holder.probableSolutionDate.setText(header.headerText);
    }

    /**
     * Fills the spinner with the item's options in upper case, keyed by their original keys. If a
     * key equals TipoFonteDados, the options come from a data source instead: the item's values
     * are cleared, a Carregando... entry is shown, and because the value list is now empty
     * loadDropDownValues is called with the item's order number, which setItemOptions later
     * matches to replace the values and rebind. An item whose value list is already empty also
     * requests loading.
     */
    private void bindDropdown(String title, final FilterViewHolders.DropdownViewHolder holder, final FilterResponse item) {
        holder.title.setText(title);

        List<KeyValue> parsedValues = new ArrayList<>();
        for(final KeyValue keyValue : item.getFilterValues()) {
            if (!"TipoFonteDados".equals(keyValue.getKey())) {
                String value = keyValue.getValue();
                // Example: an entry ("7", "noite") becomes an option shown as NOITE whose key
                // stays "7".
                parsedValues.add(new KeyValue(keyValue.getKey(), value.toUpperCase()));
            }
            else {
                // Options come from a remote data source: show a placeholder until they are loaded
                item.getFilterValues().clear();

                parsedValues.add(new KeyValue(null, "Carregando..."));
                // The loop stops here since the list it iterates was just cleared; options added
                // before this key stay in front of the placeholder.
                break;
            }
        }

        ArrayAdapter<KeyValue> adapter = new ArrayAdapter<>(activity,
                R.layout.item_spinner, parsedValues);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        holder.spinner.setAdapter(adapter);

        // getFilterValues must not be null, since the loop above already iterates it; this branch
        // runs for a cleared TipoFonteDados list and for an item that arrived with no options.
        if (item.getFilterValues() != null &&
                item.getFilterValues().size() == 0) {
            attachmentManager.loadDropDownValues(requestId, item.getFilterCode(), item.getOrderNumber());
        }

        this.items.get(holder.getAdapterPosition()).setLabel(title);

        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, long id) {
                final KeyValue hint = (KeyValue) parent.getAdapter().getItem(position);
                // Stores the option's key, not its upper-cased text, as the item's hint; the
                // Carregando... placeholder has a null key, so choosing it leaves a null hint.
                items.get(holder.getAdapterPosition()).setHint(hint.getKey());
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {}
        });

    }

    /**
     * Binds a multi-line field limited by the item's NumeroLinhas and LimiteCaracteres values,
     * each defaulting to 1; a non-numeric value makes Integer.valueOf throw NumberFormatException
     * during binding.
     */
    private void bindTextArea(String title, final FilterViewHolders.TextAreaViewHolder holder, final FilterResponse item) {
        int numLines = 1;
        int maxLength = 1;

        for(final KeyValue keyValue : item.getFilterValues()) {
            if ("NumeroLinhas".equals(keyValue.getKey())) {
                numLines = Integer.valueOf(keyValue.getValue());
            }
            else if ("LimiteCaracteres".equals(keyValue.getKey())) {
                maxLength = Integer.valueOf(keyValue.getValue());
            }
        }

        holder.title.setText(title);

        // The box always shows five lines tall; numLines is not applied here but enforced by the
        // watcher below.
        holder.editText.setLines(5);
        holder.editText.setMaxLines(5);
        // Without a LimiteCaracteres entry maxLength stays 1, so only one character can be typed.
        holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        if (item.isMandatory()) {
            holder.editText.setHint("Preenchimento obrigatório");
        }
        else {
            holder.editText.setHint("Preenchimento opcional");
        }

        this.items.get(holder.getAdapterPosition()).setLabel(title);

        // A reused row drops the watcher of its last bind and shows this item's own text.
        holder.editText.removeTextChangedListener(holder.watcher);
        holder.editText.setText(item.getHint());
        final int lines = numLines;
        // The watcher is added after setText, so restoring the saved text does not write back
        // through it.
        holder.editText.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cut off any text beyond the allowed number of lines
                if (holder.editText.getLineCount() > lines) {
                    // Example with lines = 3 and text "a\nb\nc\nd": the third line ends at offset
                    // 6, so replace removes "d" leaving "a\nb\nc\n", and the newline at offset 5
                    // is then removed, giving "a\nb\nc". Editing s inside afterTextChanged calls
                    // this watcher again, which now sees three lines and only stores the text.
                    int end = holder.editText.getLayout().getLineEnd(lines - 1);

                    s.replace(end, s.length(), "");
                    if (s.charAt(end - 1) == '\n') {
                        s.replace(end - 1, end, "");
                    }
                }
                // Keeps the item's hint equal to the field's current text; these items are what
                // getFormItems hands back.
                items.get(holder.getAdapterPosition()).setHint(s.toString());
            }

        });

    }

    /**
     * Like bindTextArea but single-line: only LimiteCaracteres is read, defaulting to 1, and if it
     * appears more than once the last value wins.
     */
    private void bindTextBox(String title, final FilterViewHolders.TextBoxViewHolder holder, final FilterResponse item) {
        int maxLength = 1;

        for(final KeyValue keyValue : item.getFilterValues()) {
            maxLength = "LimiteCaracteres".equals(keyValue.getKey()) ? Integer.valueOf(keyValue.getValue()) : maxLength;
        }

        holder.title.setText(title);

        // 1 is InputType.TYPE_CLASS_TEXT without the multi-line flag, turning the shared text-area
        // layout into a one-line plain-text field.
        holder.editText.setInputType(1);
        holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        if (item.isMandatory()) {
            holder.editText.setHint("Preenchimento obrigatório");
        }
        else {
            holder.editText.setHint("Preenchimento opcional");
        }

        this.items.get(holder.getAdapterPosition()).setLabel(title);

        // A reused row drops the watcher of its last bind and shows this item's own text.
        holder.editText.removeTextChangedListener(holder.watcher);
        holder.editText.setText(item.getHint());
        holder.editText.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                items.get(holder.getAdapterPosition()).setHint(s.toString());
            }

        });

    }

    /**
     * Inserts an empty item at index 0 to hold the header's place; bindHeader ignores it, and only
     * its order number is read, by getItemId.
     */
    private void addHeaderItem() {
        FilterResponse response = new FilterResponse();
        items.add(0, response);
    }

    /**
     * Appends a row with control name Attachment and the next order number, e.g. if the last field
     * has order 5 the row gets 6. The header is already in the list here, so last is at least 0,
     * and the insert index (size - 1) + 1 is simply the end.
     */
    private void addAttachmentItem() {
        if (header.hasAttachments) {
            int size = items.size();
            int last = size - 1;

            FilterResponse response = new FilterResponse();
            response.setControlName(FilterViewHolders.ATTACHMENT);

            if (last >= 0) {
                FilterResponse aux = items.get(last);
                response.setOrderNumber(aux.getOrderNumber() + 1);
            }
            items.add((size - 1) + 1, response);
        }
    }

    /**
     * Lets the user pick any openable file of any MIME type; the result returns to the activity
     * under request code 1.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Starts an image-capture chooser titled Escolha a fonte; request code 2 tells its result
     * apart from the file chooser's code 1.
     */
    private void openCamera() {
        Intent intent;
        List<Intent> cameraIntents = new ArrayList<>();

        cameraIntents = addCameraIntents(cameraIntents);

        intent = Intent.createChooser(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                "Escolha a fonte");
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Shows a two-button dialog: Tirar foto leads to openCamera and Selecionar arquivo to
     * openFileChooser.
     */
    private void showPhotoOptions() {

        new ChooserDialog.Builder(activity)
                .setFirstIcon(R.drawable.ic_camera_requerimento)
                .setFirstButton("Tirar foto", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                })
                .setSecondIcon(R.drawable.ic_anexar_requerimento)
                .setSecondButton("Selecionar arquivo", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFileChooser();
                    }
                })
                .build().show();
    }

    private void checkStoragePermissions() {
        // Both branches show the explanation dialog before requesting the permissions
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {

            requestStoragePermissions();
        } else {

            requestStoragePermissions();
        }
    }

    /**
     * Explains why access is needed and, only when OK is tapped, requests storage write, storage
     * read and camera together under request code 0.
     */
    private void requestStoragePermissions() {
        new CustomAlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.custom_alert_title_attention))
                .setMessage(activity.getString(R.string.request_permissions_for_attachment_message))
                .setFirstButton(activity.getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA},
                                0);
                    }
                })
                .build().show();
    }

    public List<FilterResponse> getFormItems() {
        // The returned list is new, but its elements are the adapter's own items, whose hint and
        // label the bind methods have filled with the user's input.
        List<FilterResponse> res;
        FilterResponse last;

        // Drop the header item and, when present, the trailing attachment item
        res = new ArrayList<>(items);
        res.remove(0);

        if (header.hasAttachments) {
            int length = res.size();

            last = res.remove(length - 1);
            res.remove(last);
        }

        return res;
    }

    /**
     * Builds one explicit image-capture intent for every installed activity that handles
     * ACTION_IMAGE_CAPTURE, each asking it to save to attachment.jpg in the user directory, and
     * appends them to the given list, which is also returned. Every intent names the same file, so
     * each capture replaces the previous one.
     */
    public List<Intent> addCameraIntents(List<Intent> cameraIntents) {
        Intent takePhotoIntent;
        Uri outputFileUri = Uri.fromFile(new File(AppUtils.getUserDir(), "attachment" + ".jpg"));

        takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> cameraActivities = activity.getPackageManager()
                .queryIntentActivities(takePhotoIntent, 0);

        for (ResolveInfo res : cameraActivities) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(takePhotoIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            cameraIntents.add(intent);
        }

        return cameraIntents;
    }

    /**
     * quoteId is used as a list index, i.e. the adapter position of the attachment row; the
     * attachment is removed from that item's list and the row is rebound so bindAttachmentArea
     * redraws its file list.
     */
    public void removeAttachment(final int quoteId, final FilterResponse.Attachment attachment) {
        items.get(quoteId).getAttachments().remove(attachment);
        notifyItemChanged(quoteId);
    }

    /**
     * idItem is matched against order numbers, not positions, since bindDropdown sends the order
     * number when requesting options; only the first matching item gets the values and is rebound,
     * and an unmatched id changes nothing.
     */
    public void setItemOptions(final int idItem, final List<KeyValue> values) {
        for(int i = 0 ; i < items.size() ; i++) {
            if (items.get(i).getOrderNumber() == idItem) {
                items.get(i).setFilterValues(values);
                notifyItemChanged(i);

                break;
            }
        }
    }

    public void onExclusionFailed(final String message) {}

    /**
     * Acts only when the form has an attachment row, which is then the last item; the file is
     * added to that item, the row is rebuilt and a toast shows the file path. Without attachments
     * the call does nothing.
     */
    public void addAttachment(String fileName, Uri fileUri, String filePath) {
        if (header.hasAttachments) {
            items.get(items.size() - 1).addAttachment(fileName, filePath, fileUri);
            notifyItemChanged(items.size() - 1);
            Toast.makeText(activity, "Arquivo " + filePath + " adicionado.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The order number doubles as the stable id enabled in the constructor.
     */
    @Override
    public long getItemId(final int position) {
        return items.get(position).getOrderNumber();
    }

    /**
     * Position decides the header and attachment rows before control names are consulted; a
     * control name matching none of the three still gets the text-area type.
     */
    @Override
    public int getItemViewType(final int position) {
        String controlName = items.get(position).getControlName();

        return position == 0 ? FilterViewHolders.HEADER :
                header.hasAttachments && position == (items.size() - 1) ?
                        FilterViewHolders.ATTACHMENT_FILE :
                        FilterViewHolders.TEXT_AREA.equals(controlName) ?
                                FilterViewHolders.TEXT_AREA_ITEM :
                                FilterViewHolders.DROPDOWNLIST.equals(controlName) ?
                                        FilterViewHolders.DROPDOWN_ITEM :
                                        FilterViewHolders.TEXT_BOX.equals(controlName) ?
                                                FilterViewHolders.TEXT_BOX_ITEM :
                                                FilterViewHolders.TEXT_AREA_ITEM;
    }

    /**
     * Mirrors getItemViewType so each cast matches the holder created for that type; an item with
     * an unknown control name is left unbound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            bindHeader((FilterViewHolders.HeaderViewHolder) holder);
        }
        else if (header.hasAttachments && position == (items.size() - 1)) {
            bindAttachmentArea(position, (FilterViewHolders.AttachmentViewHolder) holder);
        }
        else {
            final FilterResponse item = items.get(position);
            final String label = item.getFilterTypeName();

            if (FilterViewHolders.TEXT_AREA.equals(item.getControlName())) {
                bindTextArea(label, (FilterViewHolders.TextAreaViewHolder) holder, item);
            }
            else if (FilterViewHolders.TEXT_BOX.equals(item.getControlName())) {
                bindTextBox(label, (FilterViewHolders.TextBoxViewHolder) holder, item);
            }
            else if (FilterViewHolders.DROPDOWNLIST.equals(item.getControlName())) {
                bindDropdown(label, (FilterViewHolders.DropdownViewHolder) holder, item);
            }
        }
    }

    /**
     * Maps the numeric view type back to the string name FilterViewHolders.create expects; any
     * type not listed, including TEXT_AREA_ITEM, yields a text-area holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        String type;
        switch (viewType) {
            case FilterViewHolders.HEADER:
                type = FilterViewHolders.HEADER_AREA;
                break;
            case FilterViewHolders.ATTACHMENT_FILE:
                type = FilterViewHolders.ATTACHMENT_AREA;
                break;
            case FilterViewHolders.TEXT_BOX_ITEM:
                type = FilterViewHolders.TEXT_BOX;
                break;
            case FilterViewHolders.DROPDOWN_ITEM:
                type = FilterViewHolders.DROPDOWNLIST;
                break;
            default:
                type = FilterViewHolders.TEXT_AREA;
        }

        return FilterViewHolders.create(type, parent.getContext(), parent);
    }

    /**
     * Fixed values for the header row; hasAttachments is read by the constructor and by every
     * position check, and since it is final the trailing attachment row stays consistent for the
     * adapter's lifetime.
     */
    public static class FormHeader {
        private final String title;
        private final String subtitle;
        private final String headerText;
        private final boolean hasAttachments;
        private final boolean editable;

        public FormHeader(String title, String subtitle, String headerText, boolean hasAttachments, boolean editable) {
            this.title = title;
            this.subtitle = subtitle;
            this.headerText = headerText;
            this.hasAttachments = hasAttachments;
            this.editable = editable;
        }
    }

}
