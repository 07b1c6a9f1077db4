/*
 * Defines the row kinds of the filter form and builds their holders. The string constants are
 * control names compared with FilterResponse control names, the int constants are RecyclerView
 * view types, and create turns a string name into a holder inflated from the matching layout. Each
 * holder looks up its child views once in its constructor and the adapter's bind methods fill
 * them, so every layout must contain the ids its holder looks up.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class FilterViewHolders {

    /**
     * Control names as used by the form items; HEADER_AREA and ATTACHMENT_AREA only name rows for
     * create, and ATTACHMENT is the control name given to the added attachment item.
     */
    public static final String TEXT_BOX = "TextBox";
    public static final String TEXT_AREA = "TextArea";
    public static final String DROPDOWNLIST = "DropdownList";
    public static final String HEADER_AREA = "HeaderArea";
    public static final String ATTACHMENT_AREA = "AttachmentArea";
    public static final String ATTACHMENT = "Attachment";
    /**
     * View types returned by the adapter's getItemViewType; each value is distinct, with
     * ATTACHMENT_FILE at -1.
     */
    public static final int TEXT_BOX_ITEM = 2;
    public static final int TEXT_AREA_ITEM = 1;
    public static final int DROPDOWN_ITEM = 3;
    public static final int HEADER = 0;
    public static final int ATTACHMENT_FILE = -1;

    /**
     * The holder is chosen by comparing type with each name in turn; an unknown or null type falls
     * back to a text-area holder. Inflating with attachToRoot false leaves attaching the view to
     * RecyclerView.
     */
    public static RecyclerView.ViewHolder create(String type, Context context, ViewGroup parent) {
        RecyclerView.ViewHolder res;
        LayoutInflater inflater = LayoutInflater.from(context);
        res = TEXT_AREA.equals(type) ? new FilterViewHolders.TextAreaViewHolder(inflater.inflate(R.layout.item_filter_textarea, parent, false))
                : TEXT_BOX.equals(type) ? new FilterViewHolders.TextBoxViewHolder(inflater.inflate(R.layout.item_filter_textarea, parent, false))
                : DROPDOWNLIST.equals(type) ? new FilterViewHolders.DropdownViewHolder(inflater.inflate(R.layout.item_filter_dropdownlist, parent, false))
                : HEADER_AREA.equals(type) ? new FilterViewHolders.HeaderViewHolder(inflater.inflate(R.layout.item_filter_headerarea, parent, false))
                : ATTACHMENT_AREA.equals(type) ? new FilterViewHolders.AttachmentViewHolder(inflater.inflate(R.layout.item_filter_attachmentarea, parent, false))
                : new FilterViewHolders.TextAreaViewHolder(inflater.inflate(R.layout.item_filter_textarea, parent, false));

        return res;
    }

    /**
     * Holder for single-line text fields; editText and title come from the ids textarea and title
     * of the shared layout.
     */
    public static class TextBoxViewHolder extends RecyclerView.ViewHolder {
        EditText editText;
        TextView title;
        /** The watcher of the last bind, removed before the next bind adds its own. */
        TextWatcher watcher;

        public TextBoxViewHolder(View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.textarea);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public static class TextAreaViewHolder extends RecyclerView.ViewHolder {
        EditText editText;
        TextView title;
        /** The watcher of the last bind, removed before the next bind adds its own. */
        TextWatcher watcher;

        public TextAreaViewHolder(View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.textarea);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holder for option lists; bindDropdown sets a fresh adapter on spinner at every bind.
     */
    public static class DropdownViewHolder extends RecyclerView.ViewHolder {
        Spinner spinner;
        TextView title;

        public DropdownViewHolder(View itemView) {
            super(itemView);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holder for the form header; the three texts come from FormHeader title, subtitle and
     * headerText.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView openDate;
        TextView probableSolutionDate;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            openDate = (TextView) itemView.findViewById(R.id.open_date);
            probableSolutionDate = (TextView) itemView.findViewById(R.id.probable_solution_date);
        }
    }

    /**
     * Holder for the attachment row: button starts picking a file, filesList gets one inflated
     * line per attachment, and attachmentTitle says whether any exist.
     */
    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        Button button;
        LinearLayout filesList;
        TextView attachmentTitle;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.button);
            filesList = (LinearLayout) itemView.findViewById(R.id.list_files);
            attachmentTitle = (TextView) itemView.findViewById(R.id.attachmentlist_title);
        }
    }

}
