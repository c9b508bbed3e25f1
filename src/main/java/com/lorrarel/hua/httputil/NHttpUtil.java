/*
 * Sends HTTP requests to a server and returns the response body as a string, or null on failure.
 * doGet and getPDAServerData append a time and key query pair through getEncodeTime, while doPost
 * adds the same pair as form fields through postEncodeTime. Both derive the key as an MD5 of a
 * digit sum, the static key and the timestamp. Every request URL first passes through toServerUrl,
 * which can redirect it to the host in the hua.server system property. Uploads send raw bytes,
 * either through HttpClient or through HttpURLConnection with listener callbacks.
 */
package com.lorrarel.hua.httputil;

import com.lorrarel.hua.activity.helper.NLog;
import com.lorrarel.hua.secutil.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NHttpUtil {

	private static NHttpUtil instance = null;
	
	/**
	 * Mixed into the MD5 input by both getEncodeTime and postEncodeTime, so it must match what the
	 * server uses to recompute the key.
	 */
	private static String key = "YOUR_SECRET_KEY";
	
	/**
	 * For one upload, onStart comes first, then zero or more onUpload calls, then exactly one of
	 * onEnd or onError.
	 */
	public interface FileUploadListener {
		/**
		 * 上传开始
		 */
		void onStart(String url, int length);
		/**
		 * 正在上传
		 */
		void onUpload(String url, int pos, int length);
		/**
		 * 上传结束
		 */
		void onEnd(String url, int length);
		/**
		 * 上传异常
		 */
		void onError(String url, int pos, int length);
	}

	/**
	 * The first call creates the instance and later calls reuse it; the class keeps no
	 * per-instance state, so every instance behaves the same.
	 */
	public static NHttpUtil open() {
		if (instance == null) {
			instance = new NHttpUtil();
		}
		return instance;
	}

	/**
	 * Returns the body only on status 200, and null on any other status or exception, since the
	 * outer catch swallows everything. Only a 10000 ms connect timeout is set.
	 */
	public String doGet(String url) {
		String result = null;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		
		// The time and key are appended before the host is rewritten; the rewrite touches only the
		// scheme and host, so the added query survives.
		String downLoadUrl = toServerUrl(getEncodeTime(url));
		HttpGet httpGet = new HttpGet(downLoadUrl);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse httpResponse = null;
		NLog.logV("NHttpUtil-url", downLoadUrl);
		try {
			try {
				httpResponse = httpClient.execute(httpGet);
			} catch (ClientProtocolException e) {
				return result;
			}
			try {
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity(),
							"utf-8");
				}
			} catch (ParseException e) {
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Sends a POST with no body, so all parameters travel in the URL. Returns null on a non-200
	 * status, a missing entity, or any exception, including a URI syntax error from new URI.
	 */
	public String getPDAServerData(String pdaUrl)
	  {
	    HttpClient client = new DefaultHttpClient();
	    try
	    {
	      HttpPost post = new HttpPost(new URI(toServerUrl(getEncodeTime(pdaUrl))));
	      HttpResponse response = client.execute(post);
	      if (response.getStatusLine().getStatusCode() == 200)
	      {
	        HttpEntity httpEntity = response.getEntity();
	        if (httpEntity != null)
	          return EntityUtils.toString(httpEntity, "UTF-8");
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }
	
	/**
	 * Posts byt as the raw body with no time or key, and returns the body on status 200.
	 */
	public String uploadFile(String url,byte[] byt) {
		String result = null;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		
		HttpPost  httpPost = new HttpPost(toServerUrl(url));
		
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(byt);
		httpPost.setEntity(byteArrayEntity);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			NLog.logV("set entity pro", e.getMessage());
			return result;
		} catch (IOException e) {
			NLog.logV("io", e.getMessage());
			return result;
		}
		try {
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				return result;
			}
		} catch (ParseException e) {
			NLog.logV("set entityparse", e.getMessage());
		} catch (IOException e) {
			NLog.logV("ecxdasd", e.getMessage());
		}
		// Reached when the status is not 200 or the body could not be read.
		NLog.logV("post error", " "+httpResponse.getStatusLine().getStatusCode());
		return result;
	}
	
	
	/**
	 * 
	 * @param strUrl 上传地址
	 * @param byt 上传字节数组
	 * @param fileUploadListener 监听
	 * @return 服务器响应,失败时为 null
	 */
	public String uploadFile(String strUrl, byte[] byt, FileUploadListener fileUploadListener) {
		// byt must not be null, because its length is read before the try block.
		int fileLen = byt.length, pos = 0;
		if (fileUploadListener != null) {
			fileUploadListener.onStart(strUrl, fileLen);
		}
		try {
			URL url = new URL(toServerUrl(strUrl));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			OutputStream os = conn.getOutputStream();
			try {
				// Writes 1024-byte chunks, then the remainder. For 2500 bytes it writes 1024, 1024
				// and 452, and onUpload fires at 1024 and 2048 only.
				while (pos < fileLen) {
					int bufferLen = 1024;
					if (fileLen - pos >= 1024) {
						bufferLen = 1024;
					} else {
						bufferLen = fileLen - pos;
					}
					os.write(byt, pos, bufferLen);
					pos += bufferLen;
					// progress is only reported for full 1024-byte chunks
					if (bufferLen == 1024 && fileUploadListener != null) {
						fileUploadListener.onUpload(strUrl, pos, fileLen);
					}
				}
				os.flush();
				os.close();
			} catch (IOException e) {
				if (fileUploadListener != null) {
					fileUploadListener.onError(strUrl, pos, fileLen);
				}
				return null;
			}

			if (pos != fileLen) {
				if (fileUploadListener != null) {
					fileUploadListener.onError(strUrl, pos, fileLen);
				}
				return null;
			}

			// For error statuses, getInputStream throws an IOException before the inner try. The
			// outer catch takes it, and onError is then called below.
			InputStream is = conn.getInputStream();
			byte[] data_res = new byte[2048];
			try {
				int bufferLen = is.read(data_res);
				// An empty response body (first read returns -1) skips this branch and ends in
				// onError with null, even though the bytes were sent.
				if (bufferLen != -1) {
					// 读完整个响应
					ByteArrayOutputStream response = new ByteArrayOutputStream();
					for (; bufferLen != -1; bufferLen = is.read(data_res)) {
						response.write(data_res, 0, bufferLen);
					}
					// Decodes with the platform default charset, unlike the UTF-8 decoding in the
					// other methods.
					String strResponse = new String(response.toByteArray());
					if (fileUploadListener != null) {
						fileUploadListener.onEnd(strUrl, fileLen);
					}
					is.close();
					return strResponse;
				}
			} catch (IOException e) {
				if (fileUploadListener != null) {
					fileUploadListener.onError(strUrl, pos, fileLen);
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after any exception in the outer try or an empty response.
		if (fileUploadListener != null) {
			fileUploadListener.onError(strUrl, pos, fileLen);
		}
		return null;
	}

	/**
	 * Mutates the caller's list: time and key are appended on each call, so the list must support
	 * add, and reusing it across calls repeats both fields.
	 */
	public String doPost(String url, List<NameValuePair> nameValuePairs) {
		String result = null;
		HttpPost httpPost = new HttpPost(toServerUrl(url));
		
		/*
		 * 添加时间,以及验证key
		 */
		Long time = new Date().getTime()/1000;
		// Seconds since the epoch; the same string goes to postEncodeTime so the server can
		// rebuild the key from the time field.
		nameValuePairs.add(new BasicNameValuePair("time", time.toString()));
		nameValuePairs.add(new BasicNameValuePair("key", postEncodeTime(time.toString())));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			NLog.logV("set entity", e.getMessage());
			return result;
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			NLog.logV("set entity pro", e.getMessage());
			return result;
		} catch (IOException e) {
			NLog.logV("io", e.getMessage());
			return result;
		}
		try {
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				return result;
			}
		} catch (ParseException e) {
			NLog.logV("set entityparse", e.getMessage());
		} catch (IOException e) {
			NLog.logV("ecxdasd", e.getMessage());
		}
		NLog.logV("post error", " "+httpResponse.getStatusLine().getStatusCode());
		return result;
	}
	
	
	/**
	 * 系统属性 hua.server（如 http://127.0.0.1:18080）设定时，把请求改发到该服务器，路径与参数不变
	 */
	public static String toServerUrl(String url) {
		// Returns url unchanged if the property is unset or url is null.
		String server = System.getProperty("hua.server");
		if (server == null || url == null) {
			return url;
		}
		// The pattern matches the scheme, "://" and everything up to the first /, ? or #, so path
		// and query are kept after the new prefix. replaceFirst treats the server text as a
		// replacement string, so $ and backslash in it are interpreted specially.
		return url.replaceFirst("^[a-zA-Z]+://[^/?#]*", server);
	}
	
	public static String getEncodeTime(String url){
		//获得时间
		Long time = new Date().getTime()/1000;
		String timeString = time.toString();
		
		//获得最后五位和三位的key
		String five = timeString.substring(timeString.length()-5);
		String three = timeString.substring(timeString.length()-3);
		// Adds the last five digits to the last three. For a time ending in 54321, this is 54321 +
		// 321 = 54642, and the digest input is "54642" + key + the full time string.
		String keyString = String.valueOf(Integer.parseInt(five) + Integer.parseInt(three));
		
		// Uses & if the url already has a query string, otherwise starts one with ?.
		if (!url.contains("?")){
			url = url + "?" + "time" +"=" + timeString + "&" + "key" + "=" +MD5Util.toMD5String(false, keyString+key+timeString);
		}else{
			url = url + "&" + "time" +"=" + timeString + "&" + "key" + "=" +MD5Util.toMD5String(false, keyString+key+timeString);
		}
		return url;
	}
	
	/**
	 * Uses the same derivation as getEncodeTime but takes the time from the caller. time must be
	 * all digits and at least five characters long, or substring or parseInt throws.
	 */
	public static String postEncodeTime(String time){
		
		//获得最后五位和三位的key
		String five = time.substring(time.length()-5);
		String three = time.substring(time.length()-3);
		String keyString = String.valueOf(Integer.parseInt(five) + Integer.parseInt(three));
		String encodeKey = MD5Util.toMD5String(false, keyString + key + time);
		NLog.logV("time", time);
		
		return encodeKey;
	}
	
}
