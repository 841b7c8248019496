/*
 * Schedules and cancels one-shot wake-up alarms for stored channel reservations. Each reservation
 * becomes a broadcast intent with the ALARM_ACTION action that AlarmReceiver handles, with the
 * reservation's fields as extras. That intent is wrapped in a PendingIntent whose request code
 * comes from the reservation's start time. Start and stop rebuild the same action and request
 * code, so a cancel hits the alarm that a start created. The bulk methods either read all
 * reservations from MyReservationDao or take a list from the caller.
 */
package cn.dalvitro.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.logs.Logs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAlarmManager {
	/**
	 * Created lazily on the first getInstance call and reused afterwards; the class keeps no other
	 * state.
	 */
	private static MyAlarmManager instance = null;

	public static MyAlarmManager getInstance() {
		if (instance == null) {
			instance = new MyAlarmManager();
		}
		return instance;
	}

	/**
	 * 为数据库中所有的预约设置闹钟
	 * 
	 * @param context
	 */
	public void startAllAlarmTime(Context context) {
		// 查询数据库，同时遍历给所有的alarmTime的设置
		MyReservationDao dao = new MyReservationDao(context);
		// The DAO is closed right after the query and before any alarm work, so the loop only
		// touches the returned list; a null or empty result schedules nothing.
		List<ReservationBean> reservationBeans = dao.queryInfo();
		dao.close();
		if (reservationBeans != null && reservationBeans.size() > 0) {
			for (int i = 0; i < reservationBeans.size(); i++) {
				ReservationBean bean = reservationBeans.get(i);
				startSigleAlarmTime(context, bean);
			}
		}
	}

	/**
	 * 某一个频道预约
	 * 
	 * @param context
	 * @param bean
	 */
	public void startSigleAlarmTime(Context context, ReservationBean bean) {
		// 创建一个AlarmManager的管理类
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("cn.dalvitro.alarm.action.ALARM_ACTION");
		Bundle bundle = new Bundle();
		bundle.putString("title", bean.getTitle());
		bundle.putString("p2p", bean.getP2pUrl());
		bundle.putString("url", bean.getUrl());
		bundle.putString("channel", bean.getChannel());
		bundle.putString("showChannel", bean.getShowChannel());
		bundle.putString("showTime", bean.getShowTime());
		bundle.putString("shareUrl", bean.getShareUrl());
		intent.putExtras(bundle);
		// The bean's start time, narrowed to int, becomes the request code. stopSigleAlarmTime
		// derives it the same way, and distinct codes keep reservations from overwriting each
		// other's PendingIntent. FLAG_CANCEL_CURRENT makes rescheduling the same reservation
		// replace the old PendingIntent with fresh extras.
		int num = (int) bean.getStartTime();
		// 使用pendingIntent来封装实例化Intent对象
		PendingIntent sender = PendingIntent.getBroadcast(context, num, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// This time comes from parsing showDate and showTime, not from the bean's start time
		// field, and is one minute early.
		final long startTime = getStartTime(bean);
		// 设置预约时间
		System.out.println("jsx==yuyue startTime = " + startTime
				+ " current = " + System.currentTimeMillis());
		Logs.e("jsx==yuyue startTime = ", startTime + "");
		Logs.e("jsx==yuyue current = ", System.currentTimeMillis() + "");

		// Past times and the -1 parse-failure value are skipped, so no alarm is set for them.
		// RTC_WAKEUP wakes the device at that wall-clock time.
		if (startTime > System.currentTimeMillis()) {
			am.set(AlarmManager.RTC_WAKEUP, startTime, sender);
		}
	}

	/**
	 * 停止所有的预约
	 * 
	 * @param context
	 */
	public void stopAllAlarmTime(Context context) {
		// 查询数据库
		MyReservationDao dao = new MyReservationDao(context);
		List<ReservationBean> reservationBeans = dao.queryInfo();
		dao.close();
		if (reservationBeans != null && reservationBeans.size() > 0) {
			for (int i = 0; i < reservationBeans.size(); i++) {
				ReservationBean bean = reservationBeans.get(i);
				stopSigleAlarmTime(context, bean);
			}
		}
	}

	/**
	 * 取消所有的预约(自己传递拿的数据)
	 * 
	 * @param context
	 * @param reservationBeans
	 */
	public void stopAllAlarmTime(Context context,
			List<ReservationBean> reservationBeans) {
		if (reservationBeans != null && reservationBeans.size() > 0) {
			for (int i = 0; i < reservationBeans.size(); i++) {
				ReservationBean bean = reservationBeans.get(i);
				stopSigleAlarmTime(context, bean);
			}
		}
	}

	/**
	 * 停止某一个
	 */
	public void stopSigleAlarmTime(Context context, ReservationBean bean) {
		Intent intent = new Intent("cn.dalvitro.alarm.action.ALARM_ACTION");
		Bundle bundle = new Bundle();
		bundle.putString("title", bean.getTitle());
		bundle.putString("p2p", bean.getP2pUrl());
		bundle.putString("url", bean.getUrl());
		bundle.putString("channel", bean.getChannel());
		bundle.putString("showChannel", bean.getShowChannel());
		bundle.putString("showTime", bean.getShowTime());
		intent.putExtras(bundle);
		int num = (int) bean.getStartTime();
		PendingIntent sender = PendingIntent.getBroadcast(context, num, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);
	}

	/**
	 * 拿到开始的时间（提前一分钟），解析失败返回-1
	 */
	public long getStartTime(ReservationBean bean) {
		long startTime = -1;
		java.text.DateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(bean.getShowDate());
			sb.append(" ");
			sb.append(bean.getShowTime());
			Logs.e("jsx==getShowTime", bean.getShowTime());
			sb.append(":00");
			// The parsed string is showDate, a space, showTime and ":00". A showDate in yyyyMMdd
			// form with showTime 20:30 gives "<date> 20:30:00", so showTime must be HH:mm for the
			// pattern to parse.
			Date date = sdf.parse(sb.toString());
			// One minute is 60000 ms, so a 20:30:00 show gives an alarm at 20:29:00 in the
			// device's default time zone.
			startTime = date.getTime() - 1 * 60 * 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return startTime;
	}

}
