/*
 * Runs a mobile micro-purchase through a hosted web payment page shown in a WebView.
 * startInitRequest sends an init request, and when its response reaches handleResponse, the first
 * result row is checked and kept as initData. The payment URL is then built from initData and
 * loaded, unless test mode or the free-mode merchant id skips straight to completion.
 * PaymentWebViewClient watches the page's navigations, and a redirect to the result prefix with a
 * success status and a transaction id sends the complete request. createView must run before the
 * init response arrives, because the response handler loads into webView.
 */
package com.alvevio.plasma;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Init and complete server round trips are told apart by the request code in handleResponse.
 */
final class MobileMicroPurchasePaymentMethod extends BasePaymentMethod {
	protected static final int INIT_REQUEST_CODE = 6022;
	protected static final int COMPLETE_REQUEST_CODE = 6023;
	protected static final String INIT_ACTION = "initMicroPurchaseItem";
	protected static final String COMPLETE_ACTION = "completeMicroPurchaseItem";
	
	private final String baseUrl = "https://mobile.inicis.com/smart/mobile/";
	/**
	 * These prefixes are passed to the page as its next, return and cancel URLs, and
	 * shouldOverrideUrlLoading catches the redirects to them by prefix. Neither prefix starts with
	 * the other, so the order of those checks doesn't matter.
	 */
	private final String resultUrlPrefix = "storeinicisresult://";
	private final String cancelUrlPrefix = "storeiniciscancelresult://";
	private final String successStatus = "00";
	private final String cancelStatus = "01";
	
	/**
	 * When the init response's merchant id equals this value, the web page is skipped and the
	 * payment is completed directly.
	 */
	private final String freeMode = "freemode";
	
	/**
	 * Set only from a valid init response and null before that, so a success redirect arriving
	 * earlier is left for the WebView to load.
	 */
	private InicisInitData initData;
	private WebView webView;
	/**
	 * onPageStarted shows this dialog and onPageFinished clears it, so at most one progress dialog
	 * is open at a time.
	 */
	private ProgressDialog progressDialog = null;
 
	MobileMicroPurchasePaymentMethod() {
		super();
		this.requestCode = INIT_REQUEST_CODE;
	}
	
	private final class InicisInitData {
		private String itemId;
		private String itemName;
		private String itemPrice;
		private String itemImageUrl;
		private String paymentId;
		private String orderId;
		private String merchantId;
		
		private String logoUrl;
    	
    	public InicisInitData() {
    		logoUrl = "http://img.store.example/marketing/common/images/logo_on.gif";
    	}
    	
    	private boolean isNotEmpty(String str) {
    		return str != null && str.length() > 0;
    	}
    	
    	/**
    	 * Copies fields from one server row, and itemImageUrl falls back to productImageUrl when
    	 * it is absent or empty. Returns true only when item id, name, price, payment id, order id
    	 * and merchant id are all non-empty; the image URL may still be null.
    	 */
    	private boolean initFromMap(HashMap<String, String> map, boolean isTestMode) {
    		
    		Logger.log("initializing the InicisInitData...");
    		
    		itemId = map.get("itemID");
    		itemName = map.get("itemName");
    		itemPrice = map.get("itemPrice");
    		itemImageUrl = map.get("itemImageUrl");
    		
    		Logger.log("item image url : " + itemImageUrl);
    		
    		if (isNotEmpty(itemImageUrl) == false) {
    			itemImageUrl = map.get("productImageUrl");
    			Logger.log("product image url : " + itemImageUrl);
    		}
    		
    		paymentId = map.get("paymentID");
    		orderId = map.get("orderID");
    		merchantId = map.get("merchantID");
    		
    		boolean result = isNotEmpty(itemId) && isNotEmpty(itemName) && isNotEmpty(itemPrice) && isNotEmpty(paymentId) && isNotEmpty(orderId)
    				&& isNotEmpty(merchantId);
    		
    		if (result) {
    			Logger.log("Success to initialize the InicisInitData");
    		}
    		
    		return result;
    	}
	}
	
	/**
	 * Only the first row of the result list is read. Returns null when the list or row is null or
	 * initFromMap rejects the row, so callers must check for null.
	 */
	private InicisInitData buildInitData(ServerResponse response) {
		InicisInitData initData = null;
		
		ArrayList<HashMap<String, String>> list = response.getResultList();
		if (list != null) {
			HashMap<String, String> map = list.get(0);
			if (map != null) {
				initData = new InicisInitData();
				if (initData.initFromMap(map, ServerRequest.isTestMode()) == false) {
					initData = null;
				}
			}
		}
		
		return initData;
	}
	
	/**
	 * Returns one EUC-KR URL-encoded query pair. A null key or value yields "" so the pair is
	 * dropped, while an empty value still gives "&KEY=". Only P_MID gets no leading ampersand, so
	 * it must be appended first. If the encoding fails, the raw value is used. Example:
	 * ("P_GOODS", "A B") gives "&P_GOODS=A+B".
	 */
	private String buildParam(String key, String value) {
		String result = "";
		
		if (key != null && value != null) {
			try {
				value = URLEncoder.encode(value, "EUC-KR");
			} catch (UnsupportedEncodingException e) {
				// just ignore
			}
			if ("P_MID".equals(key)) {
				result = key + "=" + value;
			} else {
				result = "&" + key + "=" + value;
			}
		}
		
		return result;
	}
	
	/**
	 * Passes this object as the response callback and returns whether the send was accepted, not
	 * whether the payment succeeded.
	 */
	private boolean completePayment(String orderId, String paymentId, String token) {
		boolean success = false;
		
		ServerRequest req = new ServerRequest();
		req.setSecure(true);
		req.setRequestCode(COMPLETE_REQUEST_CODE);
		req.setAction(COMPLETE_ACTION);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderID", orderId);
		params.put("paymentID", paymentId);
		params.put("token", token);
		params.put("mode", String.valueOf(ServerRequest.getMode()));
		
		req.setParams(params);
		success = ServerRequest.send(requestContext, req, this, false);
		
		return success;
	}
	
	/**
	 * Needs a non-null initData. P_RESERVED carries "nexturl=get", plus "&device=tablet" on
	 * tablets, and is encoded as one value, so its inner & and = become %26 and %3D.
	 */
	private String buildPaymentParams() {
		boolean isTablet = DeviceUtils.isTablet(context);
		
		String nextUrlParam = "nexturl=get";
		if (isTablet) {
			nextUrlParam += ("&" + "device=tablet");
		}
		// The price goes through DeviceUtils.toPrice and an int cast before being written as
		// decimal text.
		StringBuffer paramBuf = new StringBuffer()
		.append(buildParam("P_MID", initData.merchantId))
		.append(buildParam("P_OID", initData.paymentId))
		.append(buildParam("P_AMT", Integer.toString((int)DeviceUtils.toPrice(initData.itemPrice))))
		.append(buildParam("P_UNAME", "Store 사용자"))
		.append(buildParam("P_NOTI", ""))
		.append(buildParam("P_CANCEL_URL", cancelUrlPrefix))
		.append(buildParam("P_NEXT_URL", resultUrlPrefix))
		.append(buildParam("P_NOTI_URL", ""))
		.append(buildParam("P_RETURN_URL", resultUrlPrefix))
		.append(buildParam("P_GOODS", initData.itemName))
		.append(buildParam("P_MOBILE", ""))
		.append(buildParam("P_EMAIL", ""))
		.append(buildParam("P_HPP_METHOD", "1"))
		.append(buildParam("P_VBANK_DT", ""))
		.append(buildParam("P_CARD_OPTION", ""))
		.append(buildParam("P_APP_BASE", ""))
		.append(buildParam("P_MLOGO_IMAGE", initData.logoUrl))
		.append(buildParam("P_GOOD_IMAGE", initData.itemImageUrl))
		.append(buildParam("P_RESERVED", nextUrlParam))
		.append(buildParam("P_TAX", ""))
		.append(buildParam("P_TAXFREE", ""));
		
		return paramBuf.toString();
	}
	
	/**
	 * resetState is called before the request is built; itemId, itemGroupId and transId are
	 * inherited fields.
	 */
	private boolean sendInitRequest() {
		boolean success = false;
		
		DeviceInfo devInfo = ServerRequest.getDeviceInfo();

		resetState();

		ServerRequest req = new ServerRequest();
		req.setSecure(true);
		req.setRequestCode(INIT_REQUEST_CODE);
		req.setAction(INIT_ACTION);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("itemID", itemId);
		params.put("itemGroupID", itemGroupId);
		params.put("imei", devInfo.getImei());
		params.put("transID", transId);
		params.put("mode", String.valueOf(ServerRequest.getMode()));
		
		req.setParams(params);
		success = ServerRequest.send(requestContext, req, this, false);

		return success;
	}
	
	/**
	 * Runs when any error dialog is dismissed or the page reports cancelStatus.
	 */
	void releaseResources() {
		if (webView != null) {
			webView = null;
		}
		
		if (pendingDialog != null) {
			pendingDialog.dismiss();
		}
	}
	
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView webview, int progress) {
			super.onProgressChanged(webview, progress);
		}
	}

	private class PaymentWebViewClient extends WebViewClient {
		private final String resultPrefix = resultUrlPrefix;

		@Override
		public void onLoadResource(WebView view, String url) {
			Logger.log("onLoadResource : " + url);
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.log("onPageFinished : " + url);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.log("onPageStarted : " + url);

			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(context, "", AppStrings.PLEASE_WAIT, false);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.log("onReceivedError : " + failingUrl + " (" + Integer.toString(errorCode) + ") " + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Starts as true, so any URL matched by no branch below, including unknown schemes, is
			// swallowed without loading. It turns false only for a success redirect without
			// initData or without P_TID, and returning false lets the WebView load that URL
			// itself.
			boolean handled = true;
			Logger.log("shouldOverrideUrlLoading : " + url);

			// Web and javascript URLs are reloaded in this same view rather than handed to another
			// app.
			if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
				Logger.log("Load URL again : " + url);
				view.loadUrl(url);
			} else if (url.startsWith("ispmobile://")) {
				Logger.log("ISP is not supported.");
				showMessage(AppStrings.ERROR_MESSAGE);
			} else if (url.startsWith(resultPrefix)) {
				try {
					// The whole URL is decoded from EUC-KR before parsing, so values such as
					// P_RMESG1 come back as readable text.
					url = URLDecoder.decode(url, "EUC-KR");
					Uri uri = Uri.parse(url);
					String status = uri.getQueryParameter("P_STATUS");
					String msg = uri.getQueryParameter("P_RMESG1");

					// Success needs both initData and a non-empty P_TID before the complete
					// request is sent, and a failed send shows the generic error.
					if (successStatus.equals(status)) {
						if (initData == null) {
							handled = false;
						} else {
							String token = uri.getQueryParameter("P_TID");
	
							if (TextUtils.isEmpty(token)) {
								handled = false;
							} else {
	
								if (completePayment(initData.orderId, initData.paymentId, token) == false) {
									showMessage(AppStrings.ERROR_MESSAGE);
								}
							}
						}
					} else if (cancelStatus.equals(status)) {
						// A cancel status releases resources quietly, without a dialog.
						releaseResources();
					} else {
						// Any other status shows the page's own message, or the generic error when
						// it sent none.
						if (TextUtils.isEmpty(msg)) {
							msg = AppStrings.ERROR_MESSAGE;
						}
						showMessage(msg);
					}
				} catch(Exception e) {
					// A decoding or parsing failure falls back to the generic error.
					showMessage(AppStrings.ERROR_MESSAGE);
				}
			} else if (url.startsWith(cancelUrlPrefix)) {
				// Reaching the cancel prefix shows the generic error, and dismissing that dialog
				// releases resources.
				showMessage(AppStrings.ERROR_MESSAGE);
			}
			return handled;
		}
	}

	/**
	 * Builds a root layout whose ScrollView takes all remaining height and holds a padded vertical
	 * layout containing the WebView. Its clients are attached here, and initWebView runs only once
	 * the WebView exists.
	 */
	@Override
	View createView() {
		int margin = DensityUtils.dpToPx(context, 6f);
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).setMargins(0, 0, 0, margin);
		// Converts 7 dp to pixels for the padding on each side of the content layout.
		int padding = DensityUtils.dpToPx(context, 7f);
		LinearLayout rootLayout = LayoutUtils.createLayout(context);
		
		ScrollView scrollView = new ScrollView(context);
		rootLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(padding, padding, padding, padding);

		scrollView.addView(contentLayout);

		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Password saving is turned off and zoom is allowed on the payment page.
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSupportZoom(true);
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new PaymentWebViewClient());
		contentLayout.addView(webView);

		initWebView();
		
		return rootLayout;
	}

	/**
	 * Every locally detected error ends here, and dismissing the dialog releases the view and
	 * pending dialog.
	 */
	void showMessage(String errorMsg) {
		Dialog errorDialog = ServerRequest.createErrorDialog(9000, errorMsg, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				releaseResources();
			}
		});
		errorDialog.show();
	}

	@Override
	protected void showErrorDialog(int requestCode, int status, int resultCode, String resultMsg) {
		Logger.log("onReceivedResponseWithError : (" + Integer.toString(resultCode) + ")" + resultMsg);
		
		Dialog errorDialog = ServerRequest.createErrorDialog(resultCode, resultMsg, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				releaseResources();
			}
		});
		errorDialog.show();
	}

	@Override
	protected void handleResponse(int status, ServerResponse serverResponse) {
		if (serverResponse == null) {
			// A null response still opens the error dialog, with a null message.
			showMessage((String)null);
		} else {
			int requestCode = serverResponse.getRequestCode();

			switch (requestCode) {
			case INIT_REQUEST_CODE: {
				// This local variable shadows the field and is copied into it only when valid. An
				// invalid response only logs and leaves any earlier field value in place.
				InicisInitData initData = buildInitData(serverResponse);
				if (initData != null) {
					this.initData = initData;
					
					// In test mode or for the free-mode merchant, completion is sent at once with
					// merchantId in the token slot, and no page is shown.
					if (ServerRequest.isTestMode() || freeMode.equals(this.initData.merchantId)) {
						if (completePayment(this.initData.orderId, this.initData.paymentId, this.initData.merchantId)) {
						}
					} else {
						// Otherwise the payment page is opened with the built query string, and
						// webView must already exist from createView.
						String url = baseUrl + "?" + buildPaymentParams();
						
						Logger.log("Loading Inicis WebView from " + url);
	
						webView.requestFocus();
						webView.loadUrl(url);
					}
				} else {
					Logger.log("Inicis MicroPurchase cannot initialize.");
				}
			} break;
			case COMPLETE_REQUEST_CODE:
				// Complete responses go to ServerRequest.handleResponse, and any other request
				// code goes to the base class.
				ServerRequest.handleResponse(status, serverResponse);
				break;
			default:
				super.handleResponse(status, serverResponse);
				break;
			}
		}
	}
	
	@Override
	String getCategory() {
		return AppStrings.TITLE;
	}

	@Override
	String getTitle() {
		return AppStrings.TITLE;
	}
	
	@Override
	protected boolean supportsResume() {
		return true;
	}
	
	/**
	 * Entry point of the flow; returns whether the init request was sent.
	 */
	@Override
	boolean startInitRequest() {
		return sendInitRequest();
	}
}
