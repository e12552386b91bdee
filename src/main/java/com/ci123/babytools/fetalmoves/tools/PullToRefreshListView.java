package com.ci123.babytools.fetalmoves.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list between a header and a footer. No screen refreshes its list, so no pull gesture is
 * handled.
 */
public class PullToRefreshListView extends LinearLayout {
	public LinearLayout headerLayout;
	public LinearLayout footerLayout;
	private ListView listView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerLayout = new LinearLayout(context);
		listView = new ListView(context);
		footerLayout = new LinearLayout(context);
		addView(headerLayout);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerLayout);
	}

	public ListView getRefreshableView() {
		return listView;
	}
}
