/*
 * Collects feedback text and posts it, along with the device model, the OS release and the app's
 * version code, to a fixed URL. A tap on submit goes through SendFeed, which posts at once when a
 * network is connected and otherwise sends the user to network settings. Send rejects blank text
 * and builds a UTF-8 form. The POST runs on a worker thread, and its result comes back to the
 * screen through runOnUiThread.
 */
package com.ci123.babytools.fetalmoves;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ci123.babytools.fetalmoves.tools.ApplicationEx;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class FreedbackAc extends Activity {

	private PackageManager pm;
	private PackageInfo pi;
	/**
	 * Every feedback POST goes to this fixed address, carrying the form fields phone, os, version
	 * and feedback.
	 */
	private String HttpUrl = "http://203.0.113.10/mobile/android_babytools/fetalmoves/feedback.php";
	Button submit;
	EditText et;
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
		setContentView(R.layout.feedback);

		ImageView imgviews = (ImageView) findViewById(R.id.fanhuibtnfeedback);
		submit = (Button) findViewById(R.id.submit);
		imgviews.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SendFeed();
			}
		});
		et = (EditText) findViewById(R.id.feedback_content);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(  et.getWindowToken(), 0 );
	}

	public void SendFeed() {
		if (ApplicationEx.isNetworkConnected(this)) { 
			Send();
        } else {   
			Toast.makeText(this, "网络异常,请先设置您的网络", Toast.LENGTH_LONG).show();
			// Passes request code 2 to ApplicationEx.OpenNetSet; onActivityResult checks for that
			// same code to retry the send.
			ApplicationEx.OpenNetSet(2,  this);
        }  
	}
	
	public void Send() {
		String  feedback = et.getText().toString();
		// trim makes text of only spaces count as empty, so "   " shows the message and nothing is
		// sent.
		if(feedback.trim().equals("")){
			ApplicationEx.displayMsg(this, "反馈的内容不要为空!");
		}
		else {
			// Both values come from android.os.Build, so the server gets the device's model name
			// and its Android release string, such as "4.4.2".
			String phone = android.os.Build.MODEL;
			String os = android.os.Build.VERSION.RELEASE;
			pm = getPackageManager();
			try {
				pi = pm.getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String version = pi.versionCode+"";
			HttpPost http_request = new HttpPost(HttpUrl);
			// 传参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("os", os));
			params.add(new BasicNameValuePair("version", version));
			params.add(new BasicNameValuePair("feedback", feedback));
			HttpEntity http_entity = null;
			try {
			  // Encodes the four fields as a URL-encoded form in UTF-8, so non-ASCII feedback text
			  // reaches the server percent-encoded.
			  http_entity = new UrlEncodedFormEntity(params,"UTF-8"); 
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} 
			http_request.setEntity(http_entity);
			HttpClient http_client = ApplicationEx.createHttpClient();
			// Runs on its own thread, so the UI thread never waits for the server; the outcome is
			// shown back on the UI thread.
			new Thread() {
				public void run() {
					String returnStr=null;
					try {
						HttpResponse response = http_client.execute(http_request);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							// Only a 200 response fills returnStr. Any other status or an exception
							// leaves it null, and the post counts as failed.
							returnStr=EntityUtils.toString(response.getEntity(), "UTF-8");
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// abort runs after success and failure alike, releasing the request's
						// connection once the body has been read or the call has failed.
						http_request.abort();
					} 
					System.out.println("returnStr="+returnStr+" and phone="+phone+" and os="+os+" and version="+version+" and feedback="+feedback);
					// returnStr is assigned more than once, so the inner Runnable cannot capture
					// it; this copy is assigned once and can be captured.
					String shown = returnStr;
					runOnUiThread(new Runnable() {
						public void run() {
							// The screen closes once the server has the feedback; after a failure it
							// stays open with the text, to try again.
							if (shown == null) {
								ApplicationEx.displayMsg(FreedbackAc.this, "提交失败,请稍后重试");
							} else {
								ApplicationEx.displayMsg(FreedbackAc.this, shown);
								finish();
							}
						}
					});
				}
			}.start();
		}
	}
	   @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			System.out.println("______________void onActivityResult");
			// A retry needs request code 2, the code SendFeed passes when it opens network
			// settings, and a RESULT_OK from that screen. Send then checks for blank text again
			// but does not check the network.
			if (requestCode == 2) {
				System.out.println("______________void onActivityResult requestCode");
				if (resultCode == Activity.RESULT_OK) {
					System.out.println("______________void onActivityResult resultCode");
					Send();
				}
			}
		}
}
