/*
 * Shows a fixed about screen: the back image closes it, and two text views display set HTML
 * strings whose font tags color parts of the text.
 */
package com.ci123.babytools.fetalmoves;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class LadyBirdinfo extends Activity {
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
		setContentView(R.layout.ladybird);
		ImageView imgviews = (ImageView) findViewById(R.id.fanhuibtn);
		imgviews.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			} 
		});
		 TextView about_qq = (TextView) findViewById(R.id.about_qq);
	        String qq="QQ群:<font color='#ff2265'>100000000</font>";
	        // Html.fromHtml turns the font color tags into styled spans, so the tagged parts
	        // appear in #ff2265 while the rest keeps the text view's own color.
	        about_qq.setText(Html.fromHtml(qq)); 
	        TextView about_us = (TextView) findViewById(R.id.about_us);
	        String us="本应用由<font color='#ff2265'>示例团队</font>制作。<font color='#ff2265'>示例团队</font>是示例公司旗下的手机开发团队，为中国家庭提供从怀孕阶段到早期教育、幼儿教育各阶段手机应用软件";
	        about_us.setText(Html.fromHtml(us)); 
	}


}
