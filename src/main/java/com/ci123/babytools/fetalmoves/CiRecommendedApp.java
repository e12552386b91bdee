/*
 * Lists ten recommended apps and lets the user download one that is not yet installed. Four
 * parallel arrays share one index: icons, links and package names are fixed in code, while titles
 * and descriptions come from string resources in onCreate. getData turns each index into a map
 * whose keys match the SimpleAdapter's from list. A tapped item's position picks both the package
 * to check and the link to open. The pull-to-refresh header and footer are hidden, so the list
 * acts as a plain one.
 */
package com.ci123.babytools.fetalmoves;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ci123.babytools.fetalmoves.tools.PullToRefreshListView;
import com.ci123.babytools.fetalmoves.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CiRecommendedApp extends Activity {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	String apptitles[];
	String appdescs[];
	 /**
	  * Entry i of this array, of applinks and apppackages, and of the two resource arrays all
	  * describe the same app, so adding or removing an app means changing every one of them at the
	  * same index.
	  */
	 final int[] appicons = {R.drawable.ic_aspregnancy,R.drawable.ic_baby, R.drawable.ic_ask, R.drawable.cimotherbuy_icon,R.drawable.ic_pregnancywap, R.drawable.ic_baobao,R.drawable.ic_launcher,R.drawable.ic_weight,R.drawable.ic_born,R.drawable.ic_reader};

	 final String[] applinks  ={"http://www.apps.example/android/apk/apk.php?name=aspregnancy",
		 						 "http://www.apps.example/android/apk/apk.php?name=baby",
		 						 "http://www.apps.example/android/apk/apk.php?name=cidroid",
		 						 "http://www.apps.example/android/apk/apk.php?name=motherbuy",
		 						 "http://www.apps.example/android/apk/apk.php?name=pregnancywap",
		 						 "http://www.apps.example/android/apk/apk.php?name=baobao",
		 						 "http://www.apps.example/android/apk/apk.php?name=pregnancy",
		 						 "http://www.apps.example/android/apk/apk.php?name=fetalweight",
		 						 "http://www.apps.example/android/apk/apk.php?name=ciborn",
		 						 "http://www.apps.example/android/apk/apk.php?name=reader"};
	
	 final String[] apppackages  ={"com.ci123.aspregnant",
			 "com.ci123.baby",
			 "com.ci123.cidroid",
			 "com.ci123.motherbuy",
			 "com.ci123.pregnancywap",
			 "com.ci123.baobao",
			 "com.ci123.pregnancy",
			 "com.ci123.babytools.fetalweight",
			 "com.ci123.ciborn",
			 "com.ci123.reader"
			
	 };
	/* 填充数据 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// The loop is fixed to indices 0 through 9, so each of the five arrays needs at least ten
		// entries; a resource array with fewer would throw ArrayIndexOutOfBoundsException here.
		for (int i = 0; i <= 9; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", appicons[i]);
			map.put("title", apptitles[i]);
			map.put("desc", appdescs[i]);
			list.add(map);
		}
		return list;
	}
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommendedapp);
    	mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recommendedapplist);
    	mPullToRefreshListView.headerLayout.setVisibility(View.INVISIBLE);
    	mPullToRefreshListView.footerLayout.setVisibility(View.INVISIBLE);
        mListView = mPullToRefreshListView.getRefreshableView();

    	ImageView toolbar_back = (ImageView) findViewById(R.id.fanhuibtn);
    	toolbar_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    	
    	// Has to run before getData below, which reads apptitles and appdescs; while they are
    	// still null, getData fails with a NullPointerException.
    	apptitles=getResources().getStringArray(R.array.app_list_title);
		appdescs=getResources().getStringArray(R.array.app_list_desc);
    	 
		SimpleAdapter adapter=new SimpleAdapter(
    			this, getData(),
    			R.layout.recommendedapplist_item, 
    			new String[]{"icon","title","desc"},
    			new int[]{R.id.app_icon,R.id.app_title,R.id.app_desc}
    		);
    	 mListView.setAdapter(adapter);
        
    	 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An installed package only gets a message. Otherwise, with a network, the link
				// opens in whatever handles ACTION_VIEW for it, and without one a message is shown
				// instead. For example, position 7 checks apppackages[7] and opens applinks[7].
				if(Tools.isAvilible(CiRecommendedApp.this, apppackages[position])){
					Tools.displayMsg(CiRecommendedApp.this, "您已经安装该应用了");
				}
				else {
					if(Tools.isNetworkConnected(CiRecommendedApp.this)){
						Intent intent = new Intent(Intent.ACTION_VIEW);
					    intent.setData(Uri.parse(applinks[position]));
					    startActivity(intent);
					}
					else{
						Tools.displayMsg(CiRecommendedApp.this, "请连接网络后下载");
					}
				}
			}
		});  
	}

}
