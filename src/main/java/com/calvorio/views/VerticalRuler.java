/*
 * A plain View with both standard constructors and no drawing or state of its own.
 */
package com.calvorio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VerticalRuler extends View {

    public VerticalRuler(Context context) {
        super(context);
    }

    public VerticalRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
