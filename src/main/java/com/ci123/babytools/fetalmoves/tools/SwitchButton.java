package com.ci123.babytools.fetalmoves.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch for layouts. A tap toggles it; it takes the check box style, whose mark shows the
 * state.
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.checkboxStyle);
	}
}
