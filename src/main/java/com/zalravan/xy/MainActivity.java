package com.zalravan.xy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alribex.act.gdzw.R;
import com.alribex.act.gdzw5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends Activity {

	// 读取并解密图片资源
	public Bitmap loadImage() {

		AssetManager am = getResources().getAssets();
		InputStream is = null;
		String passWord = "test";
		byte[] buf = new byte[87395];
		try {
			int w, count = 0;
			is = am.open("image.dat");
			int a = is.available();
			if (a != 87395)
				MainActivity.this.finish();
			while ((w = is.read()) != -1) {
				buf[count] = (byte) (w ^ passWord.hashCode());
				count++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Bitmap bm = BitmapFactory.decodeByteArray(buf, 0, buf.length);
		return bm;

	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("本游戏由【示例站】分享\n更多精彩尽在  share-site.example").setTitle(
				"欢迎您");
		builder.setPositiveButton("访问论坛",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://share-site.example"));
						startActivity(intent);
					}
				});
		builder.setNegativeButton("跳过",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	protected void buildNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		// 构造Notification对象
		int icon = R.drawable.icon;
		CharSequence tickerText = "魔物狩猎者";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		// 通过Notification确定标题，内容，以及单击它时候发出的Intent
		Context context = getApplicationContext();
		CharSequence contentTitle = "魔物狩猎者中文版发码啦";
		CharSequence contentText = "某某出品-点击此处免费获取";

		Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://ads.example/m/promo.html"));
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				0, notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(0, notification);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		buildNotification();

		dialog();
		super.onCreate(savedInstanceState);
		RelativeLayout mLayout = new RelativeLayout(this);
		mLayout.setBackgroundColor(Color.WHITE);
		ImageView imageView = new ImageView(this);

		imageView.setImageBitmap(loadImage());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		imageView.setLayoutParams(params);
		mLayout.addView(imageView);

		setContentView(mLayout);
		// 界面加载
		AlphaAnimation aAnimation = new AlphaAnimation(0.1f, 1.0f);
		aAnimation.setDuration(5 * 1000);
		imageView.setAnimation(aAnimation);
		// 当动画结束时调用
		aAnimation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// 进入计费页面
				Intent 计费页面 = new Intent();
				计费页面.setClass(MainActivity.this, gdzw5.class);
				MainActivity.this.startActivity(计费页面);
				// 结束当前界面
				MainActivity.this.finish();
			}

		});
		extractAssets();
	}

	private void extractAssets() {
		String pkgName = getPackageName();
		AssetManager am = getAssets();

		// 文件根目录
		String rootPath = "/" + "data" + "/" + "data" + "/" + pkgName + "/";

		try {
			InputStream is = am.open("bin/Data/intdata");
			ZipInputStream zis = new ZipInputStream(is);
			while (true) {
				ZipEntry entry = zis.getNextEntry();
				if (entry == null)
					break;

				String entryFullPath = rootPath + entry.getName();
				File destFile = new File(entryFullPath);
				if (destFile.exists())
					continue;

				// 文件/文件夹处理
				if (entry.isDirectory()) {
					if (!destFile.exists()) {
						destFile.mkdirs();
					}
				} else {
					byte[] buffer = new byte[2048];
					destFile.getParentFile().mkdirs();

					FileOutputStream fos = new FileOutputStream(destFile);

					BufferedOutputStream dest = new BufferedOutputStream(fos,
							2048);
					while (true) {
						int count = zis.read(buffer, 0, 2048);
						if (count == -1)
							break;
						dest.write(buffer, 0, count);
					}
					dest.flush();
					dest.close();
				}

			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
