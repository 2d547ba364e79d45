/*
 * Performs one update check off the main thread: it validates the options, fetches the check URL
 * over HTTP, and parses the body with the configured or default parser. Failures go to the
 * listener's onError directly from the background thread, while a non-null result is delivered
 * through onPostExecute.
 */
package com.plugin.framework.updater;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.github.kevinsawicki.http.HttpRequest;
import com.plugin.framework.log.PIFLogger;

class CheckUpdateTask extends AsyncTask<UpdateOptions, Integer, PluginUpdateInfo> {

    private static final String TAG = "CheckUpdateTask";
    private final UpdateListener mListener;

    public CheckUpdateTask(UpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected PluginUpdateInfo doInBackground(UpdateOptions... params) {
        // An execute call with no options reports UPDATE_OPTIONS_INVALID; URLUtil.isNetworkUrl
        // likewise rejects a null or non-http(s) check URL below.
        if (params.length <= 0) {
            PIFLogger.e(TAG, "There is no update.");
            onError(new UpdateException(UpdateException.UPDATE_OPTIONS_INVALID));
            return null;
        }

        // First, get the check params from input.
        final UpdateOptions options = params[0];
        final String url = options.getCheckUrl();
        if (!URLUtil.isNetworkUrl(url)) {
            PIFLogger.e(TAG, "Check update url is not valid");
            onError(new UpdateException(UpdateException.UPDATE_OPTIONS_INVALID));
            return null;
        }

        try {
            // Then, we start fetch data from network.
        	HttpRequest request;
            // POST is chosen only when the method equals "POST" exactly; null, "GET" or any other
            // value, such as "post", falls back to GET.
            if (UpdateOptions.METHOD_POST.equals(options.getRequestMethod())) {
                request = HttpRequest.post(options.getCheckUrl());
            } else {
                request = HttpRequest.get(options.getCheckUrl());
            }
         
            
			String body = request.followRedirects(true) // 允许重定向
					.headers(options.getHeaders()).acceptCharset("UTF-8") // 设置请求字符集
					.body("UTF-8");// 获得string格式的返回值			
			IParser parser = options.getParser();
			if (parser == null) {
				parser = new DefaultUpdateParser();
			}
			PluginUpdateInfo  result = parser.parse(body);
			// A null parse result is reported as an UpdateException with the UNKNOWN code, which
			// is what DefaultUpdateParser yields for any non-empty body.
			if (result != null) {
				return result;
			}
			onError(new UpdateException());
        } catch (HttpRequest.HttpRequestException e) {
            onError(new UpdateException(UpdateException.NETWORK_ERROR, e));
        } catch (UpdateException e) {
            onError(e);
        }

        // Return NULL indicates an error occurred.
        return null;
    }

    @Override
    protected void onPostExecute(PluginUpdateInfo result) {
        super.onPostExecute(result);
        if (mListener != null) {
            if (result != null) {
                mListener.onUpdateReturned(result);
            }
        }
    }

    private void onError(Throwable e) {
        if (mListener != null) {
            mListener.onError(e);
        }
    }

}
