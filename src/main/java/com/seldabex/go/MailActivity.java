/*
 * Shows a chat-style message thread stored in a local database and kept in step with a SOAP
 * service. On resume or pull-to-refresh, it reads the last stored message and sends its date as
 * LastMessageID with the getMessage request. getMessageResult inserts the messages parsed from the
 * JSON reply and then rebuilds the screen. Sending passes the trimmed text to sendMessage, which
 * remembers it in mEnterMessage. sendMessageResult stores that text with the server's MessageID
 * and DateTime and redraws. addMessages rebuilds the view each time: a show-more row, one date
 * header per day, then a sent or received bubble for each message.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.util.Databasehelper;
import com.seldabex.go.util.MessagesBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class MailActivity extends Activity {

	private Context mContext;
	private Databasehelper mDatabasehelper;
	private ViewGroup mContainerView;
	private Button buttonSend;
	private EditText editTextSendMsg;
	private Button mBackButton;
	/**
	 * Holds the dd-MM-yyyy keys of days that already have a header in the current rebuild;
	 * addMessages clears it first, so each redraw adds one header per day.
	 */
	private ArrayList<String> dateCheckerlist = new ArrayList<String>();
	/**
	 * Count passed to getAllMessages; it starts at 10 and grows by 10 per show-more tap, and this
	 * code never resets it.
	 */
	private int limitCounter = 10;
	/**
	 * Holds the text being sent until the send reply is parsed, because the stored record combines
	 * it with the server's id and time.
	 */
	private String mEnterMessage;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back button uses this listener; clicks from any other id do nothing.
			if (v.getId() == R.id.buttonBack) {
				MailActivity.this.finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.setPackageName(getPackageName());
		setContentView(R.layout.activity_message);
		mContext = this;
		initialize();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every later return to the screen, so the thread is fetched
		// again each time.
		callApiToGetMessages();
	}
	/**
	 * Any exception, including a failed database open, is only printed; the request may then never
	 * go out, and the pull-to-refresh indicator is not reset on that path.
	 */
	public void callApiToGetMessages() {
		try {
			mDatabasehelper.openDataBase();
			MessagesBean msgBean=mDatabasehelper.getLastMessageId();
			getMessages(msgBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void initialize() {
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView1);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						
						callApiToGetMessages();
					}
				});
		// Scrolling is done on the inner ScrollView that the pull-to-refresh wrapper holds.
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		// The helper comes from the application object, so it is shared rather than created by
		// this activity.
		mDatabasehelper = ((MyApplication) getApplication())
				.getDBHelperObject();
		mBackButton = (Button) findViewById(R.id.buttonBack);
		mBackButton.setOnClickListener(mClickListener);
		mContainerView = (ViewGroup) findViewById(R.id.message_container);
		editTextSendMsg = (EditText) findViewById(R.id.editTextSendMsg);
		buttonSend = (Button) findViewById(R.id.buttonSend);
		buttonSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty and shows a toast instead of sending.
				if (editTextSendMsg.getText().toString().trim().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							editTextSendMsg.getWindowToken(), 0);
					
					
					
					// The input field is left as is here; it is cleared only after a successful
					// send reply.
					sendMessage(editTextSendMsg.getText().toString().trim());
				} else {
					Toast.makeText(MailActivity.this,
							"Message must not blank",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Takes seconds since the epoch. Both today and the message date are formatted and re-parsed
	 * as dd-MM-yyyy to drop the time of day, so same-day dates compare as 0. A message from today
	 * gets "Today " before the day, full month name and year, with a trailing space; other days
	 * get only the date.
	 */
	private String getTimeStamp(long time) throws ParseException {

		java.util.Calendar c = java.util.Calendar.getInstance();
		Date date = new Date(time * 1000);

		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
		String nowStr = dateFormatter.format(c.getTime());
		String messageDateStr = dateFormatter.format(date);
		Date now = dateFormatter.parse(nowStr);
		Date messageDate = dateFormatter.parse(messageDateStr);
		// today
		String today = "Today ";

		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMMM-yyyy ");
		if (now.compareTo(messageDate) == 0) {
			return today + formatter.format(date);
		} else {
			return formatter.format(date);
		}

	}

	/**
	 * Send message, call send message api.
	 * 
	 * @param messageBody
	 *            :body of message
	 */
	private void sendMessage(String messageBody) {
		mEnterMessage = messageBody;
		// A missing Token is sent as an empty string, and a missing UserID is sent as null.
		SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		String apiname = "sendMessage";
		List<PropertyInfo> proplist = new ArrayList<PropertyInfo>();

		PropertyInfo authkey = new PropertyInfo();
		authkey.setName("AuthKey");

		authkey.setValue(pref.getString("Token", ""));
		authkey.setType(String.class);
		proplist.add(authkey);

		PropertyInfo userId = new PropertyInfo();
		userId.setName("UserID");
		userId.setValue(pref.getString("UserID", null));
		userId.setType(String.class);
		proplist.add(userId);

		PropertyInfo messageText = new PropertyInfo();
		messageText.setName("MessageText");
		messageText.setValue(messageBody);
		messageText.setType(String.class);
		proplist.add(messageText);
		
		// No reference to the request is kept, and nothing after this line depends on its reply.
		new SOAPcallrequest(mContext, "Sending message...", apiname, proplist,
				"SendMessage");

	}

	/**
	 * Send message result that contains MessageID and DateTime.
	 * 
	 * @param val:
	 *            String in json format.
	 */
	public void sendMessageResult(String val) {

		String dateTime;
		Log.i("Message sent", "result :" + val);
		try {
			// Expects a JSON array whose first object has MessageID and DateTime; an empty array
			// or malformed JSON reaches the JSONException branch and shows the error toast.
			JSONArray resultarray = new JSONArray(val);
			JSONObject jsonobj = resultarray.getJSONObject(0);
			if (jsonobj.has("MessageID")) {
				SharedPreferences pref = getSharedPreferences(
						"pref", Context.MODE_PRIVATE);
				try {
					Log.e("Date", "Date: " + jsonobj.getString("DateTime"));
					dateTime = jsonobj.getString("DateTime");

					// Combines the server id, the saved UserID parsed as an int (default "0"), the
					// constant 1, the remembered text and DateTime converted to seconds. A
					// non-numeric UserID throws NumberFormatException, which is only printed, so
					// nothing is stored or redrawn.
					MessagesBean messageBean = new MessagesBean(
							jsonobj.getInt("MessageID"), Integer.valueOf(pref
									.getString("UserID", "0")), 1, mEnterMessage,
							strDateToUnixTimestamp(dateTime));
					Log.e("Date", "Date: " + jsonobj.getString("DateTime"));
					mDatabasehelper = ((MyApplication) ((Activity) mContext)
							.getApplication()).getDBHelperObject();
					mDatabasehelper.insertMessage(messageBean);
					editTextSendMsg.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							editTextSendMsg.getWindowToken(), 0);
					// Redraws everything from the database. addMessages only scrolls while
					// limitCounter is 10, so the sendScroll after it brings the new message into
					// view when more pages are shown.
					addMessages();
					sendScroll();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {

				Toast.makeText(mContext, "Error Msg",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			Toast.makeText(mContext, "Error Msg", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Api call to get messages.
	 * 
	 * @param lastMessageBean
	 *            : last stored message; its date (or id) is sent as
	 *            LastMessageID, "0" if it has no date.
	 */
	private void getMessages(MessagesBean lastMessageBean) {
		SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);

		String apiname = "getMessage";
		List<PropertyInfo> proplist = new ArrayList<PropertyInfo>();

		PropertyInfo authkey = new PropertyInfo();
		authkey.setName("AuthKey");

		authkey.setValue(pref.getString("Token", ""));
		authkey.setType(String.class);
		proplist.add(authkey);

		PropertyInfo userId = new PropertyInfo();
		userId.setName("UserID");
		userId.setValue(pref.getString("UserID", null));
		userId.setType(String.class);
		proplist.add(userId);

		// "0" is sent as is when the stored date is "0". Otherwise the seconds string is formatted
		// in the default time zone; for example, "86400" becomes "01/02/1970 00:00:00" under UTC.
		String date = "0";
		try {
			if (!lastMessageBean.getDate().equalsIgnoreCase("0")) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"MM/dd/yyyy HH:mm:ss");

				date = simpleDateFormat.format(Long.valueOf(lastMessageBean
						.getDate()) * 1000);
				Log.e("log_tag", "Date: " + date);
			}
		} catch (Exception e) {
			// A null or non-numeric date lands here, and the message id is sent instead.
			date = lastMessageBean.getId() + "";
		}
		PropertyInfo lastmessageid = new PropertyInfo();
		lastmessageid.setName("LastMessageID");
		lastmessageid.setValue(date);
		lastmessageid.setType(String.class);
		proplist.add(lastmessageid);
		new SOAPcallrequest(mContext, "Getting all messages...",
				apiname, proplist, "GetMessages");
	}

	/**
	 * Get all messages result in json string from getmessages api. After parse
	 * each object of messages store it to database.
	 * 
	 * @param val
	 *            :json string.
	 */
	public void getMessageResult(String val) {
		Log.e("api", val);
		List<MessagesBean> messagelist = new ArrayList<MessagesBean>();
		try {
			// Stops the refresh indicator before parsing, so it also stops when the reply is
			// malformed JSON.
			mPullRefreshScrollView.onRefreshComplete();
			JSONObject jsonObjReply = new JSONObject(val);
			if (jsonObjReply.has("Messages")) {
				JSONArray msgArry;
				msgArry = jsonObjReply.getJSONArray("Messages");
				// Missing or null fields fall back to 0 for MessageID and Sender and to null for
				// Text and the date; the date is read from the key "DsteTime" exactly.
				for (int i = 0; i < msgArry.length(); i++) {
					JSONObject jsonobj = msgArry.getJSONObject(i);
					MessagesBean message = new MessagesBean();
					message.setId(jsonobj.isNull("MessageID") ? 0 : jsonobj
							.getInt("MessageID"));
					message.setSender(jsonobj.isNull("Sender") ? 0 : jsonobj
							.getInt("Sender"));
					message.setText(jsonobj.isNull("Text") ? null : jsonobj
							.getString("Text"));
					message.setDate(jsonobj.isNull("DsteTime") ? null
							: strDateToUnixTimestamp(jsonobj
									.getString("DsteTime")));
					// Every fetched message gets flag 1, the same value sendMessageResult passes.
					message.setReadflag(1);
					messagelist.add(message);
				}
				if (messagelist.size() > 0) {
					mDatabasehelper = ((MyApplication) ((Activity) mContext)
							.getApplication()).getDBHelperObject();
					// Messages are inserted one by one; what happens to a repeated id is up to
					// insertMessage.
					for (MessagesBean msgbean : messagelist) {
						mDatabasehelper.insertMessage(msgbean);
					}

				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Runs even after a parse failure or an empty reply, so the screen shows whatever the
		// database holds.
		addMessages();
	}

	/**
	 * Rebuilds the whole thread: it clears the date keys and all child views, adds the show-more
	 * row first, then draws the messages that getAllMessages returns for limitCounter, in that
	 * order.
	 */
	private void addMessages() {
		dateCheckerlist.clear();
		mContainerView.removeAllViews();
		addshowMoreView();
		mDatabasehelper = ((MyApplication) ((Activity) mContext)
				.getApplication()).getDBHelperObject();
		List<MessagesBean> Messagelist = mDatabasehelper
				.getAllMessages(limitCounter);
		for (MessagesBean msg : Messagelist) {
			setMessageInList(msg);
		}
		// Only the first page scrolls to the bottom; after a show-more tap the view is left where
		// it is.
		if (limitCounter == 10){
			sendScroll();
		}
	}

	/**
	 * Sleeps 100 ms on a new thread, then posts fullScroll through a Handler created on the
	 * calling UI thread. The delay gives the newly added views a chance to be laid out before the
	 * scroll.
	 */
	private void sendScroll() {

		final Handler handler = new Handler();
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
					mScrollView.fullScroll(View.FOCUS_DOWN);
				}
				});
			}
		});
		th.start();
	}
	private void addshowMoreView() {
		ViewGroup container = (ViewGroup) LayoutInflater.from(mContext)
				.inflate(R.layout.show_more_messages, mContainerView, false);
		TextView showmore = (TextView) container
				.findViewById(R.id.textviewShowMore);

		showmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap raises the count by ten and redraws everything, e.g. 10 to 20 to 30.
				limitCounter += 10;
				addMessages();
			}
		});
		mContainerView.addView(container);
	}

	private void setMessageInList(MessagesBean msg) {
		// getDate must hold seconds as a number string; the day key is that time in dd-MM-yyyy
		// form.
		Date date = new Date(Long.valueOf(msg.getDate()) * 1000);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		// The first message of each day adds a header. The key is recorded only after the header
		// is added, so if the header fails, the next message of that day tries again.
		if (!dateCheckerlist.contains(simpleDateFormat.format(date))) {
			// Date Stamp

			try {
				adddateStamp(getTimeStamp(Long.valueOf(msg.getDate())));
				dateCheckerlist.add(simpleDateFormat.format(date));
			} catch (NumberFormatException e) {

				e.printStackTrace();
			} catch (ParseException e) {

				e.printStackTrace();
			}
		}
		SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		// Msg Stamp
		if (msg.getSender() == Integer.valueOf(pref.getString("UserID", "0"))) {
			addMsgSent(msg.getText());
		} else {
			addMsgRecieved(msg.getText());
		}
	}

	private void adddateStamp(String dateAdd) {

		ViewGroup container = (ViewGroup) LayoutInflater.from(mContext)
				.inflate(R.layout.custom_date_view, mContainerView, false);
		((TextView) container.findViewById(R.id.date)).setText(dateAdd);
		// Views are inflated unattached and then appended, so headers and bubbles appear in call
		// order.
		mContainerView.addView(container);
	}

	private void addMsgSent(String text) {
		ViewGroup container = (ViewGroup) LayoutInflater.from(mContext)
				.inflate(R.layout.custom_message_sent_view, mContainerView,
						false);
		((TextView) container.findViewById(R.id.msg_sent)).setText(text);
		mContainerView.addView(container);
	}

	private void addMsgRecieved(String text) {
		ViewGroup container = (ViewGroup) LayoutInflater.from(mContext)
				.inflate(R.layout.custom_message_recieved_view, mContainerView,
						false);
		((TextView) container.findViewById(R.id.msg_recieved)).setText(text);
		mContainerView.addView(container);
	}

	/**
	 * Parses MM/dd/yyyy HH:mm:ss in the default time zone and returns whole seconds as a string;
	 * for example, "01/02/1970 00:00:00" under UTC gives "86400".
	 */
	static String strDateToUnixTimestamp(String time) {
		DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Date to Timestamp
		return String.valueOf(date.getTime() / 1000);
	}

	/**
	 * Returns today as dd-MM-yyyy; the parse and re-format round trip gives the same string as
	 * formatting directly.
	 */
	public static String getCurrentTime() throws ParseException {
		java.util.Calendar c = java.util.Calendar.getInstance();
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
		Date d = dateFormatter.parse(dateFormatter.format(c.getTime()));
		return dateFormatter.format(d);
	}

	/**
	 * Uses the same pattern as strDateToUnixTimestamp but returns the Date. On a parse failure the
	 * error is printed and null is returned, so the declared ParseException is never thrown from
	 * here.
	 */
	public static Date getTime(String time) throws ParseException {
		DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

}
