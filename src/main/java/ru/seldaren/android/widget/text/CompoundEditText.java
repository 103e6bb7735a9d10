/*
 * Lets the right compound drawable of an edit text act as a button: touches in the right compound
 * padding are taken while both a listener and a right drawable are set, the listener runs once on
 * ACTION_UP, and every other touch goes to EditText unchanged.
 */
package ru.seldaren.android.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Edit text whose right compound drawable works as a button.
 */
public class CompoundEditText extends EditText {

    public View.OnClickListener rightCompoundOnClickListener;

    public CompoundEditText(Context context) {
        super(context);
    }

    public CompoundEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The whole touch on the right drawable (or its padding) is taken, so a tap there neither
        // moves the cursor nor starts a long press.
        if (rightCompoundOnClickListener != null && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getCompoundPaddingRight()) {
            // Only the lift clicks, but every event in the zone is consumed, so a touch that began
            // over the text and is lifted inside the zone also fires the listener.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                rightCompoundOnClickListener.onClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setRightCompoundOnClickListener(View.OnClickListener listener) {
        rightCompoundOnClickListener = listener;
    }

}
