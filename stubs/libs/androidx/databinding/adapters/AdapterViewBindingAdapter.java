// Stand-in for androidx.databinding.adapters.AdapterViewBindingAdapter (data-binding adapters, not served
// by any registry): selection in, selection changes out to the callbacks and the binding.
package androidx.databinding.adapters;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.InverseBindingListener;

public class AdapterViewBindingAdapter {

    private AdapterViewBindingAdapter() {
    }

    public static void setSelection(AdapterView view, int position) {
        if (view.getSelectedItemPosition() != position) {
            view.setSelection(position);
        }
    }

    public static void setOnItemSelectedListener(AdapterView view, final OnItemSelected selected,
                                                 final OnNothingSelected nothingSelected,
                                                 final InverseBindingListener attrChanged) {
        if (selected == null && nothingSelected == null && attrChanged == null) {
            view.setOnItemSelectedListener(null);
        } else {
            view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                    if (selected != null) {
                        selected.onItemSelected(parent, itemView, position, id);
                    }
                    if (attrChanged != null) {
                        attrChanged.onChange();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    if (nothingSelected != null) {
                        nothingSelected.onNothingSelected(parent);
                    }
                    if (attrChanged != null) {
                        attrChanged.onChange();
                    }
                }
            });
        }
    }

    public interface OnItemSelected {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnNothingSelected {
        void onNothingSelected(AdapterView<?> parent);
    }
}
