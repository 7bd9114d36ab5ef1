/*
 * Hosts the MIDlet runtime on Android. onCreate binds this activity to the JavaApplicationManager
 * and sets up a full-screen window that keeps the screen on. It then loads features, the device
 * and the virtual device, firing feature events between those steps, and starts a MIDlet if none
 * is current. Lifecycle callbacks and window attach/detach pass pause and resume on to the
 * manager, and the exit and SMS dialogs pause it while they are shown. The activity also keeps a
 * one-boolean RMS record, adds a launcher shortcut once, and answers platform requests for web and
 * phone URLs.
 */
package com.welvilix.ppcql;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;

import org.meteoroid.core123.DeviceManager;
import org.meteoroid.core123.FeatureManager;
import org.meteoroid.core123.JavaApplicationManager;
import org.meteoroid.core123.OptionMenuManager;
import org.meteoroid.core123.VirtualDeviceManager;
import org.meteoroid.plugin.device.MIDPDevice;
import org.meteoroid.util.AndroidActivityProxy;
import org.meteoroid.util.PlatformRequestListener;

public class MeteoroidActivity extends Activity implements PlatformRequestListener,
		AndroidActivityProxy {

    /*游戏总类*/
	public static MeteoroidActivity instance;

	public static final String LOG_TAG = "Meteoroid";

	public static final int RUNNING_NOTIFICATION_ID = 0xff;

	/** Option menu item ID. (选项按钮 ID) */
	public static final int OPTIONMENU_ABOUT = 0xfaa0;
	/** Option menu item ID. (选项按钮 ID) */
	public static final int OPTIONMENU_EXIT = 0xfaa1;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	private static final int MIN_HEAP_SIZE = (12 << 20);

	private JavaApplicationManager jam = JavaApplicationManager.getInstance();

    /*是否第一个*/
    boolean is_dyc=true;

    /*记录*/
    String str_jilu;

	/**
	 * Shared guard for showExit and showSMS, so only one of the two dialogs is open at a time; it
	 * is set after a dialog is shown and cleared by that dialog's buttons.
	 */
	private boolean isShownExit = false;
	/**
	 * Fields added through registerEditText; changeContentView hides their soft keyboards before
	 * it swaps views.
	 */
	private java.util.ArrayList<EditText> editTexts = new java.util.ArrayList<EditText>();
	
	/*自定义字体*/
    public Typeface mFace;
    public Typeface mFace2;
    public Typeface mFace3;

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		//系统音量播放的是多媒体音乐
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		/** Here is the entry of application. (这里是你的应用入口点) */
		instance = this;

		// initJAM runs before anything else, so the manager is bound to this activity and its
		// platform listener, and RMS is initialised, before features and devices load.
		initJAM();
		// initActivity calls requestWindowFeature, which Android accepts only before a content
		// view is set; no content view has been set at this point.
		initActivity();
		killBackgroundProcess();


        
		/** Initialize the features. (特性模块的初始化) */
		FeatureManager.initFeatures(this);

		/** Initialize the devices. (设备模块的初始化) */
		DeviceManager.loadDevice(this);
		// Events 0 and 1 are fired right after the device loads and right after the virtual device
		// loads, in that order.
		FeatureManager.onEvent(0);

		/** Initialize the virtual device. (虚拟设备模块的初始化) */
		VirtualDeviceManager.loadVirtualDevice(this);
		FeatureManager.onEvent(1);

		/** Launch the first MIDlet. (启动第一个MIDlet) */
		if (jam.getCurrentMIDlet() == null) {
			// A MIDlet launcher is requested only when no MIDlet is current.
			jam.requestMIDletLauncher();
		}
   // The launcher is checked first, so once the shortcut exists no further install broadcast is
   // sent.
   createShortcut();
  
   

	}
	
	//短信息
	public void showSMS(String t,String s){
		
		System.out.println("进入showSMS()");
		
		// The call does nothing while the exit dialog or another SMS dialog is open.
		if (!isShownExit){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(t);
			builder.setMessage(s);

			builder.setCancelable(false);
			builder.setIcon(R.drawable.icon);

			// The positive button clears the guard and passes the current CCanvas.smsID to smsBuy;
			// the negative button passes the same id to sb.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int btn) {
					if (btn == DialogInterface.BUTTON_POSITIVE) {
						di.dismiss();
						isShownExit = false;
						MainMIDlet.instance.smsBuy(CCanvas.smsID);
					}
				}
			});

			builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int btn) {
					di.dismiss();
					isShownExit = false;
					MainMIDlet.Canvas.sb(CCanvas.smsID);
				}
			});

			// The runtime is paused before the dialog appears.
			jam.notifyPaused();

			builder.create().show();

			isShownExit = true;
		}	
			
	}
	
	//是否有网络
	public static boolean IsHaveInternet() {
		boolean ret = false;
		// Any exception, including instance still being null before onCreate, leaves the result
		// false; only an active network that reports connected gives true.
		try {
			ConnectivityManager manger = (ConnectivityManager) instance.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			System.out.println("连接网络aaaaaaaaaaaaaaaaaaaaaaa");
			ret = (info != null && info.isConnected());
		} catch (Exception e) {
			System.out.println("连接网络bbbbbbbbbbbbbbbbbbbbbbbbbb");
		}
		return ret;
	}

	//获取内存情况
	public void displayBriefMemory() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);

		// availMem is in bytes, and shifting right by 10 gives kilobytes, e.g. 2,097,152 >> 10 =
		// 2048k.
		Log.i("我的", "系统剩余内存:" + (info.availMem >> 10) + "k");
		Log.i("我的", "系统是否处于低内存运行：" + info.lowMemory);
		Log.i("我的", "当系统剩余内存低于" + info.threshold + "时就看成低内存运行");
	}

    //创建快捷方式
    public void createShortcut(){
        if (!hasShortcut()){
            addShortcut();
        }
    }

    /**
     * Queries the launcher's favorites provider for rows whose title equals the trimmed app name,
     * and any match counts as installed. A null cursor, as returned when the provider is absent,
     * counts as not installed.
     */
    private boolean hasShortcut() {
        boolean isInstallShortcut = false;
        final ContentResolver cr = getContentResolver();
        final String AUTHORITY = "com.android.launcher.settings";
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
        Cursor c = cr.query(CONTENT_URI, new String[]{"title", "iconResource"}, "title=?",
                new String[]{getString(R.string.app_name).trim()}, null);

        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;
    }

    private void addShortcut() {
        // The launcher is checked again here, so a call through createShortcut queries the
        // provider twice.
        if(!hasShortcut()) {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            // duplicate=false asks the launcher not to add a second shortcut with the same name.
            shortcut.putExtra("duplicate", false);
            // The shortcut targets this activity, named by the package name plus its local class
            // name.
            ComponentName comp = new ComponentName(getPackageName(),
                    getPackageName() + "." + getLocalClassName());
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
                    Intent.ACTION_MAIN).setComponent(comp));
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                    .fromContext(this, R.drawable.icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            sendBroadcast(shortcut);
        }
    }
    
	/*RMS读取记录*/
	public final void rms_player_read(){
		RecordStore recordstore =null;
		try{
			// The store is opened without being created. A missing store, a record count other
			// than exactly one, or a read failure all reach the catch, which closes the store and
			// resets it through rms_player_new, leaving is_dyc true.
			recordstore=RecordStore.openRecordStore(str_jilu, false);
		if(recordstore==null){
			throw new Exception();
		}
		if(recordstore.getNumRecords()!=1){
			throw new Exception();
		}
		rms_player_readData(recordstore.getRecord(1));	
		recordstore.closeRecordStore();
		}catch (Exception e) {
			if(recordstore!=null){
				try{
					recordstore.closeRecordStore();
				}catch (Exception ae) {	}
			}
			rms_player_new();
	
		}
	}

	/*RMS写入记录*/
	public final void rms_player_write(){
		RecordStore recordstore =null;
		try{
		recordstore= RecordStore.openRecordStore(str_jilu, true);
		// A newly created or reset store is empty, so addRecord makes its first record, which MIDP
		// numbers 1; later writes overwrite record 1 in place.
		if(recordstore.getNumRecords()!=1){
			byte[] byter=rms_player_getData();
			recordstore.addRecord(byter, 0, byter.length);			
		}else{
			byte[] byter=rms_player_getData();
			recordstore.setRecord(1, byter, 0, byter.length);
		}
		recordstore.closeRecordStore();
		}catch (Exception e) {
			if(recordstore!=null){
				try{
					recordstore.closeRecordStore();
				}catch (Exception ae) {	}
			}			
		}		
	}	
	
	/*RMS解析记录数据*/
	public final void rms_player_readData(byte[] date) throws Exception{
		ByteArrayInputStream bis=new ByteArrayInputStream(date);
		DataInputStream dis=new DataInputStream(bis);
		// The record is a single boolean as produced by rms_player_getData; an empty record makes
		// readBoolean throw, and rms_player_read then resets the store.
		this.is_dyc=dis.readBoolean();
	}
	
	/*RMS生成记录数据*/
	public final byte[] rms_player_getData() throws Exception{
		ByteArrayOutputStream bso=new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bso);
		// The record produced is one byte: 1 for true, 0 for false.
		dos.writeBoolean(this.is_dyc);
		return bso.toByteArray();		
	}	
	
	/*RMS重置记录*/
	public final void rms_player_new(){
		try{
			// Deletion throws when the store does not exist, and that is ignored, so the reset
			// still writes a fresh record holding true.
			RecordStore.deleteRecordStore(str_jilu);			
		}catch (Exception e) {
			
		}
		this.is_dyc=true;
		rms_player_write();
	}

    
	@Override
	public void onLowMemory() {
		killBackgroundProcess();
		super.onLowMemory();
	}

	/**
	 * Walks the running process list, skips this process's own pid, and kills each process whose
	 * importance value is greater than IMPORTANCE_SERVICE, meaning it is ranked less important
	 * than a service. It is called from onCreate and onLowMemory.
	 */
	public void killBackgroundProcess() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();

		int mypid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo i : apps) {
			if (i.pid != mypid) {
				if (i.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					android.os.Process.killProcess(i.pid);
					Log.d(LOG_TAG, "Kill background process:" + i.processName + " pid:" + i.pid);
				}
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Attaching and detaching the window also resume and pause the runtime, in addition to
		// onResume and onPause.
		jam.notifyResumed();
	}

	@Override
	public void onDetachedFromWindow() {
		jam.notifyPaused();
	}

	@Override
	public void initActivity() {
		/** When the screen will still be on. (屏幕常亮) */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		/** Full screen (全屏) */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OptionMenuManager.isEmpty();
	}

	@Override
	public void initJAM() {
		jam.setMeteoroidActivity(this);
		Log.i(LOG_TAG, "Bind Activity success.");
		jam.setPlatformRequestListener(this);
		/** Initialize the RMS. (RMS初始化) */
		jam.initRMS(this);
		Log.i(LOG_TAG, "RMS initilized complete.");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		OptionMenuManager.onPrepareOptionsMenu(menu);
		return true;
	}

	/** Show the about dialog. (显示关于对话框) */
	@Override
	public void showAbout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.about);
		builder.setMessage(R.string.about_tri);

		builder.create().show();
	}

	@Override
	public void showDialog(final String title, final View view) {
		// Callers may be on another thread, so the dialog is built inside runOnUiThread; a null
		// title leaves the dialog untitled.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MeteoroidActivity.this);
				if (title != null) {
					builder.setTitle(title);
				}
				builder.setView(view);
				builder.create().show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back opens the exit dialog and consumes the key; every other key goes to the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			showExit();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void changeContentView(final View view) {

		// The keyboards of all registered fields are hidden on the calling thread before the view
		// swap is posted; the new view then requests focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		for (EditText et : editTexts) {
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}

		runOnUiThread(new Runnable() {
			public void run() {
				setContentView(view);
				view.requestFocus();
			}
		});
	}

	@Override
	public void changeContentView(final int viewId) {
		runOnUiThread(new Runnable() {
			public void run() {
				setContentView(viewId);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(LOG_TAG, "Configuration changed.");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		OptionMenuManager.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 在带Looper的新线程中显示退出对话框
	 */
	Handler handler;
	/**
	 * Starts a thread that prepares its own Looper, sends one message to a Handler bound to that
	 * looper, and loops, so showExit runs on that thread rather than the caller's. The loop is
	 * never quit here, so the thread stays alive afterwards, and handler is replaced on every
	 * call.
	 */
	public void showSB(){
		handler = null;  
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();

				handler = new Handler() {
					public void handleMessage(Message msg) {

						super.handleMessage(msg);
						showExit();
					}
				};
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}).start();
	}

	@Override
	public void showExit(){
		System.out.println("进入showExit");
		
		// The call does nothing while this dialog or the SMS dialog is open.
		if (!isShownExit){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(R.string.exit_string);

			builder.setIcon(R.drawable.icon);
			builder.setCancelable(false);

			// Confirm tells the runtime it is destroyed and then tears everything down through
			// safeExit; Cancel dismisses the dialog, resumes the runtime and clears both flags.
			builder.setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int btn) {
					if (btn == DialogInterface.BUTTON_POSITIVE) {
						jam.notifyDestroyed();
						safeExit();
						MIDPDevice.is_pb=false;
						isShownExit = false;
					}
				}
			});

			builder.setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int btn) {
					di.dismiss();
					jam.notifyResumed();
					isShownExit = false;
					MIDPDevice.is_pb=false;
				}
			});

			// As in showSMS, the runtime is paused before the dialog is shown.
			jam.notifyPaused();

			builder.create().show();

			isShownExit = true;
			
			
		}
		
	}

	@Override
	public void safeExit() {
		// Both notifications are cleared before the process ends.
		getNotificationManager().cancel(0xfe);
		getNotificationManager().cancel(RUNNING_NOTIFICATION_ID);
		// Features, the device and the virtual device are destroyed and the option menu is
		// recycled before the activity finishes and System.exit ends the process.
		FeatureManager.destoryFeatures();
		DeviceManager.device.onDestroy();
		VirtualDeviceManager.virtualDevice.onDestroy();
		OptionMenuManager.recycle();
		System.gc();
		finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onStart() {
		Log.i(LOG_TAG, "OnStart.");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(LOG_TAG, "OnRestart.");
	}

	@Override
	protected void onResume() {
		// The runtime is notified before the framework call, both on resume and on pause.
		jam.notifyResumed();
		super.onResume();
		Log.i(LOG_TAG, "OnResume.");
	}

	@Override
	protected void onPause() {
		jam.notifyPaused();
		super.onPause();
		Log.i(LOG_TAG, "OnPause.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(LOG_TAG, "OnStop.");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(LOG_TAG, "OnDestroy.");
	}

	@Override
	public boolean platformRequest(String URL) throws ConnectionNotFoundException {
		if (URL.startsWith("http://")) {
			// Make url.
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (URL.startsWith("tel:")) {
			// Make tel.
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		} else {
			Log.w(LOG_TAG, "Not supported " + URL);
			throw new ConnectionNotFoundException(URL);
		}

		return true;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public AudioManager getAudioManager() {
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public LocationManager getLocationManager() {
		return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}
	
	
	@Override
	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void registerEditText(EditText editText) {
		// Registering the same field again is ignored, so each field appears once in the list.
		if (!editTexts.contains(editText)) {
			editTexts.add(editText);
		}
	}

	@Override
	public String getManifestMetaValue(String metakey) {
		// Returns null when the package lookup fails; otherwise it returns the string stored under
		// metakey in the application meta-data.
		String value = null;
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			value = ai.metaData.getString(metakey);

		} catch (PackageManager.NameNotFoundException e) {
			Log.w(LOG_TAG, e.getMessage());
		}
		return value;
	}

	@Override
	public void makeToast(int stringId, int duration) {
		Toast.makeText(this, stringId, duration).show();
	}

}
