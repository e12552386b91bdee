/*
 * Shows two on/off switches whose states persist in the "FetalMoves" preferences under
 * "switchbutton1State" and "switchbutton2State". onCreate reads the saved values, with the first
 * switch defaulting to on and the second to off, and sets the switches. Only then does it attach
 * the listeners, so restoring the state writes nothing back. Each later toggle is committed at
 * once, and the back image closes the screen.
 */
package com.ci123.babytools.fetalmoves;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ci123.babytools.fetalmoves.tools.SwitchButton;
import com.umeng.analytics.MobclickAgent;

public class AutomaticcyclerAc extends Activity {
	SwitchButton switchbutton1;
	SwitchButton switchbutton2;
	boolean switchbutton1State;
	boolean switchbutton2State;
	SharedPreferences settings;
	/**
	 * One editor, created in onCreate, is shared by both listeners, and each commit writes
	 * whatever that editor holds.
	 */
	SharedPreferences.Editor editor;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.automaticcycler);
		
		switchbutton1=(SwitchButton)findViewById(R.id.imgviewSwitchmbtn1);
		switchbutton2=(SwitchButton)findViewById(R.id.imgviewSwitchmbtn4);
		
		settings = getSharedPreferences("FetalMoves", MODE_PRIVATE);
		switchbutton1State=settings.getBoolean("switchbutton1State",true);
		switchbutton2State=settings.getBoolean("switchbutton2State",false);
		editor = settings.edit();
		
		switchbutton1.setChecked(switchbutton1State);
		switchbutton2.setChecked(switchbutton2State);
		
		switchbutton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				editor.putBoolean("switchbutton1State", isChecked);
				// commit writes synchronously on the UI thread, so the value is stored before the
				// handler returns and survives the screen being closed right after.
				editor.commit();
			}
		});

		switchbutton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				editor.putBoolean("switchbutton2State", isChecked);
				editor.commit();
			}
		});

        ImageView imgviews = (ImageView) findViewById(R.id.fanhuibtnautomatic);
        imgviews.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
 		
	}


}
