/*
 * Holds one lazily built client channel, one continuous query factory and the application context
 * in static fields, behind synchronized static methods. init must run first: it stores the
 * context, registers ClientChannelReceiver for channel state changes and creates the connect
 * counter. connect and disconnect move that counter and forward to the channel, and
 * releaseIfUnused tears everything down only at zero, after which init can run again. State
 * broadcasts return through dispatchChannelStateChange, which rebroadcasts those from the current
 * channel. Connection parameters are read lazily from an asset properties file.
 */
package com.brabetor.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nConfiguration;
import com.google.common.base.Preconditions;
import com.motwin.android.broadcast.ClientChannelIntent;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.clientchannel.ClientChannelFactory;
import com.motwin.android.streamdata.ContinuousQueryFactory;
import com.motwin.android.streamdata.ContinuousQueryFactoryBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Access point to contain the MoTwin Client Channel
 */
public final class MotwinFacade
{
    private final static String LOG_TAG = "MotwinFacade";

    /**
     * Built on the first getClientChannel call and cleared by destroy; after a new init the next
     * call builds a new one.
     */
    private static ClientChannel channel = null;
    private static Context appContext = null;
    /**
     * Set by init and cleared by destroy; getClientChannel and getContinuousQueryFactory throw
     * IllegalStateException while it is false.
     */
    private static boolean initialized;
    /**
     * Counts connect calls not yet matched by disconnect; it is created in init, so both methods
     * need init to have run once.
     */
    private static AtomicInteger connectCount ;

    private static BroadcastReceiver receiver;
    /**
     * firstParam, secondParam and serverUrl are filled together by loadSettings and stay cached;
     * destroy does not clear them.
     */
    private static String firstParam = null;
    private static String secondParam = null;
    private static String serverUrl = null;
    /**
     * Built on the first getContinuousQueryFactory call over the current channel; destroy closes
     * and clears it.
     */
    private static ContinuousQueryFactory queryFactory = null;

    static
    {
       initialized = false;
    }

    /**
     * Always call this method before getting the client channel
     * 
     * @param aContext
     *            the context to use to register receivers
     */
    public synchronized static void init(Context aContext)
    {
        // Repeated calls do nothing until destroy resets initialized, so callers may call init
        // freely and only the first call supplies the context.
        if (!initialized)
        {
            // The application context is kept instead of the given one, so the static field never
            // refers to a shorter-lived context such as an activity.
            appContext = aContext.getApplicationContext();
            initialized = true;
            receiver = new ClientChannelReceiver();
            
            // Registered with the local broadcast manager, so only in-process broadcasts of this
            // action reach the receiver.
            LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver,
                    new IntentFilter("com.motwin.android.network.clientchannel.ActionStateChanged"));
            
            // A new counter is created on each init after a destroy; destroy only runs at zero, so
            // no pending count is lost.
            connectCount = new AtomicInteger(0);
        }
    }

    /**
     * Reads the properties asset named by GlobalSettingsManager and fills all three cached values;
     * with no appContext nothing is read, and an IOException leaves the values as they were, so
     * the getters may return null.
     */
    private static void loadSettings()
    {
        InputStream inputStream = null;
        try
        {
            if (appContext != null)
            {
                inputStream = appContext.getAssets()
                        .open(GlobalSettingsManager.getInstance().getConnectionPropertiesFileName());
                Properties connectionProperties = loadProperties(inputStream);
                // A missing params or server_url key makes the parsers throw NullPointerException,
                // which is not caught here and reaches the getter's caller.
                firstParam = parseFirstParam(connectionProperties);
                secondParam = parseSecondParam(connectionProperties);
                serverUrl = parseServerUrl(connectionProperties);
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
            // Closed in finally, so the asset stream is released whether parsing succeeded or
            // threw.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    public synchronized static void connect()
    {
        // Each call counts once, even when the channel is already connected; releaseIfUnused
        // depends on every connect being matched by a disconnect.
        connectCount.incrementAndGet();
        Logger.i(LOG_TAG, "connect called with SIZE is %s", connectCount.intValue());
        getClientChannel().connect();
    }
    
    public synchronized static void disconnect()
    {
        // There is no floor at zero: an extra disconnect makes the count negative, and
        // releaseIfUnused then skips destroy until connects bring it back to zero.
        connectCount.decrementAndGet();
        Logger.i(LOG_TAG, "disconnect called with SIZE is %s", connectCount.intValue());
        getClientChannel().disconnect();
    }
    
    public synchronized static ClientChannel getClientChannel()
    {
        Preconditions.checkState(initialized,
                "Motwin Facade is not ready. Use initSettings before this");

        // The same instance is returned until destroy clears it; it is built from the properties
        // file name and client version that GlobalSettingsManager supplies.
        if (channel == null)
        {
            GlobalSettingsManager settings = GlobalSettingsManager.getInstance();
            channel = ClientChannelFactory.build(settings.getConnectionPropertiesFileName(), settings.getClientVersion(), appContext);
        }
        return channel;
    }
    
    /**
     * Destroy the client channel if no connection is active
     */
    public synchronized static void releaseIfUnused()
    {
        // Checked here and again in destroy; both hold the class lock, as connect and disconnect
        // do, so the count cannot change between the two checks.
        if (connectCount.intValue() == 0)
        {
            MotwinFacade.destroy();
        }

    }
    
    public synchronized static boolean isInitialized()
    {
        return initialized;
    }
    

    /**
     * Releases the channel, the receiver and the query factory
     */
    private static synchronized void destroy()
    {
        if (connectCount.intValue() == 0)
        {
            // When receiver is null there is nothing to unregister, so the call on a possibly null
            // appContext is skipped.
            if (receiver != null)
            {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
            }

            // Clearing channel makes the next getClientChannel after init build a new one; the
            // cached connection parameters are kept.
            channel = null;
            appContext = null;
            receiver = null;
            
            if (queryFactory != null)
            {
                queryFactory.close();
                queryFactory = null;
            }
            
            // Resetting the flag lets a later init store a context, register a new receiver and
            // replace the counter.
            initialized = false;

            Logger.i(LOG_TAG, "Destroying channel  V3");
        }
    }

    /**
     * Forwards the received intent to the GUI
     * 
     * @param aIntent
     *            the intent to forward to the GUI
     */
    static void dispatchChannelStateChange(ClientChannelIntent aIntent)
    {
        // Holds the same class lock as the synchronized static methods, so destroy cannot clear
        // channel or appContext during a dispatch.
        synchronized (MotwinFacade.class)
        {
            Preconditions.checkNotNull(aIntent, "aIntent cannot be null");

            // Intents from any other channel instance are ignored; when channel is null, equals
            // returns false, so nothing is rebroadcast after destroy.
            if (aIntent.getClientChannel().equals(channel))
            {
                ClientChannelStateChangeIntent intent = new ClientChannelStateChangeIntent(
                        channel, aIntent.getClientChannelState(),
                        "com.brabetor.android.application.MotwinFacade.ActionChannelStateChanged");

                switch (aIntent.getClientChannelState())
                {
                // The locale configuration is sent over the channel before the broadcast below, so
                // it is sent before receivers hear that the session opened.
                case SESSION_OPENED:
                    // Sending locale
                    I18nConfiguration.sendI18nConfiguration(GlobalSettingsManager.getInstance()
                            .getI18nSettings().getConfiguration(), intent.getClientChannel());
                    break;
                default:
                    break;
                }

                // Rebroadcast under the facade's own action, which is the action receivers of
                // ClientChannelStateChangeIntent must register for.
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            }
        }
    }

	public synchronized static ContinuousQueryFactory getContinuousQueryFactory() {
		
        Preconditions.checkState(initialized,
                "Mootwin Facade is not ready. Use initSettings before this");
        
		// Building the factory also builds the client channel through getClientChannel if none
		// exists yet.
		if (queryFactory == null)
			queryFactory = ContinuousQueryFactoryBuilder.build("BetClicV3", 
					appContext,
					getClientChannel());
		
		return queryFactory;
	}
    
    /**
     * Any read failure is rethrown as IllegalArgumentException, which loadSettings does not catch.
     */
    private synchronized static Properties loadProperties(InputStream aConnectionProperties)
    {
        Preconditions.checkNotNull(aConnectionProperties, "connectionProperties must not be null");

        try
        {
            Properties connectionProperties = new Properties();
            connectionProperties.load(aConnectionProperties);

            return connectionProperties;
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(String.format(
                    "Unable to parse properties file %s", aConnectionProperties), e);
        }
    }
    
    /**
     * Takes the first space-separated token of params and returns its last '='-separated part:
     * 'a=1 b=2' gives '1'. A token without '=' is returned whole, and an empty params value gives
     * null.
     */
    private synchronized static String parseFirstParam(Properties aProperties)
    {
        String firstParam = null;
        Preconditions.checkNotNull(aProperties, "aProperties cannot be null");

        String params = aProperties.getProperty("params");
        Preconditions.checkNotNull(params,
                "Malformed connection properties file. Missing %s",
                "params");

        String[] splittParams = params.split(" ");
        StringTokenizer st = new StringTokenizer(splittParams[0], "=");
        while (st.hasMoreElements())
        {
          firstParam = (String) st.nextElement();

        }
        return firstParam;
    }
    
    /**
     * Same as parseFirstParam but on the second token, so 'a=1 b=2' gives '2'; a params value with
     * a single token throws ArrayIndexOutOfBoundsException.
     */
    private synchronized static String parseSecondParam(Properties aProperties)
    {
        String secondParam = null;
        Preconditions.checkNotNull(aProperties, "aProperties cannot be null");

        String params = aProperties.getProperty("params");
        Preconditions.checkNotNull(params,
                "Malformed connection properties file. Missing %s",
                "params");

        String[] splittParams = params.split(" ");
        StringTokenizer st = new StringTokenizer(splittParams[1], "=");
        while (st.hasMoreElements())
        {
          secondParam = (String) st.nextElement();
        }

        return secondParam;
    }
    
    /**
     * Keeps the first space-separated token of server_url and its last '='-separated part; a value
     * with no space or '=' comes back unchanged.
     */
    private synchronized static String parseServerUrl(Properties aProperties)
    {
        String serverUrl = null;
        Preconditions.checkNotNull(aProperties, "aProperties cannot be null");

        String params = aProperties.getProperty("server_url");
        Preconditions.checkNotNull(params,
                "Malformed connection properties file. Missing %s",
                "server_url");

        String[] splittParams = params.split(" ");
        StringTokenizer st = new StringTokenizer(splittParams[0], "=");
        while (st.hasMoreElements())
        {
          serverUrl = (String) st.nextElement();
        }
        return serverUrl;
    }
    
    

    /**
     * A null cache triggers loadSettings, which fills all three values at once; if loading fails,
     * the next call tries again. getSecondParam and getServerUrl work the same way.
     */
    public synchronized static String getFirstParam()
    {
        if (firstParam == null)
        {
            loadSettings();
        }
        return firstParam;
    }

    public synchronized static String getSecondParam()
    {
        if (secondParam == null)
        {
            loadSettings();
        }
        return secondParam;
    }

    public synchronized static String getServerUrl()
    {
        if (serverUrl == null)
        {
            loadSettings();
        }
        return serverUrl;
    }
    
    /**
     * Null before init and after destroy.
     */
    public synchronized static Context getContext()
    {
        
        return appContext;
    }

    
}
