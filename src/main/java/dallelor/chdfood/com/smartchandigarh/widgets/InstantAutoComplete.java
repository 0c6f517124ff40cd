/*
 * Makes a material auto-complete field show suggestions with no typing. enoughToFilter always
 * allows filtering, even for empty text, and gaining focus runs the filter on the current text.
 * The adapter's filter results then drive the drop-down as they would after a keystroke.
 */
package dallelor.chdfood.com.smartchandigarh.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

/**
 * An auto-complete field that filters with no text typed and shows its drop-down on focus.
 */
public class InstantAutoComplete extends MaterialAutoCompleteTextView {

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Filtering on focus runs only when there is an adapter and the window is visible, and it
        // uses whatever text is already there.
        if (focused && getAdapter() != null && getWindowVisibility() == VISIBLE) {
            performFiltering(getText(), 0);
        }
    }
}
