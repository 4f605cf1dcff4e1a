/*
 * Spinner whose item-selected callback also fires when the same position is selected again. Before
 * each setSelection call, reflection resets the inherited mOldSelectedPosition to
 * INVALID_POSITION, so AdapterView treats the new selection as a change.
 */
package com.ixvalia.illusionwatchface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class NDSpinner extends Spinner {


	public NDSpinner(Context context) {
		super(context);
	}

	public NDSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NDSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void resetOldSelectedPosition(){
	       try {
	           // Three getSuperclass steps climb from NDSpinner through Spinner and AbsSpinner to
	           // AdapterView, where the field is declared. If reflection fails, the stack trace is
	           // printed and the selection still goes ahead.
	           Field selectedPositionField = this.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mOldSelectedPosition");
	           selectedPositionField.setAccessible(true);
	           selectedPositionField.setInt(this, AdapterView.INVALID_POSITION);
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
	   }

	@Override
	public void setSelection(int position) {
		resetOldSelectedPosition();
		super.setSelection(position);
	}

	@Override
	public void setSelection(int position, boolean animate) {
		resetOldSelectedPosition();
		super.setSelection(position, animate);
	}


}
