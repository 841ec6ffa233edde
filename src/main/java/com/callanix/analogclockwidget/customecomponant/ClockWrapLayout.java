package com.callanix.analogclockwidget.customecomponant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.callanix.analogclockwidget.R;

/**
 * Shows children in a row when they fit and stacks them vertically when they don't. The child with
 * id space is visible only in the row layout.
 */
public class ClockWrapLayout extends LinearLayout {

    private View spaceView;

    public ClockWrapLayout(Context context) {
        super(context);
    }

    public ClockWrapLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ClockWrapLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public void onFinishInflate() {
        // A child with id space is required; onMeasure uses spaceView without a null check.
        spaceView = findViewById(R.id.space);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Since we need to know when we've exceeded the screens width, we need two measures.
        // First, lay out items horizontally.
        setOrientation(LinearLayout.HORIZONTAL);
        // The spacer is hidden before the first pass so its width is not counted in the children's
        // total.
        spaceView.setVisibility(View.GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Determine how my childen have expanded.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int childrenWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                // Only measured widths are summed; margins are not counted. For example, with 300
                // px of content width, children of 120 and 200 px switch the layout to vertical.
                childrenWidth += child.getMeasuredWidth();
            }
        }

        if (childrenWidth > width) {
            // If the measured width exceeds the view pane width, go back to vertical layout.
            setOrientation(LinearLayout.VERTICAL);
        } else {
            // If it did not exceed the view pane width, proceed with the horizontal layout.
            spaceView.setVisibility(View.VISIBLE);
        }
        // The second pass is needed because the orientation or the spacer's visibility may have
        // changed since the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
