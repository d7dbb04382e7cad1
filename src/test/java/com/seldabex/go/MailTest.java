/*
 * Drives the coach-message screen end to end under Robolectric: the Today screen's mail button
 * launches it, and the test then checks the thread it shows, sending, and refreshing. Message rows
 * are read back by walking the message container. The server side is checked through the
 * "Messages" array of TestSupport.serverState(). One message is posted straight to the web service
 * over SOAP, outside the app, so only a pull on the list can bring it onto the screen. The pull
 * helper triggers that pull by calling the list's registered refresh listener.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/* Messages with the coach (MailActivity), opened from the Today screen's mail button. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    @Before
    public void setUp() {
        TestSupport.countTasks();
        // The checks below rely on the reset state holding exactly one message, the coach's
        // welcome, before anything is sent.
        TestSupport.resetServer();
        TestSupport.signIn();
    }

    @Test
    public void messagesShowTheThreadSendWhatIsTypedAndFetchNewOnesOnPull() throws Exception {
        // The mail screen is reached only through Today's button, so Today is started first and
        // the mail screen is then started from the intent its click recorded.
        MainActivityNews today = TestSupport.start(MainActivityNews.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityNews.class));
        TestSupport.settle();
        today.findViewById(R.id.buttonMail).performClick();
        MailActivity mail = TestSupport.start(MailActivity.class, shadowOf(today).getNextStartedActivity());
        TestSupport.settle();
        // the coach's welcome from three days ago, under its date
        assertEquals(Arrays.asList(day(-3, "dd-MMMM-yyyy ")), texts(mail, R.id.date));
        // Only one received message exists at this point, so the list has exactly one date label
        // and one incoming text.
        assertEquals(Arrays.asList("Welcome to the programme Jane. Log your breakfast every day."), texts(mail, R.id.msg_recieved));

        EditText typed = mail.findViewById(R.id.editTextSendMsg);
        // Whitespace-only text counts as blank: a toast is shown and nothing reaches the server,
        // so the stored count stays at 1.
        typed.setText("   ");
        mail.findViewById(R.id.buttonSend).performClick();
        TestSupport.settle();
        assertEquals("Message must not blank", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestSupport.serverState().getJSONArray("Messages").length());

        typed.setText("Had oatmeal with berries.");
        mail.findViewById(R.id.buttonSend).performClick();
        TestSupport.settle();
        assertEquals(Arrays.asList("Had oatmeal with berries."), texts(mail, R.id.msg_sent));
        // Index 1 because index 0 is the welcome's date label; a message sent today gets its own
        // label prefixed with "Today ".
        assertEquals("Today " + day(0, "dd-MMMM-yyyy "), texts(mail, R.id.date).get(1));
        assertEquals("", typed.getText().toString());
        JSONArray stored = TestSupport.serverState().getJSONArray("Messages");
        JSONObject sent = stored.getJSONObject(stored.length() - 1);
        assertEquals("Had oatmeal with berries.", sent.getString("Text"));
        // 501 is the same user id that sendElsewhere posts under, so messages from either client
        // belong to the signed-in user and show as sent rows.
        assertEquals(501, sent.getInt("Sender"));

        // one sent meanwhile from elsewhere (the web portal) comes in with a pull
        sendElsewhere("Lunch was a salad.");
        // The portal message is already in server state but appears only after the refresh, placed
        // after the earlier sent row.
        pull(mail.findViewById(R.id.scrollView1));
        TestSupport.settle();
        assertEquals(Arrays.asList("Had oatmeal with berries.", "Lunch was a salad."), texts(mail, R.id.msg_sent));
    }

    /* what the list does when it is pulled down and let go: it calls the listener the app registered */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshScrollView list) throws Exception {
        // Reads the library's private listener field by reflection and calls onRefresh directly
        // instead of simulating a drag; if no listener were registered the call would throw a
        // NullPointerException.
        Field registered = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        registered.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<ScrollView>) registered.get(list)).onRefresh(list);
    }

    /* the user's message sent from another client (the programme's web portal) */
    static void sendElsewhere(String text) throws Exception {
        SoapObject request = new SoapObject("http://webservice.mealplanner.example/", "SendMessage");
        request.addProperty(property("AuthKey", "tok-501-jane"));
        request.addProperty(property("UserID", "501"));
        request.addProperty(property("MessageText", text));
        // A SOAP 1.1 envelope with the dotNet flag set, the form ksoap2 uses for .NET web
        // services; the action URI passed to call names the same method as the request.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE("https://webservice.mealplanner.example/DMGoWS.asmx")
                .call("http://webservice.mealplanner.example/SendMessage", envelope);
    }

    private static PropertyInfo property(String name, String value) {
        PropertyInfo p = new PropertyInfo();
        p.setName(name);
        p.setValue(value);
        // Every property is declared as a String, the numeric user id included.
        p.setType(String.class);
        return p;
    }

    /* the texts of the views with this id in the message list, top to bottom */
    private static List<String> texts(MailActivity mail, int id) {
        List<String> out = new ArrayList<>();
        // Children without a view of the given id are skipped, so date labels and message texts,
        // which share this container, can each be read in on-screen order.
        ViewGroup list = mail.findViewById(R.id.message_container);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        // Adding days through Calendar rolls across month and year ends, e.g. an offset of -3 on
        // the 2nd gives a date in the previous month.
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Formats with the default locale's month names; the pattern's trailing space is part of
        // the expected label.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }
}
