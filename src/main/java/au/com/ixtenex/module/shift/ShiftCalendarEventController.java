/*
 * Keeps one device calendar event per shift through the Android calendar content provider.
 * queryCalendarEvents finds the shift's event by a fixed title, exact start time and a not-deleted
 * flag, returning 0 when none matches. readCalendarEvent and removeCalendarEvent build on that
 * lookup. addCalendarEvent inserts an event in the first readable calendar with two alert
 * reminders. Results go to an optional CalendarEventListener, which must be set before a call to
 * receive its callback.
 */
package au.com.ixtenex.module.shift;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;

import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import java.util.Calendar;
import java.util.TimeZone;

public class ShiftCalendarEventController
{
	private CalendarEventListener mCalendarEventListener;

	public interface CalendarEventListener
	{
		/**
		 * Receives the found event id, or 0 when the shift has no event.
		 */
		void onEventCheckSuccess(long oldEventId);
		
		void onRemoveEventSuccess();
		
		void onAddEventSuccess();
	}

	private Context mContext;

	public ShiftCalendarEventController(Context context)
	{
		mContext = context;
	}

	public void setCalendarEventListener(CalendarEventListener listener)
	{
		mCalendarEventListener = listener;
	}

	public void readCalendarEvent(ShiftJob shiftJob)
	{
		long id = queryCalendarEvents(shiftJob);
		if(mCalendarEventListener!=null)
		{
			mCalendarEventListener.onEventCheckSuccess(id);
		}
	}
	
	/**
	 * Does nothing, and sends no callback, when no matching event exists; isNotify only controls
	 * whether the listener is told after the delete.
	 */
	public void removeCalendarEvent(ShiftJob shiftJob,boolean isNotify)
	{
		long eventId = queryCalendarEvents(shiftJob);
		if(eventId != 0)
		{
			ContentResolver cr = mContext.getContentResolver();
			
			ContentValues values = new ContentValues();

			Uri deleteUri = null;
			
			deleteUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL),
					eventId);
			int rows = cr.delete(deleteUri, null, null);
			if (mCalendarEventListener != null && isNotify)
			{
				mCalendarEventListener.onRemoveEventSuccess();
			}
		}

	}


	// returns the id of the matching shift calendar event, or 0 if none exists.
	long queryCalendarEvents(ShiftJob shiftData)
	{
		long eventID = 0;
		long shiftStartT = Utils.formatPpostDateToLong(shiftData
				.getDateStart());

		ContentResolver cr = mContext.getContentResolver();

		final String[] EVENT_PROJECTION = new String[]
		{ Instances.EVENT_ID, Instances.BEGIN, Events.TITLE,
				Events.DESCRIPTION };

		// Every event row is read with all columns and filtered in code; the first row that
		// matches wins.
		Cursor cursor = cr.query(Uri.parse(calanderEventURL), null, null, null, null);
		if(cursor == null)
		{
			return eventID;
		}
		
		while (cursor.moveToNext())
		{
			long startTime = cursor.getLong(cursor
					.getColumnIndex(Events.DTSTART));
			String title = cursor.getString(cursor.getColumnIndex(Events.TITLE));
			int delete = cursor.getInt(cursor.getColumnIndex(Events.DELETED));
			// The title must equal eventTitle and DTSTART must equal the parsed shift start to the
			// millisecond, so an event added for the same shift is found again.
			if(StringUtils.isNotBlank(title)&&title.equals(eventTitle)
					&&startTime == shiftStartT&& delete == 0)
			{
				eventID = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
				break;
			}
		}
		
		cursor.close();

		return eventID;
	}

	/**
	 * Shared by insert and lookup; changing it stops older events from being found.
	 */
	private final String eventTitle = StringUtils.formatAppName("%s Shift");
	public void addCalendarEvent(ShiftJob shiftJob)
	{
		// use the first calendar, or fall back to calendar id 3 when none can be read.
		String calId = "3";
		Cursor cursor = mContext.getContentResolver().query(
				Uri.parse(calanderURL), null, null, null, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			calId = cursor
					.getString(cursor.getColumnIndex(BaseColumns._ID));
		}
		if (cursor != null)
		{
			cursor.close();
		}

		// add event
		ContentValues value = new ContentValues();
		value.put(Events.TITLE, eventTitle);
		value.put(Events.CALENDAR_ID, calId);
		value.put(Events.EVENT_LOCATION, shiftJob.getAddress()
				.getAddress1AndSuburb());

		long begin = Utils.formatPpostDateToLong(shiftJob
				.getDateStart());
		long end = Utils.formatPpostDateToLong(shiftJob.getDateEnd());

		value.put(Events.DTSTART, begin);
		value.put(Events.DTEND, end);
		value.put(Events.HAS_ALARM, 1);// set has alarm
		value.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

		Uri uri = mContext.getContentResolver().insert(
				Uri.parse(calanderEventURL), value);
		// The insert returns the new row's URI, whose last path segment is the event id that the
		// reminders attach to.
		long eventId = Long.parseLong(uri.getLastPathSegment());

		// event insert, and add reminder.
		
		// minutes is the time before the event to remind
		// 1
		ContentValues values = new ContentValues();
		values.put(Reminders.EVENT_ID, eventId);
		values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		// The first reminder fires at 8 pm the evening before the shift; the second fires two
		// hours before it.
		values.put(Reminders.MINUTES, getReminderMinutes(shiftJob.getDateStart()));
		
		Uri uri1 = mContext.getContentResolver().insert(
				Uri.parse(calanderRemiderURL), values);
		
		//2
		ContentValues values2 = new ContentValues();
		values2.put(Reminders.EVENT_ID, eventId);
		values2.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		values2.put(Reminders.MINUTES, 120);
		
		Uri uri2 = mContext.getContentResolver().insert(
				Uri.parse(calanderRemiderURL), values2);

		if (mCalendarEventListener != null)
		{
			mCalendarEventListener.onAddEventSuccess();
		}
	}
	private final String calanderEventURL = "content://com.android.calendar/events";
	private final String calanderURL = "content://com.android.calendar/calendars";
	private final String calanderRemiderURL = "content://com.android.calendar/reminders";
	/**
	 * Builds reminder text with the shift's start and end formatted as hour and minute.
	 */
	String getDescription(ShiftJob shiftJob)
	{
		return String
				.format("Friendly reminder you have a shift from %s - %s tomorrow, please make sure you will arrive at pick up location on time to do our shift jobs. Have a good day!",
						Utils.formatUpperHourAndMinDate(shiftJob
								.getDateStart()), Utils
								.formatUpperHourAndMinDate(shiftJob.getDateEnd()));
	}
	
	/**
	 * Minutes from the 8 pm alarm to the start, e.g. a 9:00 start gives 13 hours, which is 780
	 * minutes.
	 */
	int getReminderMinutes(String startTime)
	{
		long startMillis = Utils
				.formatPpostDateToLong(startTime);
		Calendar alarmTime = getReminderCalendar(startTime);
		return (int) ((startMillis-alarmTime.getTimeInMillis())/(60*1000));
	}
	public Calendar getReminderCalendar(String shiftJobTime)
	{
		// Subtracting 24 hours picks the previous day, including across month and year boundaries,
		// before the time is replaced with 20:00:00.000 in the default time zone.
		long inFrontOfTime = Utils
				.formatPpostDateToLong(shiftJobTime)
				- (24 * 60 * 60 * 1000);// 24 hours in front of
		Calendar reminderCanlendar = Calendar.getInstance();
		reminderCanlendar.setTimeInMillis(inFrontOfTime);

		Calendar alarmTime = Calendar.getInstance();
		// Year, month, day and time down to seconds are set, and the milliseconds are cleared.
		alarmTime.set(reminderCanlendar.get(Calendar.YEAR),
				reminderCanlendar.get(Calendar.MONTH),
				reminderCanlendar.get(Calendar.DAY_OF_MONTH), 20, 0, 0);
		alarmTime.set(Calendar.MILLISECOND, 0);
		return alarmTime;
	}
	
}
