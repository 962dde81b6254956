package com.appeaser.sublimepickerlibrary.datepicker;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

import com.appeaser.sublimepickerlibrary.utilities.SUtils;

public class AccessibleDateAnimator extends ViewAnimator {
    private long mDateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateMillis(long dateMillis) {
        mDateMillis = dateMillis;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // On window-state changes any existing text is replaced by the full date (weekday, date
        // and year) and true is returned, so children never add their own text to this event.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            event.getText().clear();
            // Announce the current date (weekday, date and year)
            int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                    | DateUtils.FORMAT_SHOW_WEEKDAY;
            String dateString = DateUtils.formatDateTime(getContext(), mDateMillis, flags);
            event.getText().add(dateString);
            return true;
        }

        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public void announceForAccessibility(CharSequence text) {
        // View.announceForAccessibility exists only from API 16, so on older devices the
        // announcement is dropped silently.
        if (SUtils.isApi_16_OrHigher())
            super.announceForAccessibility(text);
    }
}
