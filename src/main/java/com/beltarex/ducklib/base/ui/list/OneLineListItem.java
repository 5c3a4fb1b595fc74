/*
 * Single-line list row that inflates its own layout and then applies text, text colour and bottom
 * line colour from XML attributes. Every constructor runs the same setup, so the text view is
 * found before the static setter can use it.
 */
package com.beltarex.ducklib.base.ui.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ribind.ribgate.R;


public class OneLineListItem extends FrameLayout {
    private TextView textView;

    public OneLineListItem(Context context) {
        super(context);
        // There is no attribute set here, so the row keeps whatever text and colours the inflated
        // layout defines.
        applyAttributes(null);
    }

    public OneLineListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public OneLineListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(final AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views as children, which is what
        // lets the findViewById calls below succeed.
        FrameLayout.inflate(getContext(), R.layout.widget_one_line_list_item, this);

        textView = (TextView) findViewById(R.id.text);
        View line = findViewById(R.id.line);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineListItem, 0, 0);
            try {
                // The text can be a string or resource id
                final TypedValue value = new TypedValue();
                // If the attribute is missing, getValue leaves the fresh TypedValue at TYPE_NULL
                // with a null string. The else branch then sets null text, which TextView shows as
                // empty.
                a.getValue(R.styleable.OneLineListItem_text, value);
                if (value.type == TypedValue.TYPE_REFERENCE) {
                    textView.setText(value.resourceId);
                } else {
                    textView.setText(value.string);
                }

                if (a.hasValue(R.styleable.OneLineListItem_textColor)) {
                    // The colour 0 is only a fallback for getColor; the hasValue check means an
                    // unset attribute leaves the layout's colour alone.
                    textView.setTextColor(a.getColor(R.styleable.OneLineListItem_textColor, 0));
                }

                if (a.hasValue(R.styleable.OneLineListItem_bottomLineColor)) {
                    line.setBackgroundColor(a.getColor(R.styleable.OneLineListItem_bottomLineColor, 0));
                }
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws,
                // and the array must not be used after this call.
                a.recycle();
            }
        }
    }

    public static void setItemText(OneLineListItem listItem, String value) {
        listItem.textView.setText(value);
    }
}
