/*
 * Reacts to reservation alarm broadcasts by telling the user that a booked channel is starting.
 * onReceive picks the path. When Constants.MAINACTIVITY exists, it shows a system-level dialog
 * whose positive button either switches the running live player or launches playback. Otherwise it
 * posts notification 101, which opens LogoActivity. Both paths read the extras bundle built by
 * MyAlarmManager and use getContentText for the message. notificationHandler later relies on
 * mContext, which is saved in onReceive, to start activities or to cancel the notification.
 */
package cn.dalvitro.services;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager.LayoutParams;
import android.widget.RemoteViews;

import cn.dalvitro.R;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.StringTools;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Handler() binds to the looper of the thread that creates the receiver. Message 9529 cancels
     * notification 101, the same id showNotification posts. Message 9055 starts whatever
     * launchIntent holds at that moment.
     */
    private Handler notificationHandler = new Handler() {

        public void handleMessage(final Message msg) {
            final int msgNum = msg.what;
            switch (msgNum) {
                case 9055:
                    mContext.startActivity(launchIntent);
                    break;
                case 9529:
                    NotificationManager mNotificationManager = (NotificationManager) mContext
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(101);
                    break;
            }
        }
    };

    /**
     * Assigned in onReceive before either display path runs; notificationHandler reads it when its
     * messages fire.
     */
    private Context mContext;
    /**
     * Filled by the dialog's positive button; the handler's 9055 case starts it.
     */
    Intent launchIntent;

    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // Only this action is handled. It is the action MyAlarmManager puts on every alarm intent,
        // so any other broadcast passes through with no effect.
        if ("cn.dalvitro.alarm.action.ALARM_ACTION".equals(action)) {
            Logs.e("jsx==AlarmReceiver order do", "a");
            mContext = context;

            // Whether the main activity is live decides the path: a dialog when it exists, a
            // notification when it is null.
            if (Constants.MAINACTIVITY != null) {
                // 主界面存在时直接显示Dialog

                if (Variables.isYuyue) {
                    // 先关闭主界面再弹框
                    Constants.MAINACTIVITY.finish();
                    showAlertDialog(context, intent);
                } else {
                    showAlertDialog(context, intent);
                }
            } else {
                // 主界面不存在时显示Notification
                showNotification(context, intent);
            }
        }
    }

    private void showAlertDialog(final Context context, Intent intent) {
        // The extras are captured as final so the button listener can still read them after
        // onReceive has returned.
        final Bundle bundle = intent.getExtras();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.yuyue_dialog_title);
        builder.setMessage(getContentText(bundle, context));
        // A null listener makes the watch_later button simply dismiss the dialog.
        builder.setNegativeButton(R.string.watch_later, null);
        builder.setPositiveButton(R.string.watch_now,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stays false unless an on-demand player is open; that player's
                        // full-screen state is then passed to the new player as ScreenOrientation.
                        boolean full = false;
                        // When a live player is already open, the channel is switched in place
                        // from the alarm extras, and no activity is started.
                        if (Variables.activityLive != null) {
                            LiveChannelBean bean = new LiveChannelBean();
                            bean.setLiveUrl(bundle.getString("url"));
                            bean.setP2pUrl(bundle.getString("p2p"));
                            bean.setShareUrl(bundle.getString("shareUrl"));
                            bean.setTitle(bundle.getString("showChannel"));
                            bean.setChannelId(bundle.getString("channel"));
                            Variables.activityLive.changeChannel(bean);
                        } else {
                            if (Variables.activityVod != null) {
                                full = Variables.activityVod
                                        .ismIsFullScreen();
                                // The on-demand player is finished only after its full-screen
                                // state has been read.
                                Variables.activityVod.finish();
                            }
                            
                            launchIntent = new Intent(context,
                                    LivePlayActivity.class);
                            // In the isYuyue case the LivePlayActivity intent is thrown away and
                            // replaced by the app's launcher intent. That intent is flagged to
                            // start in a new task and clear the activities above it, so playback
                            // starts from the app's entry activity with the extras attached.
                            if (Variables.isYuyue) {
                                PackageManager packageManager = context
                                        .getPackageManager();
                                launchIntent = packageManager
                                        .getLaunchIntentForPackage(context
                                                .getPackageName());
                                launchIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                // Bundle keys are renamed for the player: url becomes liveUrl, p2p
                                // becomes p2pUrl, shareUrl becomes shareURL, showChannel becomes
                                // channelTitle and channel becomes ChannelId.
                                launchIntent.putExtra("liveUrl", bundle.getString("url"));
                                launchIntent.putExtra("p2pUrl", bundle.getString("p2p"));
                                launchIntent.putExtra("shareURL", bundle.getString("shareUrl"));
                                launchIntent.putExtra("channelTitle", bundle.getString("showChannel"));
                                launchIntent.putExtra("ChannelId", bundle.getString("channel"));
                                launchIntent.putExtra("ScreenOrientation", full);
                                // The whole alarm bundle is also copied over, and isNotify set to
                                // Notify is added, just as in the intent built by
                                // showNotification.
                                launchIntent.putExtras(bundle);
                                launchIntent.putExtra("isNotify", "Notify");
                                Constants.MAINACTIVITY.startActivity(launchIntent);
                            } else {
                                // Carries the same renamed extras as the branch above but aims
                                // straight at LivePlayActivity, without the raw bundle or the
                                // isNotify marker.
                                launchIntent.putExtra("liveUrl",
                                        bundle.getString("url"));
                                launchIntent.putExtra("p2pUrl",
                                        bundle.getString("p2p"));
                                launchIntent.putExtra("shareURL",
                                        bundle.getString("shareUrl"));
                                launchIntent.putExtra("channelTitle",
                                        bundle.getString("showChannel"));
                                launchIntent.putExtra("ChannelId",
                                        bundle.getString("channel"));
                                launchIntent.putExtra("ScreenOrientation",
                                        full);
                                Constants.MAINACTIVITY
                                        .startActivity(launchIntent);
                            }
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        // The receiver context has no activity window, so the dialog is given the system alert
        // window type to be allowed on screen.
        dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    private void showNotification(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logs.e("jsx==showNotification==p2p==", bundle.getString("p2p") + "");
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.icon;
        CharSequence tickerText = context.getString(R.string.yuyue_my_title);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);
        // Only the default sound plays, and FLAG_AUTO_CANCEL removes the notification when the
        // user taps it.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        CharSequence contentTitle = context.getString(R.string.yuyue_my_title);
        CharSequence contentText = "";
        // Without extras the text line stays an empty string.
        if (bundle != null) {
            contentText = getContentText(bundle, context);
        }
        Intent notifiIntent = new Intent(context, LogoActivity.class);
        notifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifiIntent.putExtras(bundle);
        notifiIntent.putExtra("isNotify", "Notify");
        // Request code 0 with FLAG_UPDATE_CURRENT means every alarm reuses one PendingIntent,
        // whose extras are overwritten by the latest reservation. This matches the single
        // notification id 101.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView;
        // API levels above 13 get notification_layout, and older ones get
        // notification_layout_lower.
        if (Build.VERSION.SDK_INT > 13) {
            contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_layout);

        } else {
            contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_layout_lower);
        }
        contentView.setImageViewResource(R.id.notify_icon, icon);
        contentView.setTextViewText(R.id.title, contentTitle);
        contentView.setTextViewText(R.id.text, contentText);
        // when is in milliseconds and is passed as whole seconds, e.g. 1700000000123 becomes
        // 1700000000.
        contentView.setTextViewText(R.id.time,
                StringTools.getTimeString(when / 1000));
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;

        // Posting with id 101 replaces any earlier reservation notification, so at most one is
        // shown at a time.
        mNotificationManager.notify(101, notification);

        // 5分钟后自动清除通知
        notificationHandler
                .removeMessages(9529);
        // The removeMessages call just above drops any still-pending cancel, so the timer restarts
        // from this newest notification; 1000 * 60 * 5 is 300000 ms.
        notificationHandler.sendEmptyMessageDelayed(
                9529, 1000 * 60 * 5);
    }

    /**
     * Builds the message from two formatted string resources, in order. The title part is added
     * only when title is non-empty, and the channel part only when showChannel is non-empty. A
     * null bundle, or both values empty, gives an empty string.
     */
    private String getContentText(Bundle bundle, Context context) {
        StringBuffer buffer = new StringBuffer();
        if (bundle != null) {
            if (!StringTools.isEmpty(bundle.getString("title"))) {
                buffer.append(String.format(
                        context.getString(R.string.yuyue_part_one),
                        bundle.getString("title")));
            }

            if (!StringTools.isEmpty(bundle.getString("showChannel"))) {
                buffer.append(String.format(
                        context.getString(R.string.yuyue_part_two),
                        bundle.getString("showChannel")));
            }

        }

        return buffer.toString();
    }

}
