/*
 * Keeps one shared continuous query over top competitions for the current locale, ordered by
 * competition and event position, and caches its latest result as grouped GroupItems. Callers pair
 * acquire and release: the first acquire builds and starts the controller, and the last release
 * stops and drops it. Each data change replaces the cached list through TopCompetitionMapper and
 * notifies the one registered listener. MotwinFacade must be initialized before the first acquire,
 * because the controller comes from its query factory.
 */
package com.brabetor.android.application.topcompetition;

import android.database.Cursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.application.slidingmenu.GroupItem;
import com.brabetor.android.model.ModelConstants;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TopCompetitionsManager {

	private static final String TOP_COMPETITIONS_QUERY = String.format(
			"SELECT * FROM %s WHERE %s = ? ORDER BY %s ,%s", 
			ModelConstants.TopCompetitions.entityName(),
			"localeId",
			"topCompetitionPosition",
			"eventPosition"
	);
	
	private static TopCompetitionsManager instance;
	/**
	 * Static but reset by the constructor, so a new instance after clearInstanceIfUnused starts
	 * counting from zero.
	 */
	private static AtomicInteger refCount;
	
	private ContinuousQueryController controller;
	private List<GroupItem> competitions;
	private DataListener listener;
	private final Lock lock = new ReentrantLock();
		
	public static TopCompetitionsManager getInstance()
	{
		if( instance == null )
		{
			instance = new TopCompetitionsManager();
		}
		return instance;
	}
	
	public void acquire()
	{
		// Only the step from 0 to 1 creates and starts a controller; later acquires share it.
		if( refCount.incrementAndGet() == 1 )
		{
			createController();
			startController();
		}
	}
	
	public void release()
	{
		// Only reaching zero stops the controller; the cached competitions and the listener are
		// kept.
		if( refCount.decrementAndGet() == 0 )
		{
			stopController();
			controller = null;
		}
	}
	
	public void createController()
	{
		List<Object> params = new ArrayList<Object>();
		// The locale id is read once and bound to the query's single placeholder, so a locale
		// change applies only when a controller is created again.
		params.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
		controller =
			MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(
					new Query(
							(String)TOP_COMPETITIONS_QUERY,
							params
					)
			);
			
		controller.addListener(
				new QueryCallback()
		);
	}
	
	private TopCompetitionsManager()
	{
		refCount = new AtomicInteger(0);
	}
	
	public void clearInstanceIfUnused()
	{
		if( instance != null && refCount.get() == 0 )
		{
			// Dropping the instance lets the next getInstance build a new manager with a zeroed
			// count.
			controller = null;
			instance = null;
		}
	}
	
	public class QueryCallback implements ContinuousQueryController.Callback {
		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController aController, ContinuousQueryController.SyncStatus status) 
		{
			Logger.i("TopCompetions", "TopCompetionsstatus continuousQuerySyncStatusChanged: %s", status.toString());
		}
	
		@Override
		public void continuousQueryDataChanged(ContinuousQueryController aController, Cursor aCursor) {
			// Non-empty cursors are mapped and then closed; an empty cursor is closed and, like a
			// null one, gives null, so listeners see null rather than an empty list.
			if(aCursor != null && aCursor.getCount() > 0)
			{
				Logger.i("TopCompetions", "TopCompetions Query count  is: %s and TopCompetionsstatus is %s",  aCursor.getCount(), aController.getStatus().toString());
				competitions  = TopCompetitionMapper.toTopCompetitions(aCursor);
				aCursor.close();			
			}
			else if (aCursor != null && aCursor.getCount() == 0)
			{
				aCursor.close();
				competitions = null;

			}
			else
			{
				competitions = null;

			}
			
			if( listener != null )
			{
				listener.onDataChanged( competitions );
			}
		}
		
		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController aController, ExceptionContainer aContainer) {}
	}
	
	
	private synchronized void startController()
	{
		boolean locked = false;
		try
		{
			// Waits at most five seconds; on timeout the start is skipped silently, while an
			// interrupt is caught and logged below.
			locked = lock.tryLock(5, TimeUnit.SECONDS);
			if( locked )
			{
				if( controller != null )
				{
					// Starting only from STOPPED keeps an already running controller from being
					// started twice.
					if( controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED )
					{
						controller.start();
					}
				}
			}
		}
		catch( Exception ex )
		{
			Logger.w("TopCompetion", "cannot start twice topCompetition CQ");
		}
		finally
		{
			if( locked )
			{
				lock.unlock();
			}
		}
	}
	
	private synchronized void stopController()
	{
		boolean locked = false;
		try
		{
			locked = lock.tryLock(5, TimeUnit.SECONDS);
			if( locked )
			{
				if( controller != null )
				{
					if( controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED )
					{
						controller.stop();
					}
				}
			}
		}
		catch( Exception ex )
		{
			Logger.w("TopCompetion", "cannot stop topCompetition CQ");
		}
		finally
		{
			if( locked )
			{
				lock.unlock();
			}
		}
	}
	
	/**
	 * Returns the cached list, which is null before any data arrives or after an empty or null
	 * result.
	 */
	public List<GroupItem> getCurrentTopCompetitions()
	{
		if( controller != null )
		{	
			Logger.i("TopCompetions", " getCurrentTopCompetions Query is: %s", controller.toString());
			if( competitions != null )
			{
				Logger.i("TopCompetions", " getCurrentTopCompetions size is: %s", competitions.size());
			}
		}
		return competitions;
	}
	
	public void setListener( DataListener aListener )
	{
		listener = aListener;
	}
	
	public void clearListener()
	{
		listener = null;
	}
	
	public interface DataListener {
		void onDataChanged( List<GroupItem> aCurrentData );
	}

}
