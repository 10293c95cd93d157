/*
 * Checks a remote version description against a known local version code and, when the caller
 * agrees, fetches and installs a newer APK. checkUpdate fetches the version URL, parses it into
 * dlParam and reports OnNeedUpdate or OnNoUpdate through the result callback. The caller then
 * calls updateVersion, which reads the URL, version and verify string from that same dlParam. A
 * cached package whose MD5 matches is installed at once; otherwise a FileDownloader runs on a
 * worker thread and reports through mLinstener, which posts messages to handler so the dialog and
 * install step run on the handler's thread.
 */
package com.telrelix.UDemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public final class versionUpdate{
	
	private FileDownloader downloader;
	private versionParam dlParam = null;
	private TextView resultView;
	/**
	 * One shared instance; once it exists, later getInstance calls return it and ignore the config
	 * they pass.
	 */
	private static versionUpdate mInstance = null;
	
	private String mVerUrl = null;
	private String mCachePath = null;
	private String mDstApkPath = null;
	private String mRcdPath = null;
	private String mCacheName = null;
	private int mThreadNum = 1;
	/**
	 * -1 stands for no known installed copy, so any server version code of 0 or more counts as
	 * newer.
	 */
	private int mLocalVersion=-1;
	private Activity mContext = null;
	private String TAG="versionUpdate";
	private String mAppid = null;
	private static String mAppName = null;
	
	private ResultLisenter mCbhandle;
	
	private static final int MSG_DOWNLOADING = 1;
	private static final int MSG_DOWNLOAD_FINISH = 2;
	private static final int MSG_DOWNLOAD_ERROR = 3;
	
	private static final String TMP_Dir = "tmp";	
	private static final String APP_Dir = "apk";
	private static final String DLRCD_Dir = "rcd";
	
	private ProgressDialog mDlDlg;	
	
	/**
	 * Derives three sibling directories under appPath/appId: tmp for cached downloads, apk for the
	 * installed copy and rcd for download records. For example, appPath "/sdcard/x" with appId
	 * "demo" gives "/sdcard/x/demo/tmp".
	 */
	private versionUpdate(versionConfig cfg){
		mContext = cfg.getMcontext();
		mVerUrl = cfg.getVerionUrl();
		mAppid = cfg.getAppId();
		mThreadNum = cfg.getThreadNum();
		// The trailing-slash check keeps the joined path from getting a doubled separator.
		if(cfg.getAppPath().endsWith("/")){
			mCachePath = cfg.getAppPath() + cfg.getAppId() + "/" +TMP_Dir;
			mDstApkPath = cfg.getAppPath() + cfg.getAppId() + "/" +APP_Dir;
			mRcdPath = cfg.getAppPath() + cfg.getAppId() + "/" +DLRCD_Dir;
		}else{
			mCachePath = cfg.getAppPath()+"/" + cfg.getAppId() + "/" +TMP_Dir;
			mDstApkPath = cfg.getAppPath()+"/" + cfg.getAppId() + "/" +APP_Dir;
			mRcdPath = cfg.getAppPath()+"/" + cfg.getAppId() + "/" +DLRCD_Dir;
		}
		
		mCbhandle = cfg.getRstCb();
		
		mAppName = mAppid + ".apk";
		// A positive configured version wins; zero or a negative value falls back to reading the
		// archive already in the apk directory.
		if(cfg.getLocalVsn()>0){
			
			mLocalVersion = cfg.getLocalVsn();
		}else{
			mLocalVersion = getApkVersion(mDstApkPath+"/"+mAppName);//获取当前apk的版本号，如果当前apk不存在，则为-1
		}
		
		mDlDlg = new ProgressDialog(mContext);
		mDlDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDlDlg.setTitle("Updating ...");
		mDlDlg.setCanceledOnTouchOutside(false);//防止点击下载窗口外部取消下载
		// Cancelling the dialog, for example with the back key, stops any running download and
		// tells the callback.
		mDlDlg.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				if (downloader != null) downloader.stop();
				mCbhandle.OnUserCancelUpdate();
			}
		});
	}
	
	/**
	 * Performs a blocking HTTP GET of mVerUrl on the calling thread. It returns true only when the
	 * body parses and its version code is strictly greater than mLocalVersion: server "5" against
	 * local 5 gives false, against local -1 gives true. A network error, an empty body or a parse
	 * failure gives false.
	 */
	private boolean _chkNeedUpdate() {
		String strResult = null;
		try{
			HttpResponse resp = versionHttp.Get(mVerUrl);
			if(resp != null){
				HttpEntity resEntity = resp.getEntity();
				if(resEntity != null){
					strResult = EntityUtils.toString(resEntity);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			return false; 
		}
		if ((strResult == null) || "".equals(strResult)) {
			return false;
		}
		
		boolean chkVersion = false;
		try{
			try{
			// Kept in a field because updateVersion and the handler later read the download URL,
			// version code and verify string from it.
			dlParam = new versionParam(strResult);
			if (Integer.parseInt(dlParam.getVersionCode()) > mLocalVersion){
				chkVersion = true;
			}
			}catch(Exception e){
				Log.d(TAG, "Serve version "+dlParam.getVersionCode());
				Log.d(TAG, "Local version "+mLocalVersion);
				chkVersion = false;
			}
		}catch(Throwable e){
			return false;		
		}
		return chkVersion;
	}
	
	/**
	 * Compares the MD5 that MD5Utils computes for the file with the expected string using exact,
	 * case-sensitive equality. Any exception inside yields false.
	 */
	private boolean checkPack(String pack_path, String md5){
		boolean rlt=false;
		try{
			try{
				String mf = MD5Utils.md5(pack_path); 
				if((mf!=null)&&md5.equals(mf)){
					rlt=true;
				}
				Log.d(TAG, "online md5: "+md5);
				Log.d(TAG, "local md5: "+mf);
			}catch(Exception e){
				e.printStackTrace();
				rlt=false;
			}
		}catch(Throwable e){}
		return rlt;	
    }
	
	private static int COPY_FILE_BUF = 8192;
	/**
	 * Copies in 8192-byte chunks. If destination is a directory, the copy keeps the source file's
	 * name inside it. An existing destination is deleted first. Returns false if the source is
	 * missing, unreadable or not a regular file, or if the delete or an IOException stops the
	 * copy.
	 */
	public static boolean copyFile(File source, File destination){
		boolean result = false;
		
		if (!source.exists() || !source.isFile() || !source.canRead()){
			result = false;
		}
		else{
			if(destination.isDirectory()){
				destination = new File(destination, source.getName());
			}
			
			if(destination.exists() && !destination.delete()){
				result = false;
			}
			else{
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try{
					byte[] buf = new byte[COPY_FILE_BUF];
					fis = new FileInputStream(source);
					fos = new FileOutputStream(destination);
					
					while (true){
						int count = fis.read(buf);
						if (-1 == count){
							break;
						}
						fos.write(buf, 0, count);
					}
					
					result = true;
				}
				catch (IOException e){
					result = false;
				}catch(Throwable e){}	
				finally{
					if (fos != null) {
						try{
							fos.close();
						}
						catch (IOException e){
						}
					}
					
					if (fis != null){
						try{
							fis.close();
						}
						catch (IOException e){
						}
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Creates the instance lazily on first call with no synchronization, so the first config
	 * passed decides all paths.
	 */
	public static versionUpdate getInstance(versionConfig cfg){
		if(mInstance == null){
			mInstance = new versionUpdate(cfg);
		}
		return mInstance;
	}
	
	/**
	 * Copies the verified package into the apk directory as appId.apk and opens the installer on
	 * that copy. Any failure reports OnContinueApp, so the app keeps running its current version;
	 * otherwise OnInstallNewApp follows the launch.
	 */
	private void installCompack(String pack_path){
		try{
				if(!copyFile(new File(pack_path), new File(mDstApkPath+"/"+mAppName))) throw new IOException("copy failed");
				Intent it = noticeUseSetup(mDstApkPath+"/"+mAppName);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivityIfNeeded(it,1);
		}catch(Exception e){
			e.printStackTrace();
			mCbhandle.OnContinueApp();
			return;
		}
		
		mCbhandle.OnInstallNewApp();
	}
	
	private String toHexString(byte[] b, String s) { 
		StringBuffer sb = new StringBuffer(); 
		for (int i = 0; i < b.length; i++) { 
			int bt = b[i]&0xFF; 
			if (bt < 16) { 
				sb.append(0); 
				} 
			sb.append(Integer.toHexString(bt)); 
		} 
		return sb.toString(); 
	} 
	private String toMd5(byte[] bytes) { 
		try { 
	    	MessageDigest algorithm = MessageDigest.getInstance("MD5"); 
	    	algorithm.reset(); 
	    	algorithm.update(bytes); 
	    	return toHexString(algorithm.digest(), ""); 
			} catch (NoSuchAlgorithmException e) { 
	         	throw new RuntimeException(e); 
	         	} 
	}
	private void writeStream(InputStream is, OutputStream os) {
	    try {
	    	byte[] buffer = new byte[1024];
	    	int count = 0;
	    	while ((count = is.read(buffer)) != -1) {
	    		os.write(buffer, 0, count);
	    	}
	    	os.close();
	    	is.close();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * OnNeedUpdate receives the server version code as its string form, as parsed by versionParam.
	 */
	public void checkUpdate() {
		if (_chkNeedUpdate()) {
			//need update
			mCbhandle.OnNeedUpdate(dlParam.getVersionCode());
		}else{
			mCbhandle.OnNoUpdate();
		}
	}
	
	/**
	 * Reads versionCode from an archive on disk without installing it; a missing or unreadable
	 * file gives -1.
	 */
	int getApkVersion(String path){
		PackageInfo pinfo = null;
		try{
			PackageManager pm = mContext.getPackageManager();
			pinfo = pm.getPackageArchiveInfo(path, 0);
		}catch(Throwable e){}
		return (pinfo==null)?-1:pinfo.versionCode;
	}
	
	/**
	 * An ACTION_VIEW intent with the APK MIME type and a file URI is what Android routes to the
	 * package installer.
	 */
	public Intent noticeUseSetup(String path) {
		File file = new File(path);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		return intent;
	}
	
	/**
	 * A file that is already absent counts as removed; a null name returns false.
	 */
	boolean rmvFile(String mFileName){
		boolean result = false;
		try{
			if(mFileName == null)
				return false;
			File mfile = new File(mFileName);
			if(mfile.exists()){
				result = mfile.delete();
			} else {
				result = true;
			}
		}catch(Exception e){
			result = false;
		}catch(Throwable e){}
		return result;
	}
	
	/**
	 * Relies on dlParam being set by an earlier checkUpdate. The cache file is named
	 * appId.versionCode under tmp; for example, appId "demo" and version "7" give tmp/demo.7. A
	 * cached file whose MD5 matches skips the download entirely.
	 */
	public void updateVersion(boolean isUpdate) {
		if (isUpdate == true) {
			mCacheName="/"+mAppid+"."+dlParam.getVersionCode();
			if(checkPack(mCachePath+mCacheName, dlParam.getVerifyString())){
				installCompack(mCachePath+mCacheName);
			}else{
				try{
				mDlDlg.show();					
				}catch(Exception e){}
				// Runs the download off the calling thread; results return only through
				// mLinstener.
				new Thread(){ 
					public void run() {
						downloader = new FileDownloader(mContext, 
								dlParam.getComDlUrl(), mAppid+"."+dlParam.getVersionCode(), mDstApkPath,mRcdPath, mCachePath, mThreadNum);//初始化下载器
						try {
							downloader.download(mLinstener);
						} catch (Exception e) {
						e.printStackTrace();
						}
					}
				}.start();
			}
		} else { 
			mCbhandle.OnContinueApp();
		}

	}
	
	/**
	 * Called from the downloader's thread. Most callbacks wrap their data in a Message for handler
	 * instead of touching the dialog or the result callback directly.
	 */
	private DownloadLinstener mLinstener = new DownloadLinstener(){

		@Override
		public void finish(String cachpack) {
			try{
					Message msg = new Message();
					msg.what = MSG_DOWNLOAD_FINISH;
					msg.getData().putString("cache",cachpack);
					handler.sendMessage(msg);		
				}catch(Exception e){
					Log.d(TAG, "DownloadLinstener finish");
					e.printStackTrace();
				}				
		}

		@Override
		public void startDownload() {
			try {
				mDlDlg.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void update(int downsize, int filesize) {
			try{
				Message msg = new Message();
				msg.what = MSG_DOWNLOADING;
				msg.getData().putInt("downloadsize", downsize);
				msg.getData().putInt("fileSize", filesize);
				handler.sendMessage(msg);				
			}catch(Exception e){
				Log.d(TAG, "DownloadLinstener update");
				e.printStackTrace();
			}
		}

		@Override
		public void error() {
			try{
				Message msg = new Message();
				msg.what = MSG_DOWNLOAD_ERROR;
				handler.sendMessage(msg);
			}catch(Exception e){
				Log.d(TAG, "DownloadLinstener error");
				e.printStackTrace();
			}
		}
		
	};
	
	/**
	 * A Handler built without a Looper argument binds to the Looper of the thread that constructs
	 * this object, so every message below is handled on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
	                case MSG_DOWNLOADING:
	    				try{
		                	int downloadSize = msg.getData().getInt("downloadsize");
		                	int filesize = msg.getData().getInt("fileSize");
	    					mDlDlg.setProgress(downloadSize);
	    					mDlDlg.setMax(filesize);
	    				}catch(Exception e){
	    					e.printStackTrace();
	    					Log.d(TAG, "MSG_DOWNLOADING");
	    				}
	                    break;
	                case MSG_DOWNLOAD_FINISH:	                	
	                	String cachpack = msg.getData().getString("cache");
	                	// A package whose MD5 does not match is deleted so the next attempt does
	                	// not reuse it, and the app continues on its current version.
	                	mDlDlg.hide();
	                	try{
		                	if(checkPack(cachpack, dlParam.getVerifyString())){
		                		installCompack(cachpack);	                		
		                	}else{
		                		rmvFile(cachpack);
		                		mCbhandle.OnContinueApp();
		                	}
	                	}catch(Exception e){
	                		e.printStackTrace();
	                	}
	                    break;
	                case MSG_DOWNLOAD_ERROR:
	                	// A download error only lets the app continue; nothing is installed.
	                	mCbhandle.OnContinueApp();
	                	break;
                }
			}
               super.handleMessage(msg);
        }
	};
}
