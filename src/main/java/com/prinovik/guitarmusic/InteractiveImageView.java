/*
 * A checkable image. Every click flips the flag, repaints the background and notifies the
 * listener. Code can also set the state directly.
 */
package com.prinovik.guitarmusic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image that a click checks and unchecks; checked, it stands on a yellow ground.
 */
public class InteractiveImageView extends ImageView {
    public interface OnCheckedListener {
        void onCheckedChanged(View v, boolean checked);
    }

    private boolean checked;
    private OnCheckedListener onCheckedListener;

    public InteractiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked, true);
            }
        });
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        onCheckedListener = listener;
    }

    /**
     * With notify false, the state and colour change but the listener is not called, so a caller
     * can set the state without its own handler firing. A click always passes true.
     */
    public void setChecked(boolean checked, boolean notify) {
        this.checked = checked;
        setBackgroundColor(checked ? Color.YELLOW : Color.TRANSPARENT);
        if (notify && onCheckedListener != null) {
            onCheckedListener.onCheckedChanged(this, checked);
        }
    }
}
