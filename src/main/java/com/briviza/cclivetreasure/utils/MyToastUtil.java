/*
 * Singleton that shows short custom toasts built from the mytoast layout, with a fixed info icon
 * and the given text.
 */
package com.briviza.cclivetreasure.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;

public class MyToastUtil {
	public Toast toast = null;
	private static MyToastUtil myToastUtil;
	
	private MyToastUtil() {
	}

	public static MyToastUtil createToastConfig() {
		if (myToastUtil == null) {
			myToastUtil = new MyToastUtil();
		}
		return myToastUtil;
	}

	public void ToastShow(Context context, String content) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.mytoast, null);
		TextView tv = (TextView) view.findViewById(R.id.text);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		iv.setBackgroundResource(R.drawable.icon_info);
		tv.setText(content);

		// Each call creates a new Toast and overwrites the public toast field. The previous toast
		// is not cancelled, so rapid calls queue up.
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();

	}

}
