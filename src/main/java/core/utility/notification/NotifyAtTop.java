/*
 * Posts status-bar notifications, splitting each path on API 26: from 26 on, a high-importance
 * channel is created and the NotificationCompat builder is posted to it, while older versions
 * build with the platform Notification.Builder, which has no channels. A notification is
 * identified by its int id, so posting again with the same id replaces the one shown. notification
 * posts a persistent entry that opens DordaLiaActivity.
 */
package core.utility.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import dordalia.main.DordaLiaActivity;

import hdh.com.BluetoothGames.R;

public class NotifyAtTop {

    /**
     * Vibration pattern in milliseconds: the first value is the delay before vibrating, then the
     * values alternate between on and off.
     */
    private static final long[] VIBRATE = {0, 200, 200, 200, 200};

    /**
     * Ids passed to NotificationManager.notify; notification() always posts under ID, so each call
     * replaces its previous entry.
     */
    private static final int CHAT_PEER = 1000;
    private static final int CHAT_GROUP = 1001;
    private static final int UN_SUPPORT_CALL = 1002;
    private static final int ID = 1003;

    private static final int REQUEST_CODE_CHAT_PEER = 5500;
    private static final int REQUEST_CODE_CHAT_GROUP = 5501;
    private static final int REQUEST_CODE = 5502;

    /**
     * Channel groups exist only from API 26, so below that this call does nothing.
     */
    public static void notificationGroup(Context context, String channelGroupID, String channelGroupName) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(channelGroupID, channelGroupName));
        }
    }

    /**
     * Shows subject and text under notifiID; the API 26+ branch posts the compat builder into
     * channelID, while the older branch builds its own notification with " < 26" appended to both
     * strings.
     */
    public static void notificationChannel(Context context, String channelID, String subject, String text, int notifiID) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(subject).setContentText(text);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ////////////////////////////////////////////////////////////////////////////////////////
            NotificationChannel mChannel = new NotificationChannel(channelID, subject + " >= 26 O", NotificationManager.IMPORTANCE_HIGH); // ưu tiên cao nhất
            mChannel.setDescription(text + " >= 26 O");
            mChannel.enableLights(true); // chip den nhau :))
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true); // rung
            // The first entry, 100, is a delay; after it the values alternate vibrate and pause,
            // ending on a 400 ms pause.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); // mẫu chuông rung
            ////////////////////////////////////////////////////////////////////////////////////////
            notificationManager.createNotificationChannel(mChannel);
            // The builder carries channelID, which matches the channel just created; without a
            // matching channel the system would not show it.
            notificationManager.notify(notifiID, builder.build());
        }else{
            ///////////////////////////////////////////////////////////////////////////////////////
            Notification notificationBelowO = new Notification.Builder(context)
                    .setContentTitle(subject + " < 26")
                    .setContentText(text+" < 26")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .getNotification();
            notificationBelowO.flags |= Notification.FLAG_AUTO_CANCEL; // dismissed when clicked
            notificationManager.notify(notifiID, notificationBelowO);
        }
    }

    public static void notification(Context context){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "leeK")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true); // không ai swipe được

// Creates an Intent for the Activity
        Intent notifyIntent =
                new Intent(context, DordaLiaActivity.class);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates the PendingIntent
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the parent activities declared for DordaLiaActivity in the manifest, so
            // pressing back from it walks up that chain instead of leaving the app.
            stackBuilder.addParentStack(DordaLiaActivity.class);
            stackBuilder.addNextIntent(notifyIntent);
            PendingIntent notifyPendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(notifyPendingIntent);

            NotificationChannel channel = new NotificationChannel("leeK"
                    , "l"
                    , NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // The channel must exist before notify; re-creating the existing "leeK" channel is
            // allowed and keeps its importance.
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(ID,builder.build());
        }else{
            // Below API 26 no back stack is built; the PendingIntent starts DordaLiaActivity
            // directly, keyed by REQUEST_CODE.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                    context,
                    REQUEST_CODE,
                    notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            Notification build = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(notifyPendingIntent)
                    .setOngoing(true) // không ai swipe được
                    .getNotification();
            notificationManager.notify(ID,build);
        }
    }

    public static void notificationUnSupport_Call(Context context) {

    }

    public static void notificationChatPeer(Context context, String subjectChatPeer, String textChatPeer, String nameOfChatPeer){



    }

    public static void notificationChatGroup(Context context, String subjectChatGroup, String textChatGroup, String nameOfChatGroup){

        // chat trong group
        final Notification notification = new Notification.Builder(context)
                .getNotification();
    }
}
