/*
 * Turns a params map into one HTTP exchange. It resolves the URL, copies the params, and signs the
 * copy with XAuthSigner when a login is given. It then builds a GET with a query string or a POST
 * with a form or multipart body, optionally wrapped to report upload progress. The application's
 * shared client runs the request. Any status but 200, and any I/O error, becomes an HttpException.
 * The body comes back as a UTF-8 string or, with an action, is written to a file whose path is
 * returned.
 */
package com.alvoria.http;

import android.content.Context;

import com.alvoria.log.FileUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.KXApplication;
import com.alvoria.net.NetworkUtil;
import com.alvoria.net.TransferListener;
import com.alvoria.user.LoginInfo;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends one request on the application's shared HttpClient and returns the reply body.
 */
public class HttpRequester {

	/** The client is the application's, so the context is not kept. */
	public HttpRequester(Context context) {
	}

	public String request(String url, HttpMethod method, Map params, Header[] headers,
			TransferListener listener, LoginInfo loginInfo) throws HttpException {
		return request(url, method, params, headers, listener, loginInfo, null);
	}

	/**
	 * GET sends params in the query, POST as a form (multipart when a value is a File). With a
	 * loginInfo the params are signed with its token. With an action the reply is saved as the
	 * file tempDir + action and that file's path is returned instead of the body.
	 */
	public String request(String url, HttpMethod method, Map params, Header[] headers,
			TransferListener listener, LoginInfo loginInfo, String action) throws HttpException {
		url = NetworkUtil.resolveUrl(url);
		// Copying keeps the oauth fields added by signing out of the caller's map, so a retry
		// signs afresh with a new nonce and timestamp.
		Map p = params == null ? new HashMap() : new HashMap(params);
		if (loginInfo != null)
			XAuthSigner.sign(method.name(), url, p, loginInfo.getToken(), loginInfo.getSecret());

		HttpRequestBase request;
		if (method == HttpMethod.POST) {
			HttpPost post = new HttpPost(url);
			HttpEntity entity = buildEntity(p);
			// Only the writing of the body is wrapped; the listener hears nothing about the
			// reply's download.
			post.setEntity(listener == null ? entity : new ProgressEntity(entity, listener));
			request = post;
		} else {
			request = new HttpGet(appendQuery(url, p));
		}
		if (headers != null)
			request.setHeaders(headers);

		Logger.debug("HttpRequester", method + " " + url);
		try {
			HttpResponse response = KXApplication.getInstance().getHttpClient().execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				// Consuming the entity frees the connection for the shared client before the error
				// is thrown.
				EntityUtils.consumeQuietly(response.getEntity());
				throw new HttpException(status);
			}
			if (action != null)
				return FileUtil.saveStreamToFile(response.getEntity().getContent(), KXApplication.tempDir + action);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			// abort drops the connection, so the client does not reuse one that was left in the
			// middle of an exchange.
			request.abort();
			throw new HttpException(e);
		}
	}

	private static String appendQuery(String url, Map params) {
		StringBuilder sb = new StringBuilder(url);
		// "a/b?x=1" with {k: "v"} becomes "a/b?x=1&k=v"; a URL without ? gets ? before its first
		// pair.
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			// Null values are left out, as they are when signing, so the signature matches what is
			// sent.
			if (e.getValue() == null)
				continue;
			sb.append(sep).append(XAuthSigner.encode(e.getKey())).append('=').append(XAuthSigner.encode(e.getValue()));
			sep = '&';
		}
		return sb.toString();
	}

	private static HttpEntity buildEntity(Map params) throws HttpException {
		// A single File value makes the whole body multipart, its text fields included.
		boolean multipart = false;
		Iterator it = params.values().iterator();
		while (it.hasNext())
			multipart |= it.next() instanceof File;

		MultipartEntityBuilder parts = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
		List pairs = new ArrayList();
		it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			String name = String.valueOf(e.getKey());
			Object value = e.getValue();
			if (value == null)
				continue;
			if (value instanceof File)
				parts.addBinaryBody(name, (File) value);
			else if (multipart)
				parts.addTextBody(name, String.valueOf(value), ContentType.create("text/plain", "UTF-8"));
			else
				pairs.add(new BasicNameValuePair(name, String.valueOf(value)));
		}
		if (multipart)
			return parts.build();
		try {
			// Without files, the pairs become a UTF-8 application/x-www-form-urlencoded body.
			return new UrlEncodedFormEntity(pairs, "UTF-8");
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/** Reports the bytes written so far to the listener while the body is sent. */
	private static final class ProgressEntity extends HttpEntityWrapper {
		final TransferListener listener;

		ProgressEntity(HttpEntity entity, TransferListener listener) {
			super(entity);
			this.listener = listener;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			// total is the wrapped entity's length, which HttpEntity gives as negative when
			// unknown; the listener then receives that value as the total.
			final long total = getContentLength();
			super.writeTo(new FilterOutputStream(out) {
				long sent;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					// Passing the whole chunk on matters: FilterOutputStream's own version of this
					// method writes byte by byte through write(int), which would report progress
					// once per byte.
					out.write(b, off, len);
					sent += len;
					listener.onTransferProgress(sent, total);
				}

				@Override
				public void write(int b) throws IOException {
					out.write(b);
					listener.onTransferProgress(++sent, total);
				}
			});
		}
	}
}
