package com.seldabex.go;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.seldabex.go.apicall.SOAPcallrequestUpsync;
import com.seldabex.go.util.Databasehelper;
import com.seldabex.go.util.MessagesBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches messages newer than the last stored one, stores them and refreshes the news badge.
 * Building an instance starts the request at once.
 */
public class UpdateMessageCounter {
    Context mContext = null;
    private String NAMESPACE = "http://ws.nutritrack.example/";
    private String URL = "https://ws.nutritrack.example/GoService.asmx";
    private String SOAP_ACTION = "http://ws.nutritrack.example/Authenticate";
    private String METHOD_NAME = "Authenticate";
    List<PropertyInfo> mPropertyInfosList = new ArrayList<PropertyInfo>();
    private Databasehelper mDatabasehelper;

    public UpdateMessageCounter(Context cntxt) {
        this.mContext = cntxt;
        callApiToGetMessages();
    }

    public void callApiToGetMessages() {
        // The helper comes from the application object, so mContext must belong to a MyApplication
        // app or this cast fails.
        mDatabasehelper = ((MyApplication) mContext.getApplicationContext()).getDBHelperObject();
        MessagesBean messagesBean= mDatabasehelper.getLastMessageId();
        getMessages(messagesBean);
    }

    private void getMessages(MessagesBean messagesBean) {
        SharedPreferences prefs = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        PropertyInfo mPropertyInfo = new PropertyInfo();
        mPropertyInfo.setName("AuthKey");
        mPropertyInfo.setValue(prefs.getString("Token", ""));
        mPropertyInfo.setType(String.class);
        mPropertyInfosList.add(mPropertyInfo);

        mPropertyInfo = new PropertyInfo();
        mPropertyInfo.setName("UserID");
        // Token falls back to an empty string when absent and UserID falls back to null. Both are
        // sent unchanged.
        mPropertyInfo.setValue(prefs.getString("UserID", null));
        mPropertyInfo.setType(String.class);
        mPropertyInfosList.add(mPropertyInfo);

        mPropertyInfo = new PropertyInfo();
        mPropertyInfo.setName("LastMessageID");
        // LastMessageID is the id that getLastMessageId returns for the newest stored message.
        mPropertyInfo.setValue(messagesBean.getId());
        mPropertyInfo.setType(Integer.class);
        mPropertyInfosList.add(mPropertyInfo);

        new SOAPcallrequestUpsync(mContext, "", "GetMessages", mPropertyInfosList, "GetMessages");
        // These fields must be set before execute, because doInBackground reads them on the worker
        // thread. The action becomes the namespace followed by GetMessages.
        SOAP_ACTION = "http://ws.nutritrack.example/" + "GetMessages";
        METHOD_NAME = "GetMessages";

        new GolferApiTask().execute();
    }

    public class GolferApiTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                for (int i = 0; i < mPropertyInfosList.size(); i++) {
                    request.addProperty(mPropertyInfosList.get(i));
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapPrimitive sa;
                // Any failure, including a reply that is not a primitive, ends in the literal
                // "Error".
                sa = (SoapPrimitive) envelope.getResponse();
                return sa.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "Error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("api", result);

            List<MessagesBean> msgList = new ArrayList<MessagesBean>();
            try {
                // "Error" or any other non-JSON text throws here. The exception is only logged,
                // and the badge is still refreshed below.
                JSONObject jsonObjReply = new JSONObject(result);
                if (jsonObjReply.has("Messages")) {
                    JSONArray array = jsonObjReply.getJSONArray("Messages");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo_inside = array.getJSONObject(i);
                        MessagesBean messagesBean = new MessagesBean();
                        // Null numeric fields become 0, and a null text or date stays null. Every
                        // new message is stored as unread.
                        messagesBean.setId(jo_inside.isNull("MessageID") ? 0 : jo_inside.getInt("MessageID"));
                        messagesBean.setSender(jo_inside.isNull("Sender") ? 0 : jo_inside.getInt("Sender"));
                        messagesBean.setText(jo_inside.isNull("Text") ? null : jo_inside.getString("Text"));
                        // The date is read from the DsteTime key and stored as a Unix timestamp.
                        messagesBean.setDate(jo_inside.isNull("DsteTime") ? null : MailActivity.strDateToUnixTimestamp(jo_inside.getString("DsteTime")));
                        messagesBean.setReadflag(0);
                        msgList.add(messagesBean);
                    }
                    if (msgList.size() > 0) {
                        mDatabasehelper = ((MyApplication) mContext.getApplicationContext()).getDBHelperObject();
                        for(MessagesBean item : msgList) {
                            mDatabasehelper.insertMessage(item);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("TAG", "No result found " + e);
            }
            String countermsg = "0";
            // The counter is read in its own try, so a database error still updates the badge,
            // which then shows "0".
            try {
                mDatabasehelper = ((MyApplication) mContext.getApplicationContext()).getDBHelperObject();
                countermsg = mDatabasehelper.getMessageCounter();

            } catch (Exception e) {
                e.printStackTrace();
            }
            MainActivityNews.updateBadge(countermsg);


        }
    }
}
