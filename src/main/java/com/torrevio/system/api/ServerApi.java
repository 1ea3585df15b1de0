/*
 * Builds and queues the app's HTTP calls to the server. Each public method joins serverUrl with a
 * fixed path and fills a JSON body or multipart request from its arguments. It usually shows the
 * shared progress dialog, then hands the request, with a response and an error listener, to
 * requestQueue. The listener classes in this package dismiss the dialog and pass the reply to
 * ResponseHandler, which calls the caller's callback. The session id lives in
 * UserSession.sessionId. storeSessionCookie writes it from response headers, and
 * attachSessionCookie adds it to outgoing headers, as MultipartJsonRequest does.
 */
package com.torrevio.system.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.c.ad;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.torrevio.system.R;
import com.torrevio.system.util.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Client for the server's HTTP API.
 */
public class ServerApi {
	private static final String SET_COOKIE_HEADER = "Set-Cookie";
	
	private static final String COOKIE_HEADER = "Cookie";

	private static final String SESSION_COOKIE_NAME = "JSESSIONID";
	
	/**
	 * Sent as pageSize by queryProcessPage. It is a string because the request body is built from
	 * a map of strings.
	 */
	private static final String MAX_PAGE_SIZE = "999999"; 

	/**
	 * Every request built by this class is passed to this queue through its a method.
	 */
	private com.a.a.b.b.e requestQueue;
	
	/**
	 * Static, so all ServerApi instances share it, and the most recent constructor call sets it
	 * from R.string.server_url. Paths are appended as is, so a server_url ending in "/" would give
	 * URLs like ".../" + "/pic/user/login".
	 */
	private static String serverUrl;
	
	private static String ADD_USER_PATH = "/pic/user/addUser";
	
	private static String LOGIN_PATH = "/pic/user/login";
	
	private static String GET_CODE_PATH = "/pic/user/getCode";
	
	private static String CHECK_CODE_PATH = "/pic/user/checkCode";
	
	private static String UPDATE_PASSWORD_PATH = "/pic/user/updatePassword";
	
	private static String QUERY_MATERIALS_PATH = "/pic/material/queryAll";
	
	private static String PROCESS_IMAGE_PATH = "/pic/process/image";
	
	private static String UPDATE_PIC_PROCESS_PATH = "/pic/process/updatePicProcess";
	
	private static String QUERY_PROCESS_PAGE_PATH = "/pic/process/query4Page";
	
	private static String SEND_MAIL_PATH = "/pic/system/sendMail";
	
	private static String PNG_MIME_TYPE = "image/png";
	
	/**
	 * Created on first use and reused for every request of this instance. Requests running at the
	 * same time share one dialog, and the first listener that answers closes it.
	 */
	private ProgressDialog progressDialog;
	
	private Context context;
	
	/**
	 * When false, showProgressDialog still creates and updates the dialog but does not show it.
	 */
	private Boolean showProgress = true;
	
	/**
	 * The context must be able to host a ProgressDialog, since showProgressDialog builds one from
	 * it. The context also supplies the string resources and the queue setup.
	 */
	public ServerApi(Context context) {
		this.context = context;
		this.requestQueue = new com.a.a.b.b.e(context);
		com.a.a.b.b.e.a(context);
		serverUrl = context.getResources().getString(R.string.server_url);
	}
	
	/**
	 * A null or blank title or message keeps the text the reused dialog showed before; every
	 * caller here passes a null title and the loading text. setCancelable(false) keeps the user
	 * from closing the dialog, so it stays until dismissProgressDialog runs.
	 */
	private void showProgressDialog(String title, String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }

        if (title != null && title.trim().length() > 0) {
		    progressDialog.setTitle(title);
        }

        if (msg != null && msg.trim().length() > 0) {
            progressDialog.setMessage(msg);
        }
        if (showProgress) {
        	progressDialog.show();
        }
	}
	
    /**
     * Returns true only when a showing dialog was closed. It returns false when there is no
     * dialog, when the dialog is hidden, or when dismiss threw. It is package-private, which lets
     * the listener classes call it.
     */
    final boolean dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
        		try {
			    progressDialog.dismiss();
                return true;
            } catch (IllegalArgumentException e) {
                // the dialog may no longer be attached to a window; ignore it
            }
        }

        return false;
	}
    
    public void setShowProgress(boolean showProgress) {
    	this.showProgress = showProgress;
    }
    

    /**
     * Only a Set-Cookie value starting with JSESSIONID is read, and the id is the text between the
     * first "=" and the first ";". For "JSESSIONID=ab12; Path=/pic", "ab12" is stored in
     * UserSession.sessionId; "JSESSIONID=; Path=/pic" stores "", so no session cookie is sent
     * after it. Any other header leaves the stored value untouched.
     */
    static void storeSessionCookie(Map<String, String> responseHeaders) {
        String sessionCookie = null;
        if (responseHeaders.containsKey(SET_COOKIE_HEADER)
                && responseHeaders.get(SET_COOKIE_HEADER).startsWith(SESSION_COOKIE_NAME)) {
            String cookie = responseHeaders.get(SET_COOKIE_HEADER);
            if (cookie.length() > 0) {
                String[] splitCookie = cookie.split(";");
                String[] splitSessionId = splitCookie[0].split("=", 2);
                // The limit of 2 keeps any later "=" in the id, so "JSESSIONID=a=b" stores "a=b".
                sessionCookie = splitSessionId[1];
            }
        }
        if (sessionCookie != null) {
        	UserSession.sessionId = sessionCookie;
        }
    }
    
    /**
     * Puts JSESSIONID=<id> in front of any Cookie value already in the map. With id "ab12" and
     * Cookie "lang=en", the header becomes "JSESSIONID=ab12; lang=en". A null or empty id leaves
     * the map unchanged. The map is modified in place, which MultipartJsonRequest.getHeaders
     * relies on.
     */
    static void attachSessionCookie(Map<String, String> headers) {
    	String sessionId = UserSession.sessionId;
        if (sessionId != null && sessionId.length() > 0) {
           StringBuilder builder = new StringBuilder();
           builder.append(SESSION_COOKIE_NAME).append("=").append(sessionId);
           if (headers.containsKey(COOKIE_HEADER)) {
               builder.append("; ").append(headers.get(COOKIE_HEADER));
           }
           headers.put(COOKIE_HEADER, builder.toString());
        }
    }
	
	/**
	 * Sends telephone, password and code as a JSON POST body. The result reaches
	 * ActionCallback.onRegisterResult through RegisterResponseListener and ResponseHandler.
	 */
	public void register(String telephone, String password, String code, final com.torrevio.system.api.callback.ActionCallback callback) {
		 String url = serverUrl + ADD_USER_PATH;
		 Map<String, String> params = new HashMap<String, String>();
	     params.put("telephone", telephone);
	     params.put("password", password);
	     params.put("code", code);
	     showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		 com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
				 url, new JSONObject(params), new RegisterResponseListener(this, callback),
				 new RegisterErrorRelay(this, callback));
		 
		 requestQueue.a(request);
	}
	
	
	public void login(String telephone, String password, final com.torrevio.system.api.callback.PairCallback callback) {
		 String url = serverUrl + LOGIN_PATH;
		 Map<String, String> params = new HashMap<String, String>();
	     params.put("telephone", telephone);
	     params.put("password", password);
	     showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		 JsonObjectGetRequest request = new JsonObjectGetRequest(this, Request.Method.POST,
				 url, new JSONObject(params), new LoginSuccessRelay(this, callback),
				 new LoginErrorRelay(this, callback));
		 // This reset runs after this call's showProgressDialog. So a preceding
		 // setShowProgress(false) hides this login's dialog, and the flag is cleared for later
		 // requests.
		 showProgress = true;
		 requestQueue.a(request);
	}
	
	/**
	 * Sends only the telephone number. handleGetCodeResponse delivers the reply's data field as a
	 * string.
	 */
	public void getVerifyCode(String telephone, final com.torrevio.system.api.callback.StringCallback callback) {
		 String url = serverUrl + GET_CODE_PATH;
		 Map<String, String> params = new HashMap<String, String>();
	     params.put("telephone", telephone);
	     showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		 com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
				 url, new JSONObject(params), new GetCodeSuccessRelay(this, callback), 
				 new GetCodeErrorRelay(this, callback));
		 requestQueue.a(request);
	}
	
	/**
	 * Failures reach StatusCallback.onCheckError through CheckCodeErrorListener.
	 */
	public void checkVerifyCode(String telephone, String code, final com.torrevio.system.api.callback.StatusCallback callback) {
		 String url = serverUrl + CHECK_CODE_PATH;
		 Map<String, String> params = new HashMap<String, String>();
	     params.put("telephone", telephone);
	     params.put("code", code);
	     showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		 com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
				 url, new JSONObject(params), new CheckCodeSuccessRelay(this, callback), 
				 new CheckCodeErrorListener(this, callback));
		 requestQueue.a(request);
	}
	
	/**
	 * Uses the same body fields as register (telephone, password, code). Results come back through
	 * ModelCallback.onResult or onError.
	 */
	public void updatePassword(String telephone, String password, String code, final com.torrevio.system.api.callback.ModelCallback callback) {
		 String url = serverUrl + UPDATE_PASSWORD_PATH;
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("telephone", telephone);
	     params.put("password", password);
	     params.put("code", code);
	     showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		 com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
				 url, new JSONObject(params), new UpdatePasswordResponseListener(this, callback), 
				 new UpdatePasswordErrorListener(this, callback));
		 requestQueue.a(request);
	}
	
	/**
	 * Posts with no body. showLoading only controls whether the dialog is shown. Both
	 * material-type listeners still call dismissProgressDialog, which closes a dialog another
	 * request left showing.
	 */
	public void queryMaterialTypes(boolean showLoading, final com.torrevio.system.api.callback.ListCallback callback) {
		String url = serverUrl + QUERY_MATERIALS_PATH;
		if (showLoading) {
		    showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		}
		com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
				 url, (JSONObject) null, new MaterialTypesResponseListener(this, callback), 
				 new MaterialTypesErrorListener(this, callback));
		requestQueue.a(request);
	}
	
	/**
	 * Uploads the file with the PNG MIME type in a MultipartJsonRequest, whose headers carry the
	 * session cookie. materialType is passed under the name "materialId". The final null is the
	 * progress listener, which MultipartJsonRequest's constructor allows.
	 */
	public void processImage(boolean showLoading, String userId, String materialType, File file, final com.torrevio.system.api.callback.UploadCallback callback) {
		String url = serverUrl + PROCESS_IMAGE_PATH;
		if (showLoading) {
			showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		}
		ad<JSONObject> request = new MultipartJsonRequest(this, Request.Method.POST, url,
				new ProcessImageResponseListener(this, callback), new ProcessImageErrorListener(this, callback), null);
	   request.a("userId", userId);
	   request.a("materialId", materialType);
	   request.a("file", file, PNG_MIME_TYPE);
		requestQueue.a(request);
	}
	
	/**
	 * Null processResult, customResult or remark values are replaced by "" before they are passed
	 * to the request. The file goes with the PNG MIME type, as in processImage.
	 */
	public void updatePicProcess(boolean showLoading, String id, String processResult, String customResult, File file, String remark, final com.torrevio.system.api.callback.TripleCallback callback) {
		String url = serverUrl + UPDATE_PIC_PROCESS_PATH;
		if (showLoading) {
			showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		}
		ad<JSONObject> request = new MultipartJsonRequest(this, Request.Method.POST, url,
				new PicProcessResponseListener(this, callback), new PicProcessErrorListener(this, callback), null);
	    request.a("id", id);
	    request.a("processResult", processResult == null ? "" : processResult);
	    request.a("customResult", customResult == null ? "" : customResult);
	    request.a("remark", remark == null ? "" : remark);
	   request.a("file", file, PNG_MIME_TYPE);
		requestQueue.a(request);
	}
	
	
	/**
	 * Posts a JSON map of strings with the progress dialog shown, using MAX_PAGE_SIZE as pageSize
	 * and the given userId.
	 */
	public void queryProcessPage(String pageNo, String pageSize, String processType, String userId, final com.torrevio.system.api.callback.ItemListCallback callback) {
		String url = serverUrl + QUERY_PROCESS_PAGE_PATH;
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("pageNo", "1");
	     params.put("pageSize", MAX_PAGE_SIZE);
	     params.put("processType", "1");
	     params.put("userId", userId);
	     showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		 com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
				 url, new JSONObject(params), new ProcessPageSuccessRelay(this, callback), 
				 new ProcessPageErrorRelay(this, callback));
		requestQueue.a(request);
	}
	
	/**
	 * Backslashes in uri become forward slashes before the uri is joined to serverUrl, e.g.
	 * "pic\a.png" becomes "pic/a.png". A max width and height of 0 tell Volley's ImageRequest to
	 * decode the ARGB_8888 bitmap without scaling it down.
	 */
	public void loadBitmap(String uri, final com.torrevio.system.api.callback.BitmapCallback callback) {
		uri = uri.replace("\\", "/");
		String url = serverUrl + uri;
		showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		ImageRequest request = new ImageRequest(url, new BitmapSuccessRelay(this, callback),
				0, 0, Bitmap.Config.ARGB_8888, new BitmapErrorRelay(this, callback));
		requestQueue.a(request);
	}
	
	/**
	 * title and body are sent under the keys subject and comment.
	 */
	public void sendMail(String title, String body, final com.torrevio.system.api.callback.SimpleCallback callback) {
		 String url = serverUrl + SEND_MAIL_PATH;
		 Map<String, String> params = new HashMap<String, String>();
	     params.put("subject", title);
	     params.put("comment", body);
	     showProgressDialog(null, context.getResources().getString(R.string.common_progress_loading_text));
		 JsonObjectPostRequest request = new JsonObjectPostRequest(this, Request.Method.POST,
				 url, new JSONObject(params), new SendMailSuccessRelay(this, callback),
				 new SendMailErrorRelay(this, callback));
		 requestQueue.a(request);
	}
}
