/*
 * A list row with a primary text, a secondary text and a divider line, inflated into this
 * FrameLayout. Every constructor calls init, which finds the three views and applies XML
 * attributes when they are present. Afterwards the texts can be changed through the instance
 * setters or the static setTexts.
 */
package com.beltarex.rib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ribind.ribgate.R;


public class TwoLinesListItem extends FrameLayout {

    TextView primaryText;
    TextView secondaryText;
    View line;

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.widget_two_lines_list_item, this);
        primaryText = findViewById(R.id.primary);
        secondaryText = findViewById(R.id.secondary);
        line = findViewById(R.id.line);

        if (attrs != null) {
            final TypedArray params = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TwoLinesListItem, 0, 0);
            try {
                // styleable indices: 0 line color, 1 primary text, 2 primary text color,
                // 3 secondary text, 4 secondary text color, 5 left margin flag
                if (params.getType(1) == TypedValue.TYPE_REFERENCE)
                    primaryText.setText(params.getResourceId(1, 0));
                else primaryText.setText(params.getString(1));
                // Each text accepts either a resource reference, resolved through its id, or a
                // literal value. A missing secondary text leaves that view empty.
                if (params.getType(3) == TypedValue.TYPE_REFERENCE)
                    secondaryText.setText(params.getResourceId(3, 0));
                else secondaryText.setText(params.getString(3));
                if (params.hasValue(2))
                    primaryText.setTextColor(params.getColor(2, 0));
                if (params.hasValue(4))
                    secondaryText.setTextColor(params.getColor(4, 0));
                if (params.hasValue(0))
                    line.setBackgroundColor(params.getColor(0, 0));
                // The flag defaults to true, so the primary text gets a left margin unless the
                // attribute is set to false. Rows created without attributes skip this whole block
                // and keep the layout's margin.
                if (params.getBoolean(5, true))
                    setLeftMargin(primaryText, 16);
            } finally {
                params.recycle();
            }
        }
    }

    public TwoLinesListItem(Context context) {
        super(context);
        init(null);
    }

    public void setPrimaryText(String text) {
        primaryText.setText(text);
    }

    public void setSecondaryText(String text) {
        secondaryText.setText(text);
    }

    public TwoLinesListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TwoLinesListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TwoLinesListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void setLeftMargin(View view, int dp) {
        // The view must sit in a ConstraintLayout for this cast to succeed. Only the left margin
        // changes, and the other three are copied from the current params.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(toPx(view.getContext(), 16), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    private int toPx(Context context, int dp) {
        // applyDimension multiplies by the screen density and the cast drops the fraction: 16 dp
        // at density 2.625 gives 42.0, so 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A null argument leaves that line's current text untouched instead of clearing it, so callers
     * can update one line alone.
     */
    public static void setTexts(TwoLinesListItem item, String primaryText, String secondaryText) {
        if (primaryText != null) {
            item.primaryText.setText(primaryText);
        }
        if (secondaryText != null) {
            item.secondaryText.setText(secondaryText);
        }
    }
}
