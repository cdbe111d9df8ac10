// Stand-in for the betting operator's server behind the Motwin client SDK: one process-wide backend
// holding the synchronised tables in a local SQLite database (filled from backend.sql), answering the
// named requests through its RequestHandlers, and pushing server messages and client updates.
package com.motwin.android.standin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.motwin.android.broadcast.ClientUpdateIntent;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.Query;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInBackend
{
    private static final String TAG = "StandInBackend";
    private static final String DATA_FILE = "com/motwin/android/standin/backend.sql";
    private static final Pattern READ_TABLES = Pattern.compile("(?i)\\b(?:from|join)\\s+([A-Za-z_][A-Za-z0-9_]*)");
    private static final Pattern WRITTEN_TABLE = Pattern
            .compile("(?i)^\\s*(?:insert\\s+(?:or\\s+\\w+\\s+)?into|update|delete\\s+from|replace\\s+into)\\s+([A-Za-z_][A-Za-z0-9_]*)");

    private static StandInBackend instance;

    private Context appContext;
    private final SQLiteDatabase database;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, RequestHandler> handlers = new HashMap<String, RequestHandler>();
    /** Requests left unanswered, so that they time out (as with a server down). */
    private final Set<String> unanswered = new HashSet<String>();
    private final List<StandInQueryController> runningControllers = new CopyOnWriteArrayList<StandInQueryController>();
    private final List<StandInClientChannel> channels = new CopyOnWriteArrayList<StandInClientChannel>();
    private final List<SentMessage> receivedMessages = new CopyOnWriteArrayList<SentMessage>();
    private final Map<String, String> userInfos = new HashMap<String, String>();
    private boolean sessionOpenedEnabled = true;
    /** Continuous queries left unanswered (they stay out of sync), as with a server down. */
    private volatile boolean queriesUnanswered;
    private int nextRequestId = 1;

    /** The login of the user whose session is open on the channel, null when logged out. */
    private String sessionLogin;
    private long sessionStart;
    private final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
    /** For each table, the views that read it (directly or through other views), lower case. */
    private final Map<String, Set<String>> dependentViews = new HashMap<String, Set<String>>();

    private StandInBackend(Context aContext)
    {
        appContext = aContext.getApplicationContext() != null ? aContext.getApplicationContext() : aContext;
        database = SQLiteDatabase.create(null);
        load(DATA_FILE);
        readViews();
        Handlers.registerAll(this);
    }

    public static synchronized StandInBackend getInstance(Context aContext)
    {
        if (instance == null)
        {
            instance = new StandInBackend(aContext);
        }
        else if (aContext.getApplicationContext() != null)
        {
            // the application of this run (a new one in each test), for the broadcasts
            instance.appContext = aContext.getApplicationContext();
        }
        return instance;
    }

    /** The running backend, or null when none was started yet. */
    public static synchronized StandInBackend peek()
    {
        return instance;
    }

    /** Drops the backend and its data; the next channel or query factory builds a fresh one. */
    public static synchronized void reset()
    {
        if (instance != null)
        {
            instance.database.close();
            instance = null;
        }
    }

    Context getContext()
    {
        return appContext;
    }

    Handler getMainHandler()
    {
        return mainHandler;
    }

    public SQLiteDatabase getDatabase()
    {
        return database;
    }

    // ---------------------------------------------------------------- data

    private void load(String aResource)
    {
        InputStream in = StandInBackend.class.getClassLoader().getResourceAsStream(aResource);
        if (in == null)
        {
            throw new IllegalStateException("Stand-in backend data file not found: " + aResource);
        }
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder statement = new StringBuilder();
            String line;
            database.beginTransaction();
            try
            {
                while ((line = reader.readLine()) != null)
                {
                    String trimmed = line.trim();
                    if (trimmed.length() == 0 || trimmed.startsWith("--"))
                    {
                        continue;
                    }
                    statement.append(line).append('\n');
                    if (trimmed.endsWith(";"))
                    {
                        database.execSQL(statement.toString());
                        statement.setLength(0);
                    }
                }
                database.setTransactionSuccessful();
            }
            finally
            {
                database.endTransaction();
            }
            reader.close();
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read " + aResource, e);
        }
    }

    private void readViews()
    {
        Map<String, Set<String>> reads = new HashMap<String, Set<String>>();
        Cursor cursor = database.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'view'", null);
        try
        {
            while (cursor.moveToNext())
            {
                reads.put(cursor.getString(0).toLowerCase(Locale.US), readTables(cursor.getString(1)));
            }
        }
        finally
        {
            cursor.close();
        }
        for (String view : reads.keySet())
        {
            Set<String> seen = new HashSet<String>();
            List<String> todo = new ArrayList<String>(reads.get(view));
            while (!todo.isEmpty())
            {
                String table = todo.remove(todo.size() - 1);
                if (seen.add(table) && reads.containsKey(table))
                {
                    todo.addAll(reads.get(table));
                }
            }
            for (String table : seen)
            {
                Set<String> views = dependentViews.get(table);
                if (views == null)
                {
                    views = new HashSet<String>();
                    dependentViews.put(table, views);
                }
                views.add(view);
            }
        }
    }

    static String[] toArgs(List<Object> aParameters)
    {
        String[] args = new String[aParameters.size()];
        for (int i = 0; i < args.length; i++)
        {
            Object value = aParameters.get(i);
            if (value instanceof Boolean)
            {
                value = ((Boolean) value).booleanValue() ? 1 : 0;
            }
            args[i] = value == null ? null : String.valueOf(value);
        }
        return args;
    }

    static String[] toArgs(Object... aParameters)
    {
        List<Object> list = new ArrayList<Object>();
        for (Object value : aParameters)
        {
            list.add(value);
        }
        return toArgs(list);
    }

    /** Runs a continuous query's SQL; the cursor has its rows loaded already. */
    Cursor runQuery(Query aQuery)
    {
        Cursor cursor = database.rawQuery(aQuery.getSql(), toArgs(aQuery.getParameters()));
        cursor.getCount();
        return cursor;
    }

    /** Runs a read for a request handler. */
    public Cursor query(String aSql, Object... aArgs)
    {
        Cursor cursor = database.rawQuery(aSql, toArgs(aArgs));
        cursor.getCount();
        return cursor;
    }

    /** Reads the first row as column name to value (Long, Double, String or null), or null without row. */
    public Map<String, Object> row(String aSql, Object... aArgs)
    {
        List<Map<String, Object>> rows = rows(aSql, aArgs);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Reads all rows as column name to value (Long, Double, String or null). */
    public List<Map<String, Object>> rows(String aSql, Object... aArgs)
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Cursor cursor = query(aSql, aArgs);
        try
        {
            while (cursor.moveToNext())
            {
                Map<String, Object> row = new HashMap<String, Object>();
                for (int i = 0; i < cursor.getColumnCount(); i++)
                {
                    row.put(cursor.getColumnName(i), value(cursor, i));
                }
                rows.add(row);
            }
        }
        finally
        {
            cursor.close();
        }
        return rows;
    }

    private static Object value(Cursor aCursor, int aIndex)
    {
        switch (aCursor.getType(aIndex))
        {
        case Cursor.FIELD_TYPE_NULL:
            return null;
        case Cursor.FIELD_TYPE_INTEGER:
            return Long.valueOf(aCursor.getLong(aIndex));
        case Cursor.FIELD_TYPE_FLOAT:
            return Double.valueOf(aCursor.getDouble(aIndex));
        default:
            return aCursor.getString(aIndex);
        }
    }

    /** Reads the first column of the first row, or null. */
    public Object queryValue(String aSql, Object... aArgs)
    {
        Cursor cursor = query(aSql, aArgs);
        try
        {
            return cursor.moveToFirst() ? value(cursor, 0) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Writes to the data (INSERT, UPDATE, DELETE) and re-runs the running continuous queries that
     * read the written table.
     */
    public void exec(String aSql, Object... aArgs)
    {
        Object[] bindArgs = new Object[aArgs.length];
        for (int i = 0; i < aArgs.length; i++)
        {
            bindArgs[i] = aArgs[i] instanceof Boolean ? (((Boolean) aArgs[i]).booleanValue() ? 1 : 0) : aArgs[i];
        }
        database.execSQL(aSql, bindArgs);
        Matcher matcher = WRITTEN_TABLE.matcher(aSql);
        if (matcher.find())
        {
            tableChanged(matcher.group(1));
        }
    }

    /** Re-runs every running continuous query that reads the given table. */
    public void tableChanged(String aTable)
    {
        Set<String> changed = new HashSet<String>();
        changed.add(aTable.toLowerCase(Locale.US));
        if (dependentViews.containsKey(changed.iterator().next()))
        {
            changed.addAll(dependentViews.get(aTable.toLowerCase(Locale.US)));
        }
        for (StandInQueryController controller : runningControllers)
        {
            for (String table : controller.getTables())
            {
                if (changed.contains(table))
                {
                    controller.resync();
                    break;
                }
            }
        }
    }

    static Set<String> readTables(String aSql)
    {
        Set<String> tables = new HashSet<String>();
        if (aSql != null)
        {
            Matcher matcher = READ_TABLES.matcher(aSql);
            while (matcher.find())
            {
                tables.add(matcher.group(1).toLowerCase(Locale.US));
            }
        }
        return tables;
    }

    void controllerStarted(StandInQueryController aController)
    {
        if (!runningControllers.contains(aController))
        {
            runningControllers.add(aController);
        }
    }

    void controllerStopped(StandInQueryController aController)
    {
        runningControllers.remove(aController);
    }

    // ---------------------------------------------------------------- requests

    public void registerHandler(String aRequestName, RequestHandler aHandler)
    {
        handlers.put(aRequestName, aHandler);
    }

    synchronized int nextRequestId()
    {
        return nextRequestId++;
    }

    /** Computes the answer to a named request; a name without handler is an error. */
    Reply answer(String aName, Object aContent)
    {
        synchronized (this)
        {
            if (unanswered.contains(aName))
            {
                return Reply.noAnswer();
            }
        }
        RequestHandler handler = handlers.get(aName);
        if (handler == null)
        {
            return Reply.error(404, "Unknown request " + aName);
        }
        try
        {
            return handler.handle(this, aContent);
        }
        catch (RuntimeException e)
        {
            Logger.e(TAG, "Request %s failed: %s", aName, e);
            return Reply.error(500, String.valueOf(e.getMessage()));
        }
    }

    /** Leaves the requests of this name unanswered (they time out), or answers them again. */
    public synchronized void setUnanswered(String aRequestName, boolean aUnanswered)
    {
        if (aUnanswered)
        {
            unanswered.add(aRequestName);
        }
        else
        {
            unanswered.remove(aRequestName);
        }
    }

    /** Leaves the continuous queries unanswered (they never get in sync), or answers them again. */
    public void setQueriesUnanswered(boolean aUnanswered)
    {
        queriesUnanswered = aUnanswered;
    }

    boolean isQueriesUnanswered()
    {
        return queriesUnanswered;
    }

    public String getSessionLogin()
    {
        return sessionLogin;
    }

    void setSessionLogin(String aLogin)
    {
        sessionLogin = aLogin;
        sessionStart = System.currentTimeMillis();
    }

    /** A new channel session: nobody is logged in and nothing of the former session is kept. */
    void openSession()
    {
        setSessionLogin(null);
        sessionAttributes.clear();
    }

    /** When the current session's user logged in, in milliseconds. */
    long getSessionStart()
    {
        return sessionStart;
    }

    Object getSessionAttribute(String aName)
    {
        return sessionAttributes.get(aName);
    }

    void setSessionAttribute(String aName, Object aValue)
    {
        sessionAttributes.put(aName, aValue);
    }

    /** The id of the logged-in user, or null. */
    public Integer getSessionUserId()
    {
        if (sessionLogin == null)
        {
            return null;
        }
        Object id = queryValue("SELECT userId FROM Users WHERE login = ?", sessionLogin);
        return id == null ? null : Integer.valueOf(((Number) id).intValue());
    }

    // ---------------------------------------------------------------- messages and channel state

    void channelCreated(StandInClientChannel aChannel)
    {
        channels.add(aChannel);
    }

    void messageReceived(String aType, Object aContent)
    {
        receivedMessages.add(new SentMessage(aType, aContent));
        RequestHandler handler = handlers.get("message:" + aType);
        if (handler != null)
        {
            handler.handle(this, aContent);
        }
    }

    void userInfosReceived(Map<String, String> aInfos)
    {
        userInfos.putAll(aInfos);
    }

    public Map<String, String> getUserInfos()
    {
        return new HashMap<String, String>(userInfos);
    }

    /** The messages the app sent ("pushToken", the i18n configuration...), oldest first. */
    public List<SentMessage> getReceivedMessages()
    {
        return new ArrayList<SentMessage>(receivedMessages);
    }

    /**
     * Pushes a server message ("globalSettings", "UKRestrictedMessage", "authentication",
     * "liveBadge"...) to the processors registered for its type on every channel.
     */
    public void push(String aType, Object aPayload)
    {
        for (StandInClientChannel channel : channels)
        {
            channel.deliver(aType, aPayload);
        }
    }

    /** Pushes the settings of the ServerSettings table as a "globalSettings" message. */
    public void pushGlobalSettings()
    {
        push(Messages.GLOBAL_SETTINGS, Messages.globalSettings(this));
    }

    /** What the server sends at once to a new processor of the given message type, or null. */
    Object subscribed(String aType)
    {
        RequestHandler handler = handlers.get("subscribe:" + aType);
        return handler == null ? null : handler.handle(this, null).content;
    }

    /** Sends a client update broadcast, as the server does when a newer version is published. */
    public void sendClientUpdate(final String aUrl, final boolean aMandatory, final String aTitle, final String aMessage)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                        new ClientUpdateIntent(aUrl, aMandatory, aTitle, aMessage));
            }
        });
    }

    /**
     * Switch for the SESSION_OPENED broadcast that a channel sends on its first connect: off, a new
     * channel opens its session silently.
     */
    public void setSessionOpenedEnabled(boolean aEnabled)
    {
        sessionOpenedEnabled = aEnabled;
    }

    public boolean isSessionOpenedEnabled()
    {
        return sessionOpenedEnabled;
    }

    /** Sends SESSION_OPENED again on every channel, as after a server-side session loss. */
    public void reopenSessions()
    {
        openSession();
        for (StandInClientChannel channel : channels)
        {
            channel.broadcastSessionOpened();
        }
    }

    /** A message the app sent to the server. */
    public static final class SentMessage
    {
        public final String type;
        public final Object content;

        SentMessage(String aType, Object aContent)
        {
            type = aType;
            content = aContent;
        }
    }
}
