package com.motwin.android.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brabetor.android.authentication.model.LoginRequestContent;
import com.brabetor.android.authentication.model.LoginResponseContent;
import com.brabetor.android.favorites.model.AddInFavoritesRequestContent;
import com.brabetor.android.favorites.model.AddInFavoritesResponseContent;
import com.brabetor.android.model.Bet;
import com.brabetor.android.model.BettingRequestContent;
import com.brabetor.android.model.BettingResponseContent;
import com.brabetor.android.model.GlobalSettings;
import com.motwin.android.broadcast.ClientChannelIntent;
import com.motwin.android.broadcast.ClientUpdateIntent;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.clientchannel.ClientChannelFactory;
import com.motwin.android.network.clientchannel.Message;
import com.motwin.android.network.clientchannel.MessageListener;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;
import com.motwin.android.streamdata.ContinuousQueryFactory;
import com.motwin.android.streamdata.ContinuousQueryFactoryBuilder;
import com.motwin.android.streamdata.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The Motwin SDK stand-in and the stand-in backend: continuous queries, requests, messages and
 * channel states, against the data of backend.sql.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInBackendTest
{
    private Context context;
    private ClientChannel channel;
    private ContinuousQueryFactory factory;
    private final List<Intent> channelIntents = new ArrayList<Intent>();

    static class RecordingCallback<Q, R> implements Request.Callback<Q, R>
    {
        final List<String> events = new ArrayList<String>();

        @Override
        public void requestDidSucceed(Request<Q, R> aRequest)
        {
            events.add("ok:" + aRequest.getCodeResponse());
        }

        @Override
        public void requestDidFailWithError(Request<Q, R> aRequest, RequestError aError)
        {
            events.add("error:" + aError.getCode());
        }

        @Override
        public void requestDidTimeout(Request<Q, R> aRequest)
        {
            events.add("timeout");
        }
    }

    static class RecordingListener implements ContinuousQueryController.Callback
    {
        final List<String> events = new ArrayList<String>();
        int rows = -1;

        @Override
        public void continuousQueryDataChanged(ContinuousQueryController aController, Cursor aCursor)
        {
            rows = aCursor.getCount();
            events.add("data:" + rows + ":" + aController.getStatus());
            aCursor.close();
        }

        @Override
        public void continuousQuerySyncStatusChanged(ContinuousQueryController aController, SyncStatus aStatus)
        {
            events.add("status:" + aStatus);
        }

        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController aController, ExceptionContainer aException)
        {
            events.add("exception");
        }
    }

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context aContext, Intent aIntent)
            {
                channelIntents.add(aIntent);
            }
        }, new IntentFilter(ClientChannelIntent.ACTION_STATE_CHANGED));
        channel = ClientChannelFactory.build("connection.properties", "1.0", context);
        factory = ContinuousQueryFactoryBuilder.build("BetClicV3", context, channel);
    }

    @After
    public void tearDown()
    {
        factory.close();
        StandInBackend.reset();
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ContinuousQueryController start(RecordingListener aListener, String aSql, Object... aParameters)
    {
        ContinuousQueryController controller = factory.newContinuousQueryController(new Query(aSql, Arrays.asList(aParameters)));
        controller.addListener(aListener);
        controller.start();
        idle();
        return controller;
    }

    @Test
    public void continuousQueryLifecycle()
    {
        RecordingListener listener = new RecordingListener();
        ContinuousQueryController controller = factory.newContinuousQueryController(new Query(
                "SELECT * FROM CalendarMatches WHERE localeId = ? AND oddFormatCode = ? AND timeZoneId = ? AND isLive = ?",
                Arrays.<Object>asList("1", "DEC", "Europe/Paris", "1")));
        controller.addListener(listener);
        assertEquals(SyncStatus.STOPPED, controller.getStatus());
        controller.start();
        idle();
        assertEquals(Arrays.asList("status:OUT_OF_SYNC", "data:3:IN_SYNC", "status:IN_SYNC"), listener.events);

        RecordingListener late = new RecordingListener();
        controller.addListener(late);
        idle();
        assertEquals(Arrays.asList("data:3:IN_SYNC", "status:IN_SYNC"), late.events);

        // a write re-runs the queries that read the table, through the views
        StandInBackend.peek().exec("UPDATE Matches SET isLive = 0, liveCaption = NULL WHERE matchId = ?", 10001);
        idle();
        assertEquals(2, listener.rows);

        controller.stop();
        controller.stop();
        idle();
        assertEquals("status:STOPPED", listener.events.get(listener.events.size() - 1));
        assertEquals(1, count(listener.events, "status:STOPPED"));

        RecordingListener failing = new RecordingListener();
        start(failing, "SELECT * FROM NoSuchTable");
        assertEquals(Arrays.asList("status:OUT_OF_SYNC", "exception"), failing.events);
    }

    @Test
    public void logInAndPlaceABet()
    {
        RecordingCallback<LoginRequestContent, LoginResponseContent> loginCallback = new RecordingCallback<LoginRequestContent, LoginResponseContent>();
        RequestImpl<LoginRequestContent, LoginResponseContent> login = new RequestImpl<LoginRequestContent, LoginResponseContent>(
                "login", new LoginRequestContent("demo", "wrong", null));
        channel.sendRequest(login, loginCallback, 30000L);
        idle();
        assertEquals("ok:3100", loginCallback.events.get(0));
        assertEquals(Integer.valueOf(0), login.getResponseContent().getAuthenticationState());

        login.getContent().setPassword("demo1234");
        channel.sendRequest(login, loginCallback, 30000L);
        idle();
        assertEquals("ok:1000", loginCallback.events.get(1));
        assertEquals(Integer.valueOf(100), login.getResponseContent().getAuthenticationState());
        assertEquals(Integer.valueOf(1001), login.getResponseContent().getUserId());

        RecordingListener bets = new RecordingListener();
        start(bets, "SELECT * FROM MyAccountBets WHERE name = ? AND userLoginKey = ? AND localeId = ? AND userLogin = ? AND oddFormatCode = ?",
                "currentBets-demo", "demo", 1, "demo", "DEC");
        assertEquals(2, bets.rows);

        Bet home = new Bet();
        home.setSelectionId(1000211);
        home.setOdds(2.40f);
        Bet away = new Bet();
        away.setSelectionId(1000611);
        away.setOdds(2.20f);
        BettingRequestContent content = new BettingRequestContent();
        content.getBetList().add(home);
        content.getBetList().add(away);
        content.setSimpleAmount(10f);
        content.setCombinedAmount(5f);
        content.setCombinedOdds(5.28f);
        RequestImpl<BettingRequestContent, BettingResponseContent> betting = new RequestImpl<BettingRequestContent, BettingResponseContent>(
                "betting", content);
        RecordingCallback<BettingRequestContent, BettingResponseContent> bettingCallback = new RecordingCallback<BettingRequestContent, BettingResponseContent>();
        channel.sendRequest(betting, bettingCallback, 60000L);
        idle();
        assertEquals("ok:1000", bettingCallback.events.get(0));
        assertNotNull(betting.getResponseContent().getMessage());
        assertEquals(5, bets.rows);
        assertEquals(125.0d, ((Number) StandInBackend.peek().queryValue("SELECT balance FROM Users WHERE login = ?", "demo")).doubleValue(),
                0.001d);

        content.setSimpleAmount(1000f);
        channel.sendRequest(betting, bettingCallback, 60000L);
        idle();
        assertEquals("ok:3760", bettingCallback.events.get(1));
    }

    @Test
    public void favouritesAddRows()
    {
        StandInBackend.peek().setSessionLogin("demo");
        RecordingListener favourites = new RecordingListener();
        start(favourites, "SELECT * FROM UserFavoritesEvents WHERE localeId = ? and userId = ? ", 1, 1001);
        assertEquals(1, favourites.rows);
        AddInFavoritesRequestContent content = new AddInFavoritesRequestContent();
        content.setUserId(1001);
        content.setIsAEvent(Boolean.TRUE);
        content.setEventId(202);
        RecordingCallback<AddInFavoritesRequestContent, AddInFavoritesResponseContent> callback = new RecordingCallback<AddInFavoritesRequestContent, AddInFavoritesResponseContent>();
        channel.sendRequest(new RequestImpl<AddInFavoritesRequestContent, AddInFavoritesResponseContent>("addInFavorites", content),
                callback, 5000L);
        idle();
        assertEquals("ok:1000", callback.events.get(0));
        assertEquals(2, favourites.rows);
    }

    @Test
    public void errorsAndTimeouts()
    {
        RecordingCallback<Object, Object> callback = new RecordingCallback<Object, Object>();
        channel.sendRequest(new RequestImpl<Object, Object>("noSuchRequest", null), callback, 1000L);
        idle();
        assertEquals("error:404", callback.events.get(0));

        StandInBackend.peek().setUnanswered("sso", true);
        channel.sendRequest(new RequestImpl<Object, String>("sso", null), new RecordingCallback<Object, String>()
        {
            @Override
            public void requestDidTimeout(Request<Object, String> aRequest)
            {
                callback.events.add("timeout");
            }
        }, 30000L);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        assertEquals("timeout", callback.events.get(1));
    }

    @Test
    public void channelStatesAndMessages()
    {
        channel.connect();
        channel.connect();
        idle();
        assertEquals(1, channelIntents.size());
        assertSame(channel, ((ClientChannelIntent) channelIntents.get(0)).getClientChannel());
        assertEquals(ClientChannelIntent.ClientChannelState.SESSION_OPENED,
                ((ClientChannelIntent) channelIntents.get(0)).getClientChannelState());

        StandInBackend.peek().setSessionOpenedEnabled(false);
        ClientChannel silent = ClientChannelFactory.build("connection.properties", "1.0", context);
        silent.connect();
        idle();
        assertEquals(1, channelIntents.size());
        StandInBackend.peek().reopenSessions();
        idle();
        assertEquals(3, channelIntents.size());

        final List<Object> received = new ArrayList<Object>();
        channel.registerMessageProcessor("globalSettings", new MessageListener<GlobalSettings>()
        {
            @Override
            public void messageReceived(Message<GlobalSettings> aMessage)
            {
                received.add(aMessage.getContent().getSpecialEventId());
            }
        });
        channel.registerMessageProcessor("liveBadge", new MessageListener<Integer>()
        {
            @Override
            public void messageReceived(Message<Integer> aMessage)
            {
                received.add(aMessage.getContent());
            }
        });
        idle();
        StandInBackend.peek().push("liveBadge", Integer.valueOf(2));
        idle();
        assertEquals(Arrays.<Object>asList(Integer.valueOf(102), Integer.valueOf(2)), received);

        final List<Intent> updates = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context aContext, Intent aIntent)
            {
                updates.add(aIntent);
            }
        }, new IntentFilter(ClientUpdateIntent.ACTION_CLIENT_UPDATE));
        StandInBackend.peek().sendClientUpdate("http://localhost:8080/app.apk", true, "Update", "A new version is out");
        idle();
        assertTrue(((ClientUpdateIntent) updates.get(0)).isMandatory());
    }

    @Test
    public void everyEntityHasRows()
    {
        StandInBackend backend = StandInBackend.getInstance(context);
        Cursor views = backend.query("SELECT name FROM sqlite_master WHERE type = 'view'");
        while (views.moveToNext())
        {
            Cursor rows = backend.query("SELECT * FROM " + views.getString(0));
            assertTrue(views.getString(0), rows.getCount() > 0);
            rows.close();
        }
        views.close();
    }

    private static int count(List<String> aEvents, String aEvent)
    {
        int count = 0;
        for (String event : aEvents)
        {
            if (event.equals(aEvent))
            {
                count++;
            }
        }
        return count;
    }
}
