/*
 * Loads one detail record from one of several server endpoints and shows its HTML body in a
 * WebView with its title in the header. Which endpoints are called depends on which ids and which
 * type arrive in the launching intent's extras. initUI starts one asynchronous request for each of
 * them. Each success handler sets the header title and passes the body to setWebViewContent, which
 * wraps it in a fixed page template. A 501 reply to the text-based requests clears the saved login
 * and restarts at LoginActivity, and type H also adds a button that fetches a phone number for the
 * dialer.
 */
package com.welvoro.cdm.main_home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.AgreementBean;
import com.welvoro.cdm.bean.BannerXiangqingBean;
import com.welvoro.cdm.bean.CommonProblemXiangqingBean;
import com.welvoro.cdm.bean.MessageBean;
import com.welvoro.cdm.bean.PlatformBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.main_home.model.TextContentModel;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 展示消息详情的webView
 */
public class WebDetailActivity extends BaseActivity {

	/**
	 * Header title of the loaded record; each successful handler overwrites it.
	 */
	private String title = "";
	/**
	 * Only fetchData stores the body here; the other handlers pass theirs straight to the WebView.
	 */
	private String content = "";
	private WebView mWebView;
	/**
	 * initUI needs all five keys present with non-null values, since it calls equals on each one;
	 * an empty string means not given.
	 */
	private Bundle bundle;
	private String proId,banId,mesId,contentId; //接收的id，拿此id查询对应详情
	private TextView tvCall;
	private String type;//需要显示的协议的类型。 H（拨打电话）、W（普通web显示，id:取值contentId）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vocation_knowledge_detail);
		initUI();
	}

	@Override
	protected void initUI() {
		mWebView = findViewById(R.id.web_view);
		// Lets the WebView honor the viewport meta tag that setWebViewContent puts in the page.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		tvCall = findViewById(R.id.tv_call);

		bundle = getIntent().getExtras();
		proId = bundle.getString("proId");
		banId = bundle.getString("banId");
		type = bundle.getString("type");
		mesId = bundle.getString("mesId");
		contentId = bundle.getString("contentId");
		// The id checks are independent, so a launch carrying several non-empty ids starts several
		// requests, and the last reply to arrive sets the title and page.
		if (!proId.equals("")) {
			fetchData(proId);
		}

		if (!banId.equals("")) {
			fetchBanidData(banId);
		}
		if(!type.equals("")){
			// Type W loads by contentId and returns early, so a mesId passed alongside it is never
			// fetched.
			if(type.equals("W")){

				selectByIdAndSkipType();
				return;
			}else{
				// Any other non-empty type is sent as the agreement type, and mesId is still
				// checked afterwards.
				fetchTypeData(type);
				if (type.equals("H")){
					// For H the button appears at once; the phone number is only requested when it
					// is tapped.
					tvCall.setVisibility(View.VISIBLE);
					tvCall.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getPhoneData();
						}
					});
				}
			}

		}
		if (!mesId.equals("")) {
			fetchMesIdData(mesId);
		}
	}

	/**
	 * Posts proId through OkGo; JsonCallBack delivers a parsed CommonProblemXiangqingBean, and a
	 * success code puts its title in the header and its content in the WebView.
	 */
	private void fetchData(String values) {
		showProgressWithMsg("正在加载中");
		PostRequest<CommonProblemXiangqingBean> postRequest = OkGo.<CommonProblemXiangqingBean>post("http://charge-api.example" + Constant.SHOW_PROBLEM_ENTITY)
				.params("proId", values);
		postRequest.execute(new JsonCallBack<CommonProblemXiangqingBean>(){
			@Override
			public void onSuccess(Response<CommonProblemXiangqingBean> response) {
				disMisDialog();
				try {
					// A substring test, so "200" passes, as does any code that contains those
					// three digits.
					if (response.body().getCode().contains("200")) {
						title=response.body().getData().getProTitle();
						setHeaderTitle(title);
						content=response.body().getData().getProContent();
						setWebViewContent(content);
					} else {
						toast(response.body().getMsg());
					}
				} catch (Exception e) {
					// A null body or a missing field throws into here, and the screen keeps
					// whatever it showed before, with the dialog already dismissed.
					Log.getStackTraceString(e);
				}
			}

			@Override
			public void onError(Response<CommonProblemXiangqingBean> response) {
				// The dialog is dismissed on failure too; the toast only appears if the error
				// response still carries a parsed body.
				super.onError(response);
				disMisDialog();
				try {
					toast(response.body().getMsg());
				} catch (Exception e) {
					Log.getStackTraceString(e);
				}
			}
		});
	}

	/**
	 * Same flow as fetchData for the banner endpoint keyed by banId, except that the body is not
	 * kept in content.
	 */
	private void fetchBanidData(String values) {
		showProgressWithMsg("正在加载中");
		PostRequest<BannerXiangqingBean> postRequest = OkGo.<BannerXiangqingBean>post("http://charge-api.example" + Constant.SHOW_BANNER_ENTITY)
				.params("banId", values);
		postRequest.execute(new JsonCallBack<BannerXiangqingBean>(){
			@Override
			public void onSuccess(Response<BannerXiangqingBean> response) {
				disMisDialog();
				try {
					if (response.body().getCode().contains("200")) {
						title=response.body().getData().getTitle();
						setHeaderTitle(title);
						setWebViewContent(response.body().getData().getContent());
					} else {
						toast(response.body().getMsg());
					}
				} catch (Exception e) {
					Log.getStackTraceString(e);
				}

			}

			@Override
			public void onError(Response<BannerXiangqingBean> response) {
				super.onError(response);
				disMisDialog();
				try {
					toast(response.body().getMsg());
				} catch (Exception e) {
					Log.getStackTraceString(e);
				}
			}
		});
	}

	/**
	 * Posts the saved token with mesId through the inherited Post helper; the raw text reply is
	 * parsed with fastjson, and only its data field is mapped to MessageBean.DataBean.
	 */
	private void fetchMesIdData(String values) {
		showProgressWithMsg("正在加载中");
		RequestParams params = new RequestParams();
		params.add("token", LocalSaveUtils.getKey2Value(WebDetailActivity.this, "token"));
		params.add("mesId", values);
		Post("https://charge-api.example"+ Constant.SHOW_MESSAGE_ENTITY, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode,
										  Header[] headers, String responseString,
										  Throwable throwable) {
						disMisDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						disMisDialog();
						try {
							JSONObject jsonObject = JSON
									.parseObject(responseString);
							// Codes are compared exactly here: 200 shows the message, 501 logs the
							// user out, and any other code is shown as a toast of msg.
							if (jsonObject.getString("code").equals("200")) {
								MessageBean.DataBean bean = JSON
										.parseObject(
												jsonObject.getString("data"),
												MessageBean.DataBean.class);
								title=bean.getMesTitle();
								setHeaderTitle(title);
								setWebViewContent(bean.getMesContent());
							} else if (jsonObject.getString("code").equals("501")) {
								toast(jsonObject.getString("msg"));
								// Both the saved values and the saved password are cleared before
								// leaving, so LoginActivity starts without stored credentials.
								LocalSaveUtils
										.clear(WebDetailActivity.this);
								LocalSaveUtils
										.clearpassword(WebDetailActivity.this);
								Intent intent = new Intent(
										WebDetailActivity.this,
										LoginActivity.class);
								// CLEAR_TASK with NEW_TASK empties the back stack so Back cannot
								// return here, and finish ends this activity as well.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
							} else {
								toast(jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							Log.getStackTraceString(e);
						}

					}

				});
	}

	/**
	 * Sends type as the agreement type with no token; unlike fetchMesIdData, the whole reply is
	 * mapped to AgreementBean, and the title and body are read from its data.
	 */
	private void fetchTypeData(String values) {
		showProgressWithMsg("正在加载中");
		RequestParams params = new RequestParams();
		params.add("type",values);
		Post("http://charge-api.example"+ Constant.SHOW_AGREEMENT_ENTITY, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode,
										  Header[] headers, String responseString,
										  Throwable throwable) {
						disMisDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						disMisDialog();
						try {
							JSONObject jsonObject = JSON
									.parseObject(responseString);
							if (jsonObject.getString("code").equals("200")) {
								AgreementBean bean = JSON.parseObject(responseString, AgreementBean.class);
								title=bean.getData().getTitle();
								setHeaderTitle(title);
								setWebViewContent(bean.getData().getContent());
							} else if (jsonObject.getString("code").equals("501")) {
								toast(jsonObject.getString("msg"));
								LocalSaveUtils
										.clear(WebDetailActivity.this);
								LocalSaveUtils
										.clearpassword(WebDetailActivity.this);
								Intent intent = new Intent(
										WebDetailActivity.this,
										LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
							} else {
								toast(jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							Log.getStackTraceString(e);
						}

					}

				});
	}

	/**
	 * Appends the server HTML after a fixed head and empty title and content divs, all inside one
	 * html element, then loads the resulting string into the WebView.
	 */
	private void setWebViewContent(String data) {
		String temp = "<html>\n" +
				"\n" +
				"\t<head>\n" +
				"\t\t<meta charset=\"utf-8\">\n" +
				"\t\t<title></title>\n" +
				"\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1,maximum-scale=1,user-scalable=no\">\n" +
				"\t\t<style>\n" +
				"\t\t\t#content {\n" +
				"\t\t\t\tmargin-top: 2px;\n" +
				"\t\t\t\tpadding-left: 8px;\n" +
				"\t\t\t\tpadding-right: 8px;\n" +
				"\t\t\t\tfont-size: 16px;\n" +
				"\t\t\t\tline-height: 180%;\n" +
				"\t\t\t\tword-break: break-all;\n" +
				"\t\t\t}\n" +
				"\n" +
				"\t\t\t#content img {\n" +
				"\t\t\t\tmax-width: 100%%;\n" +
				"\t\t\t\twidth: 100%%;margin-bottom: 10px;text-align: center\n" +
				"\t\t\t}\n" +
				"\t\t\t#content {\n" +
				"\t\t\t\tpadding-top: 2px;\n" +
				"\t\t\t}\n" +
				"\t\t\t#newsReadNumber {\n" +
				"\t\t\t\tcolor: grey;\n" +
				"\t\t\t}\n" +
				"\t\t</style>\n" +
				"\t</head>\n" +
				"\n" +
				"\t<body>\n" +
				"\t\t<div class=\"mui-content\">\n" +
				"\t\t\t<div style=\"text-align: center;padding: 10px 10%% 1px 10%%;margin-bottom:10px;\">\n" +
				"\t\t\t\t<h3 style=\"line-height: 30px;font-size: 23px;\" id=\"newsTitle\"></h3>\n" +
				"\t\t\t\t<div id=\"newsTimes\"></div>\n" +
				"\t\t\t\t<div id=\"newsReadNumber\"></div>\n" +
				"\t\t\t</div>\n" +
				"\t\t\t<div id=\"content\">\n" +
				"\n" +
				"\t\t\t</div>\n" +
				"\t\t</div>\n" +
				data + "</html>";
		// Each img tag gets an inline style that caps its width at the page width, with auto
		// height to keep its proportions, so wide images do not force sideways scrolling.
		temp = temp.replace("<img", "<img style=\"display:        ;max-width:100%;;height:auto;\"");
		String mimeType = "text/html";
		String encoding = "utf-8";
		// With a null base URL, relative links and image paths in the body have nothing to resolve
		// against, so the body needs absolute URLs to load its images.
		mWebView.loadDataWithBaseURL(null, temp, mimeType, encoding, null);
	}

	/**
	 * Runs when the call button is tapped; asks the platform endpoint for a phone number and, on a
	 * success code, opens the dialer with it, doing nothing on other codes.
	 */
	public void getPhoneData() {
		PostRequest<PlatformBean> postRequest = OkGo.<PlatformBean>post("http://charge-api.example" + Constant.GET_PLATFORM_ENTITY);
		postRequest.execute(new JsonCallBack<PlatformBean>() {
			@Override
			public void onSuccess(Response<PlatformBean> response) {
				try {
					if (response.body().getCode().contains("200")) {
						Intent intent = new Intent();//创建打电话的意图
						// ACTION_DIAL only fills the number into the dialer and the user still
						// presses call, so no call permission is needed.
						intent.setAction(Intent.ACTION_DIAL);//设置打电话的动作
						intent.setData(Uri.parse("tel:" +  response.body().getData().getMobile()));//设置拨打的号码
						startActivity(intent);//开启打电话的意图
					}
				} catch (Exception e) {
					Log.getStackTraceString(e);
				}
			}

			@Override
			public void onError(Response<PlatformBean> response) {
				super.onError(response);
				disMisDialog();
				try {
					toast(response.body().getMsg());
				} catch (Exception e) {
					Log.getStackTraceString(e);
				}
			}
		});
	}

	/**
	 * 普通的显示web
	 */
	private void selectByIdAndSkipType(){
		showProgressWithMsg("正在加载中");
		RequestParams params = new RequestParams();
		// skipType is fixed at 2 and the record id comes from the contentId extra; unlike the
		// other loaders, this request is a GET through the inherited Get helper.
		params.add("skipType", "2");
		params.add("id", contentId);
		Get("http://charge-api.example/Charge/advert/selectByIdAndSkipType", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						disMisDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseString) {

						disMisDialog();
						try {
							JSONObject jsonObject = JSON.parseObject(responseString);
							Log.e("查看静态内容",jsonObject.toString());

							if (jsonObject.getString("code").equals("200")) {

								// The whole reply maps to TextContentModel, and the HTML body is
								// the nested data field of its data object.
								TextContentModel model = JSON.parseObject(responseString, TextContentModel.class);
								title=model.getData().getTitle();
								setHeaderTitle(title);
								setWebViewContent(model.getData().getData());

							}else if (jsonObject.getString("code").equals("501")) {
								// Same logout path as fetchMesIdData: clear saved login data and
								// password, then start LoginActivity on a fresh task and finish.
								toast(jsonObject.getString("msg"));
								LocalSaveUtils.clear(WebDetailActivity.this);
								LocalSaveUtils.clearpassword(WebDetailActivity.this);
								Intent intent = new Intent(WebDetailActivity.this,LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
							} else {
								toast(jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							Log.getStackTraceString(e);
						}
					}
				});
	}
}
