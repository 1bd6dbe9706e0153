/*
 * Process-wide application object holding device facts, screen metrics, storage paths, one shared
 * HTTP client, a server clock offset, and references to the navigator and main activities.
 * onCreate fills these in order and sets the singleton partway through, after the storage, HTTP,
 * image cache and session setup, so getInstance returns null before that point. Storage paths are
 * static and are recomputed by initStoragePaths, which KXActivity also calls on each screen
 * creation. The HTTP client is created lazily and dropped on low memory or termination. The next
 * getHttpClient rebuilds it and resets its proxy to match the current network.
 */
package com.alvoria.meike;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alvoria.db.DatabaseManager;
import com.alvoria.log.FileUtil;
import com.alvoria.log.ImageUtil;
import com.alvoria.meike.activity.KXNavigatorActivity;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.service.ServiceManager;

import java.lang.ref.WeakReference;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class KXApplication extends Application
{
	/**
	 * Null until onCreate reaches its assignment.
	 */
	private static KXApplication instance = null;
	
	public Handler mainHandler = new Handler();
	
	public int sdkVersion;
	public String productModel;
	public String osRelease;
	public float density;
	public int screenWidth;
	public int screenHeight;
	public String deviceId;
	
	/**
	 * Pixel sizes read from dimension resources, so they are already scaled to the device density.
	 */
	public int poiImageWidth;
	public int poiImageHeight;
	
	// 相关目录
	private static String baseDir;
	
	/**
	 * The external storage root when mounted, otherwise the app's internal cache directory; every
	 * path below is built from it.
	 */
	public static String storageRoot;
	
	public static String frdCacheDir;
	
	public static String dataDir;
	
	public static String dcimDir;
	
	public static String tempDir;
	
	
	/**
	 * Shared by all callers; null after shutdownHttpClient until getHttpClient builds a new one.
	 */
	private HttpClient httpClient;
	
	public static KXApplication getInstance()
	{
		return instance;
	}
		
	public static String getAppPackage()
	{
		return getInstance().getPackageName();
	}	
	
	/**
	 * Weak, so holding it does not keep the main activity alive; getMainActivity returns null if
	 * the reference was never set or has been cleared.
	 */
	WeakReference mainActivityRef;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		new AppInitializer().init();
		
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		productModel = android.os.Build.PRODUCT;
		osRelease = android.os.Build.VERSION.RELEASE;
		
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		Context context = getApplicationContext();
		
		TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = phoneMgr.getDeviceId();
		
		initStoragePaths(context);
		
		httpClient = createHttpClient();
		
		ImageUtil util = ImageUtil.getInstance();
		util.initCacheDir();
        
        AppSession session = AppSession.getInstance();
        session.init(context);
        
        // getInstance() returns null until this assignment, including for anything called by the
        // steps above it.
        instance = this;
        
        ServiceManager.getInstance().init(this);
        
        poiImageWidth = this.getResources().getDimensionPixelSize(R.dimen.poiimage_width);
        poiImageHeight = this.getResources().getDimensionPixelSize(R.dimen.poiimage_height);
	}
	
	@Override
	public void onLowMemory()
	{
		System.gc();
		super.onLowMemory();
		
		// The next getHttpClient call rebuilds the client.
		shutdownHttpClient();
	}
	
	@Override
	public void onTerminate()
	{
		super.onTerminate();
		
		shutdownHttpClient();
		// Trim disk caches
		ImageUtil.getInstance().trimDiskCache();
		//下线所有服务连接
		ServiceManager.getInstance().release();
		//关闭数据库连接，释放缓存
		DatabaseManager.releaseAll();
	}
	
	public void initStoragePaths()
	{
		initStoragePaths(this.getApplicationContext());
	}
	
	public boolean isHighDensity()
	{
		// A density of 1.0 gives false and 1.5 gives true.
		return density>1.1;
	}
	
	public HttpClient getHttpClient()
	{
		// Rebuilt lazily after a shutdown.
		if (httpClient == null)
			httpClient = createHttpClient();		

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeConnectionInfo = manager.getActiveNetworkInfo();
		// Proxy settings follow the system default only when the active network is mobile;
		// other networks clear any earlier proxy setting.
		if (activeConnectionInfo != null
				&& activeConnectionInfo.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();
			// A missing host or a port of -1 means there is no system proxy, and the proxy
			// parameter is cleared.
			boolean isWapProxy = proxyHost != null && proxyPort != -1;
			if (isWapProxy)
			{
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				// This changes the shared client's parameters, so the proxy applies to every
				// caller until the next getHttpClient call resets it.
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			else
			{
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
			}
		}
		else
		{
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
		}

		return httpClient;
	}
	
	public void shutdownHttpClient()
	{
		// Errors while closing are only printed; the field is set to null either way.
		if (httpClient != null && httpClient.getConnectionManager() != null)
		{
			try
			{
				httpClient.getConnectionManager().shutdown();
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		httpClient = null;	
	}
	
	private HttpClient createHttpClient()
	{
		HttpParams params = new BasicHttpParams();

		// Set the maximum number of connections.
		ConnManagerParams.setMaxTotalConnections(params, 5);
		
		// Sets the timeout until a connection is etablished. A value of zero means the timeout id an infinite one.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		
		// Sets the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(params, 60000);
		// HTTP/1.1 with Expect: 100-continue, and ISO-8859-1 as the content charset.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, true);
		
		// Create and initialize scheme registry 
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Ports 80 and 443 are used when a URL names no port.
		schemeRegistry.register(
		        new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(
		        new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// Create an HttpClient with the ThreadSafeClientConnManager.
		// This connection manager must be used if more than one thread will
		// be using the HttpClient.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		
		return new DefaultHttpClient(cm, params);
	}
	
	private void initStoragePaths(Context context)
	{
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		else
		{
			storageRoot = context.getCacheDir().getAbsolutePath();
		}
		final String DIR_NAME = "kaixin/frd";
		// With storageRoot /sdcard, baseDir is /sdcard/kaixin/frd/ and tempDir is
		// /sdcard/kaixin/frd/temp/; every path ends in a slash, so callers append file names
		// directly.
		baseDir = storageRoot + "/" + DIR_NAME + "/";
		final String FRD_CACHE_DIR = "frd_cache";
		frdCacheDir = baseDir + FRD_CACHE_DIR + "/";
		final String DATA_DIR = "data";
		dataDir = baseDir + DATA_DIR + "/";
		final String DCIM_DIR = "DCIM_pic";
		dcimDir = baseDir + DCIM_DIR + "/";
		final String TEMP_DIR = "temp";
		tempDir = baseDir + TEMP_DIR + "/";
		
		// Creates the four subdirectories on every call; results are not checked here, and
		// openCamera checks tempDir again itself.
		FileUtil.ensureDirectory(tempDir);
		FileUtil.ensureDirectory(dcimDir);
		FileUtil.ensureDirectory(dataDir);
		FileUtil.ensureDirectory(frdCacheDir);
	}
	private long serverTimeOffset = 0l;
	public void setServerTimeOffset(long time)
	{
		// Takes server time in seconds, and a zero or negative value keeps the previous offset.
		// For example, a server time of 1000 s while the local clock reads 990000 ms gives an
		// offset of 10000 ms.
		if (time > 0)
			serverTimeOffset = time * 1000l - System.currentTimeMillis();
	}
	
	public long getServerTime()
	{
		// With that offset and the same local 990000 ms, (990000 + 10000) / 1000 = 1000 s; integer
		// division drops any remaining milliseconds.
		return (System.currentTimeMillis() + serverTimeOffset) / 1000l;
	}

	/**
	 * A strong reference, unlike mainActivityRef; KXActivity's finish, finishOrReturnToNavigator
	 * and onBackPressed read it.
	 */
	private KXNavigatorActivity navigatorActivity = null;
	
	public void setNavigatorActivity(KXNavigatorActivity act)
	{
        this.navigatorActivity = act;
	}
	
	public void setMainActivity(MainActivity activity)
	{
		this.mainActivityRef = new WeakReference(activity);
	}
	
	public KXNavigatorActivity getNavigatorActivity()
	{
        return navigatorActivity;
	}
	
	public MainActivity getMainActivity()
	{
        return mainActivityRef!=null?(MainActivity)mainActivityRef.get():null;
	}
}
