/*
 * Carries out HTTP requests for the library's `Requester` interface, with Volley for JSON, string
 * and image requests and Apache HttpClient for multipart image upload. Each Volley request is
 * built from a `RequestConfig` and passes through `sendRequest`, which takes the queue from the
 * application on first use, logs the headers, URL and parameters, sets a retry policy from the
 * config and enqueues it. JSON and string requests inflate gzip bodies themselves when the
 * Content-Encoding header says gzip. The upload runs on an `AsyncTask` background thread and
 * reports through `notifyCallback`, which posts the callback onto the main thread via a shared
 * Handler.
 */
package fenrolix.com.taxilibrary.request.volley;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import fenrolix.com.taxilibrary.BaseApplication;
import fenrolix.com.taxilibrary.request.http.Requester;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.request.RequestConfig;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyHttpImpl implements Requester {
	/**
	 * Must be a `BaseApplication`, because `sendRequest` casts it to fetch the queue; any other
	 * Application fails with ClassCastException on the first request.
	 */
	public Application application;

	private RequestQueue requestQueue;
	/**
	 * Bound to the main looper, so runnables posted from the upload's background thread run on the
	 * UI thread.
	 */
	private Handler mainHandler;

	public VolleyHttpImpl(Application application){
		this.application = application;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Inflates the whole stream as UTF-8 text and joins the lines with no separator, so line
	 * breaks in the body are dropped: a body of `{`, `"a":1`, `}` on three lines comes back as
	 * `{"a":1}`, which still parses as JSON.
	 */
	private String readGzipStream(InputStream inputStream) throws IOException {
		String result = "";
		GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
		InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream, "utf-8");
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		String line;
		while ((line = bufferedReader.readLine()) != null) {
			result += line;
		}
		inputStreamReader.close();
		bufferedReader.close();
		gzipInputStream.close();
		return result;
	}

	private String readGzipBytes(byte[] data) throws IOException {
		InputStream inputStream = new ByteArrayInputStream(data);
		return readGzipStream(inputStream);
	}

	/**
	 * A null callback means nothing is posted; on success the body is parsed into a JSONObject
	 * inside the posted runnable, on failure the raw text goes to `onErrorResponse`.
	 */
	private void notifyCallback(final ApiService.Callback<JSONObject> callback, final boolean success, final String body){
		if(callback != null){
			if(success) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.onResponse(new JSONObject(body));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onErrorResponse(body);
					}
				});
			}
		}
	}

	private void sendRequest(RequestConfig requestConfig, Request request){
		// The queue is fetched once, on the first request sent, and reused afterwards.
		if(requestQueue == null){
			requestQueue = ((BaseApplication) application).getQueue();
		}

        try{
            // Headers are logged as JSON; any exception here, including an AuthFailureError from
            // `getHeaders`, is swallowed so logging cannot stop the request.
            JSONObject tmp = new JSONObject(request.getHeaders());
            Logger.e("VolleyHttpImpl", "header: " + tmp.toString());
        } catch (Exception e) {
        }

        // For POST both the form map and the JSON body are logged, whichever of them the request
        // type actually sends.
        if(requestConfig.isPost()){
            Logger.e("VolleyHttpImpl", "url: " + request.getUrl());
            String paramsStr = "";
            Map<String, String> params = requestConfig.getParamsMap();
            for(Map.Entry<String, String> entry : params.entrySet())
                paramsStr += entry.getKey() + "=" + entry.getValue() + " ";
            Logger.e("VolleyHttpImpl", "params: " + paramsStr);
            Logger.e("VolleyHttpImpl", "ParamsJson: " + requestConfig.getParamsJson());
        } else
            Logger.e("VolleyHttpImpl", "url: " + request.getUrl());

        // 默认设置请求超时时间为60s,不重试
        request.setRetryPolicy(new DefaultRetryPolicy(requestConfig.getTimeout(), requestConfig.isReTry() ? DefaultRetryPolicy.DEFAULT_MAX_RETRIES : 0, 1f));
        // The retry policy set just above uses the config timeout as the first timeout, Volley's
        // default retry count (one) or zero, and a backoff multiplier of 1, which Volley adds as a
        // fraction of the current timeout; with 60 000 ms and retry on, a retry waits up to 120
        // 000 ms. The policy is set before enqueueing so dispatch sees it.
        requestQueue.add(request);
	}

	@Override
	public void getImageBitmap(final RequestConfig requestConfig, final ApiService.Callback<Bitmap> callback) {
		// Image requests ignore the post flag except in `sendRequest`'s logging; width and height
		// 0 make Volley decode the bitmap at full size.
		String host = requestConfig.getHost();
		ImageRequest request = new ImageRequest(host, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
                                callback.onResponse(bitmap);
			}
		}, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
                                callback.onErrorResponse(volleyError.toString());
			}
		});
		sendRequest(requestConfig,  request);
	}

	@Override
	public void getImageBitmap(final RequestConfig requestConfig, int maxWidth, int maxHeight, final ApiService.Callback<Bitmap> callback) {
		// Nonzero limits make Volley decode the bitmap scaled down to fit within maxWidth ×
		// maxHeight, keeping its aspect ratio under FIT_CENTER.
		String host = requestConfig.getHost();
		ImageRequest request = new ImageRequest(host, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
                                callback.onResponse(bitmap);
			}
		}, maxWidth, maxHeight, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
                                callback.onErrorResponse(volleyError.toString());
			}
		});
		sendRequest(requestConfig,  request);
	}

	/**
	 * A missing or empty header gives false; upper-casing makes "gzip" and "GZIP" match, but a
	 * multi-value header such as "gzip, br" does not.
	 */
	private boolean isGzipNetworkResponse(NetworkResponse response){
		String contentEncoding = response.headers.get("Content-Encoding");
		if(TextUtils.isEmpty(contentEncoding))
			return false;
		else
			return contentEncoding.toUpperCase().equals("GZIP");
	}

	@Override
	public void getJsonObject(final RequestConfig requestConfig, final ApiService.Callback<JSONObject> callback) {
		final boolean isPost = requestConfig.isPost();
		// Only a POST carries the config's JSON body; a GET is sent with a null body.
		int method = requestConfig.isPost() ? Request.Method.POST : Request.Method.GET;

		String host = requestConfig.getHost();
		JSONObject requestBody = isPost ? requestConfig.getParamsJson() : null;
		Request request = new JsonObjectRequest(method, host, requestBody, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
        callback.onResponse(jsonObject);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
                callback.onErrorResponse(volleyError.toString());
			}
		}){

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The config's headers are sent unless the map is null or empty; either case falls
				// back to the base request's headers.
				Map<String, String> headers = requestConfig.getHeaderMap();
				if (headers == null)
					headers = super.getHeaders();
				else if(!headers.entrySet().iterator().hasNext()){
					headers = super.getHeaders();
				}
				return headers;
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
				Response response = null;
				// Gzip bodies are inflated and parsed here with cache headers from
				// HttpHeaderParser; any failure, including text that is not JSON, becomes a
				// ParseError for the error listener. Other bodies go through JsonObjectRequest's
				// own parsing.
				if(isGzipNetworkResponse(networkResponse)){
					Logger.d("VolleyHttpImpl", "need gzip");
					try {
						String result = readGzipBytes(networkResponse.data);
						Logger.i("VolleyHttpImpl", "result: " + result);
						response = Response.success(new JSONObject(result), HttpHeaderParser.parseCacheHeaders(networkResponse));
					} catch (Exception e) {
						response = Response.error(new ParseError(e));
					}
				} else {
					response = super.parseNetworkResponse(networkResponse);
				}

				return response;
			}
		};
		sendRequest(requestConfig, request);
	}

	@Override
	public void getString(final RequestConfig requestConfig, final ApiService.Callback<JSONObject> callback) {
		final boolean isPost = requestConfig.isPost();
		int method = requestConfig.isPost() ? Request.Method.POST : Request.Method.GET;

		String host = requestConfig.getHost();
		StringRequest request = new StringRequest(method, host, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A body that is not a JSON object leaves `result` null, and `onResponse` is then
				// called with null.
				JSONObject result = null;

				try {
					result = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				callback.onResponse(result);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				callback.onErrorResponse(volleyError.toString());
			}
		}){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// For POST the config's parameter map is sent as form fields; a GET uses the base
				// request's parameters.
				return isPost ? requestConfig.getParamsMap() : super.getParams();
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = requestConfig.getHeaderMap();
				if (headers == null)
					headers = super.getHeaders();
				else if(!headers.entrySet().iterator().hasNext()){
					headers = super.getHeaders();
				}
				return headers;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
				Response response = null;
				// Only an IOException from inflating is expected here; it becomes a ParseError
				// delivered to the error listener.
				if(isGzipNetworkResponse(networkResponse)){
					try {
						String result = readGzipBytes(networkResponse.data);
						response = Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
					} catch (IOException e) {
						e.printStackTrace();
						response = Response.error(new ParseError(e));
					}
				} else {
					response = super.parseNetworkResponse(networkResponse);
				}
				return response;
			}
		};
		sendRequest(requestConfig, request);
	}

	@Override
	public void getFile(RequestConfig requestConfig, ApiService.Callback<InputStream> callback){

	}

    /**
     * Only the last Content-Encoding header is checked when the response has more than one.
     */
    private boolean isGzipHttpResponse(HttpResponse response){
        Header contentHeader = response.getLastHeader("Content-Encoding");
        if(contentHeader != null){
            String value = contentHeader.getValue();		// 如果需要判断响应头,作为其中的一个条件.
            if(!TextUtils.isEmpty(value) && value.toUpperCase().equals("GZIP"))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

	@Override
	public void uploadImage(final RequestConfig requestConfig, final File file, final ApiService.Callback<JSONObject> callback) {
		// Blocking HttpClient work runs in `doInBackground`; callbacks are not invoked here
		// directly but posted to the main thread through `notifyCallback`.
		new AsyncTask() {
			private String executeRequest(){
				String result = "";
				// A missing file makes the task return null without calling either callback
				// method.
				if(!file.exists()){
					Logger.i("VolleyHttpImpl", "file not exists");
					result = null;
				} else {
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(requestConfig.getHost());
					// The file is sent as the multipart part "image" with type image/jpeg,
					// whatever its real content is.
					FileBody fileBody = new FileBody(file, "image/jpeg");
					MultipartEntity reqEntity = new MultipartEntity();
					reqEntity.addPart("image", fileBody);
					httpPost.setEntity(reqEntity);

                    Map<String, String> headers = requestConfig.getHeaderMap();
                    // A null header map adds no headers.
                    if(headers != null) {
                        Set<String> keys = headers.keySet();
                        for(String key: keys)
                            httpPost.addHeader(key, headers.get(key));
                    }
                    HeaderIterator headerIterator = httpPost.headerIterator();
                    while(headerIterator.hasNext()) {
                        Object header = headerIterator.next();
                        Logger.i("VolleyHttpImpl", "RequestHeader: " + header.toString());
                    }

					try {
						// The body is read as gzip or plain text, then must parse as a JSONObject:
						// the success callback gets its re-serialized text, while protocol, I/O
						// and JSON errors each go to the error callback with the exception's text.
						HttpResponse response = httpClient.execute(httpPost);
						Logger.i("VolleyHttpImpl", "statusCode: " + response.getStatusLine().getStatusCode());
						if(isGzipHttpResponse(response)){
							Logger.i("VolleyHttpImpl", "need gzip");
							result = readGzipStream(response.getEntity().getContent());
						} else {
							result = NetworkUtils.getString(response.getEntity().getContent());
							Logger.e("VolleyHttpImpl", "EntityUtils.toString result: " + result);
						}
                        notifyCallback(callback, true, new JSONObject(result).toString());
                        return result;
					} catch (ClientProtocolException e) {
						e.printStackTrace();
                        notifyCallback(callback, false, e.toString());
					} catch (IOException e) {
						e.printStackTrace();
                        notifyCallback(callback, false, e.toString());
					} catch (JSONException e) {
						e.printStackTrace();
                        notifyCallback(callback, false, e.toString());
					}
					// Reached only after one of the caught exceptions, so the task then returns an
					// empty string.
					result = "";
				}
				return result;
			}

			protected String runRequest(String... strings) {
				return executeRequest();
			}

			protected void logPostResult(String s) {
				Logger.i("VolleyHttpImpl", "onPostExecute result: " + s);
			}

			@Override
			protected Object doInBackground(Object[] params) {
				// `execute` receives the String[] itself as its varargs array, so `params` really
				// is a String[] and this cast succeeds; its contents are not used.
				return runRequest((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				// Runs on the main thread and only logs: the body on success, an empty string
				// after a failure, or null when the file was missing.
				logPostResult((String) result);
			}
		}.execute(new String[]{""});
	}

}
