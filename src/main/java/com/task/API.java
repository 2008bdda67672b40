/*
 * Builds each server request from Server plus a path. GET calls put their arguments in the query
 * string and start a Task, while POST calls put them in name-value pairs and start a TaskPost.
 * Before most calls the stored uid and token are copied from SharedPreference into static
 * TaskHttpUtil fields, which every later request shares. The type string given to each task comes
 * back to the listener, so one listener can tell replies apart.
 */
package com.task;

import android.content.Context;

import com.cicue.tools.Logger;
import com.cicue.tools.SharedPreference;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class API {

	/** 服务器，可由系统属性 ddbiaoshi.server 改指 **/
	public static final String Server = System.getProperty("ddbiaoshi.server", "http://api.app.example/app-api/");

	/** 接口后缀 **/
	public static final String DO = ".do?";

	/**
	 * Tag for every URL these methods log.
	 */
	private static final String mTag = "ddbaobiao";

	/**
	 * 手机验证码
	 */
	public static void getPhoneCode(Context context, Task.DataListener listener, String phone, String type) {
		// The reply type is always "code", whatever type is passed; the type argument only goes
		// into the query.
		String url = Server + "common/getverificationcode.do?phone=" + phone + "&type=" + type;
		Logger.i(mTag, url);
		// No uid or token is copied here, so TaskHttpUtil keeps whatever values an earlier call
		// set.
		new Task(context, listener, "code").execute(url);
	}

	/**
	 * 文件上传地址
	 */
	public static String postFileuplod() {
		// No request is started; only the URL is built, logged and returned.
		String url = Server + "common/fileupload.do?";
		Logger.i(mTag, url);
		return url;
	}

	/**
	 * 获取消息列表
	 */
	public static void getMessage(Context context, Task.DataListener listener, String start, String limit) {
		String url = Server + "common/getmessages.do?start=" + start + "&limit=" + limit;
		Logger.i(mTag, url);
		// Refreshed from stored preferences on each call, with an empty string used when nothing
		// is stored.
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new Task(context, listener, "message").execute(url);
	}

	/**
	 * 获取任务列表
	 */
	public static void getTasklist(Context context, Task.DataListener listener, String start, String limit) {
		String url = Server + "common/gettasklist.do?start=" + start + "&limit=" + limit;
		Logger.i(mTag, url);
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		// Logs the uid being sent, next to the URL.
		Logger.i(mTag, TaskHttpUtil.uid);
		new Task(context, listener, "tasklist").execute(url);
	}

	/**
	 * 补充车辆信息
	 */
	public static void notecarinfo(Context context, TaskPost.DataListenerPost listener, String taskeid, String plateno,
			String brand, String name, String insurance, String maintainrecord, String lastrepairtime, String biaozhuid, String dipanhao) {
		// The fields go in the POST body rather than in the URL.
		String url = Server + "common/notecarinfo.do?";
		Logger.i(mTag, url);
		ArrayList<BasicNameValuePair> bodyParams = new ArrayList<BasicNameValuePair>();
		bodyParams.add(new BasicNameValuePair("taskeid", taskeid));
		bodyParams.add(new BasicNameValuePair("plateno", plateno));
		bodyParams.add(new BasicNameValuePair("brand", brand));
		bodyParams.add(new BasicNameValuePair("name", name));
		bodyParams.add(new BasicNameValuePair("insurance", insurance));
		bodyParams.add(new BasicNameValuePair("maintainrecord", maintainrecord));
		bodyParams.add(new BasicNameValuePair("lastrepairtime", lastrepairtime));
		bodyParams.add(new BasicNameValuePair("biaozhuid", biaozhuid));
		// The dipanhao argument is sent under the key chassisNo.
		bodyParams.add(new BasicNameValuePair("chassisNo", dipanhao));
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new TaskPost(context, listener, bodyParams, "notecarinfo").execute(url);
	}

	/**
	 * 获取车辆信息
	 */
	public static void carinfo(Context context, Boolean showDialog, Task.DataListener listener, String plate) {
		String url = Server + "common/carinfo.do?plateno=" + plate;
		Logger.i(mTag, url);
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		// showDialog is unboxed for the boolean constructor, so a null Boolean throws
		// NullPointerException here.
		new Task(context, showDialog, listener, "carinfo").execute(url);
	}

	/**
	 * 获取评价的内容
	 */
	public static void getevaluatelist(Context context, Task.DataListener listener, String start, String limit,
			String baobiaoid, String baobiaotype) {
		// Parameters are joined in a fixed order; for example, start 0 and limit 10 give
		// ...?start=0&limit=10&baobiaoid=...&baobiaotype=....
		String url = Server + "common/getevaluatelist.do?start=" + start + "&limit=" + limit + "&baobiaoid=" + baobiaoid
				+ "&baobiaotype=" + baobiaotype;
		Logger.i(mTag, url);
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new Task(context, listener, "getevaluatelist").execute(url);
	}

	/**
	 * 获取开机广告
	 */
	public static void getstartimage(Context context, Task.DataListener listener) {
		String url = Server + "common/getstartimage.do?";
		Logger.i(mTag, url);
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new Task(context, listener, "getstartimage").execute(url);
	}

	/**
	 * 获取版本数据
	 */
	public static void getLastVersion(Context context, Task.DataListener listener) {
		// Same URL as getLastVersionAuto; only the reply type differs, and here it is lastversion.
		String url = Server + "common/getlastversion.do?";
		Logger.i(mTag, url);
		new Task(context, listener, "lastversion").execute(url);
	}

	/**
	 * 获取版本数据(自动检查)
	 */
	public static void getLastVersionAuto(Context context, Task.DataListener listener) {
		String url = Server + "common/getlastversion.do?";
		Logger.i(mTag, url);
		// Tagged lastversionauto so a listener that handles both calls can tell which one
		// answered.
		new Task(context, listener, "lastversionauto").execute(url);
	}

	/**
	 * 获取任务信息
	 */
	public static void gettask(Context context, Boolean Dialog, Task.DataListener listener, String id) {
		String url = Server + "common/gettask.do?id=" + id;
		Logger.i(mTag, url);
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new Task(context, Dialog, listener, "gettask").execute(url);
	}

	/**
	 * 所有码表数据
	 */
	public static void getcode(Context context, Boolean Dialog, Task.DataListener listener) {
		// Sent without copying uid or token. The splash screen reads the array under "3" from this
		// reply.
		String url = Server + "common/getcode.do?";
		Logger.i(mTag, url);
		new Task(context, Dialog, listener, "getcode").execute(url);
	}

	/**
	 * 获取镖车的位置
	 */
	public static void getlocation(Context context, Boolean Dialog, Task.DataListener listener, String biaocheid) {
		// This path is under biaoshi/ rather than common/.
		String url = Server + "biaoshi/getlocation.do?biaocheid=" + biaocheid;
		Logger.i(mTag, url);
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new Task(context, Dialog, listener, "getlocation").execute(url);
	}

	/**
	 * 任务操作
	 */
	public static void taskoper(Context context, TaskPost.DataListenerPost listener, String taskid, String oper, String reasion,
			String reasiondesc, String paytype, String price) {
		// Under biaozhu/, which no other call here uses.
		String url = Server + "biaozhu/taskoper.do?";
		Logger.i(mTag, url);
		ArrayList<BasicNameValuePair> bodyParams = new ArrayList<BasicNameValuePair>();
		bodyParams.add(new BasicNameValuePair("taskid", taskid));
		bodyParams.add(new BasicNameValuePair("oper", oper));
		// Keys are sent exactly as written, including reasion and reasiondesc.
		bodyParams.add(new BasicNameValuePair("reasion", reasion));
		bodyParams.add(new BasicNameValuePair("reasiondesc", reasiondesc));
		bodyParams.add(new BasicNameValuePair("paytype", paytype));
		bodyParams.add(new BasicNameValuePair("price", price));
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new TaskPost(context, listener, bodyParams, "taskoper").execute(url);
	}

	/**
	 * 修改密码
	 */
	public static void changepwd(Context context, TaskPost.DataListenerPost listener, String old, String newpwd) {
		String url = Server + "biaoshi/changepwd.do?";
		Logger.i(mTag, url);
		ArrayList<BasicNameValuePair> bodyParams = new ArrayList<BasicNameValuePair>();
		// The old and new passwords go under the keys oripassword and newpassword.
		bodyParams.add(new BasicNameValuePair("oripassword", old));
		bodyParams.add(new BasicNameValuePair("newpassword", newpwd));
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new TaskPost(context, listener, bodyParams, "changepwd").execute(url);
	}

	/**
	 * 修改服务信息
	 */
	public static void changeinfo(Context context, TaskPost.DataListenerPost listener, String service) {
		String url = Server + "biaoshi/changeinfo.do?";
		Logger.i(mTag, url);
		ArrayList<BasicNameValuePair> bodyParams = new ArrayList<BasicNameValuePair>();
		// serviceinfo is the same field that the user-info reply returns and that
		// PersionInfoActivity keeps in MainApplication.personInfo.
		bodyParams.add(new BasicNameValuePair("serviceinfo", service));
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new TaskPost(context, listener, bodyParams, "changeinfo").execute(url);
	}

	/**
	 * 忘记密码
	 */
	public static void forgetpassword(Context context, TaskPost.DataListenerPost listener, String idcard, String phone,
			String verificationcode, String password) {
		// All four values go in the POST body under the keys shown.
		String url = Server + "biaoshi/forgetpassword.do?";
		Logger.i(mTag, url);
		ArrayList<BasicNameValuePair> bodyParams = new ArrayList<BasicNameValuePair>();
		bodyParams.add(new BasicNameValuePair("idcard", idcard));
		bodyParams.add(new BasicNameValuePair("phone", phone));
		bodyParams.add(new BasicNameValuePair("verificationcode", verificationcode));
		bodyParams.add(new BasicNameValuePair("password", password));
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new TaskPost(context, listener, bodyParams, "forgetpassword").execute(url);
	}

	/**
	 * 登录
	 */
	public static void userlogin(Context context, Boolean Dialog, Task.DataListener listener, String phone, String password) {
		// Phone and password both travel in the query string of this GET, and no uid or token is
		// copied before it.
		String url = Server + "biaoshi/userlogin.do?phone=" + phone + "&password=" + password;
		// 日志中不输出密码
		Logger.i(mTag, Server + "biaoshi/userlogin.do?phone=" + phone);
		new Task(context, Dialog, listener, "userlogin").execute(url);
	}

	/**
	 * 获取用户信息
	 */
	public static void getuserinfo(Context context, Boolean Dialog, Task.DataListener listener) {
		String url = Server + "biaoshi/getuserinfo.do?";
		Logger.i(mTag, url);
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		// PersionInfoActivity calls this with Dialog false and reads retcode, photo, name, level,
		// phone, carnum, plateno and serviceinfo from the reply.
		new Task(context, Dialog, listener, "getuserinfo").execute(url);
	}

	/**
	 * 抢任务
	 */
	public static void robtask(Context context, TaskPost.DataListenerPost listener, String id) {
		String url = Server + "biaoshi/robtask.do?";
		Logger.i(mTag, url);
		ArrayList<BasicNameValuePair> bodyParams = new ArrayList<BasicNameValuePair>();
		bodyParams.add(new BasicNameValuePair("taskid", id));
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		// The task id itself is passed as the reply type, so the listener receives the id back
		// instead of a fixed tag.
		new TaskPost(context, listener, bodyParams, id).execute(url);
	}

	/**
	 * 位置上报
	 */
	public static void location(Context context, TaskPost.DataListenerPost listener, String id, String latitude,
			String logtitude) {
		String url = Server + "biaoshi/location.do?";
		Logger.i(mTag, url);
		ArrayList<BasicNameValuePair> bodyParams = new ArrayList<BasicNameValuePair>();
		bodyParams.add(new BasicNameValuePair("id", id));
		bodyParams.add(new BasicNameValuePair("latitude", latitude));
		// The logtitude argument is sent as longitude.
		bodyParams.add(new BasicNameValuePair("longitude", logtitude));
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new TaskPost(context, listener, bodyParams, "location").execute(url);
	}

	/**
	 * 附近任务
	 */
	public static void tasks(Context context, Boolean Dialog, Task.DataListener listener, String latitude, String longtitude) {
		// The coordinates are strings and are concatenated as given.
		String url = Server + "biaoshi/tasks.do?latitude=" + latitude + "&longitude=" + longtitude;
		Logger.i(mTag, url);
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new Task(context, Dialog, listener, "tasks").execute(url);
	}
	
	/**
	 * 获取系统设定的工作范围
	 */
	public static void getScope(Context context, Boolean Dialog, Task.DataListener listener){
		// This path sits directly under Server, with no common/ or biaoshi/ prefix.
		String url = Server + "getScope.do?";
		Logger.i(mTag, url);
		TaskHttpUtil.uid = (String) SharedPreference.get(context, "uid", "");
		TaskHttpUtil.token = (String) SharedPreference.get(context, "token", "");
		new Task(context, Dialog, listener, "getScope").execute(url);
	}
}
