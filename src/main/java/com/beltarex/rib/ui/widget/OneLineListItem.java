/*
 * A list row with one text and a divider line, inflated into this FrameLayout. Every constructor
 * ends in init, which finds both views and applies any XML attributes given.
 */
package com.beltarex.rib.ui.widget;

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

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.widget_one_line_list_item, this);
        textView = findViewById(R.id.text);
        final View line = findViewById(R.id.line);

        if (attrs != null) {
            final TypedArray params = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineListItem, 0, 0);
            try {
                // styleable indices: 0 line color, 1 text, 2 text color
                if (params.getType(1) == TypedValue.TYPE_REFERENCE)
                    textView.setText(params.getResourceId(1, 0));
                else textView.setText(params.getString(1));
                // Colours are applied only when present, so the 0 fallback of getColor is never
                // used.
                if (params.hasValue(2))
                    textView.setTextColor(params.getColor(2, 0));
                if (params.hasValue(0))
                    line.setBackgroundColor(params.getColor(0, 0));
            } finally {
                // The TypedArray is recycled even if applying a value throws.
                params.recycle();
            }
        }
    }

    public OneLineListItem(Context context) {
        super(context);
        init(null);
    }

    public OneLineListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OneLineListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public OneLineListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }
}
