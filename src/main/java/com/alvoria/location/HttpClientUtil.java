/*
 * Sends a string body by HTTP POST and returns the UTF-8 response body, or null on any failure.
 * The client is built with 60-second limits for connecting and for reading. Only status 200 yields
 * a result. Other codes raise an exception that the catch blocks turn into a null return. The
 * request is aborted in the finally block in every case.
 */
package com.alvoria.location;

import com.alvoria.log.Logger;
import com.alvoria.net.NetworkUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Http Client
 *
 */
class HttpClientUtil {
	public static String doPost2(String url, String content) {	
		Logger.log("TESTAPP", "doPost() url:"+url);	
		Logger.log("TESTAPP", "doPost() content:"+content);
		DefaultHttpClient httpclient = null;
		HttpPost httppost = null;	
		try {
			HttpParams httpParam = new BasicHttpParams();
	    	HttpConnectionParams.setConnectionTimeout(httpParam, 60000);
	    	HttpConnectionParams.setSoTimeout(httpParam, 60000);
			httpclient = new DefaultHttpClient(httpParam);
			// The URL is passed through NetworkUtil.resolveUrl before it is used.
			httppost = new HttpPost(NetworkUtil.resolveUrl(url));
			// StringEntity is built with its default encoding, not the UTF-8 used to read the
			// response.
			httppost.setEntity(new StringEntity(content));
			
			HttpResponse response = httpclient.execute(httppost);
			
			int nCode = response.getStatusLine().getStatusCode();
			if ( nCode == HttpStatus.SC_OK ) {
		    	String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
		    	Logger.log("TESTAPP", "doPost() result:"+strResult);
		    	return strResult;
					
			} else
				throw new Exception("response is " + nCode); 
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httppost != null) {
				// Runs after the body has been read into a string, so aborting does not affect the
				// returned value.
				httppost.abort();
			}
			if (httpclient != null) {
			}
		}
		
		return null;
	}

}
