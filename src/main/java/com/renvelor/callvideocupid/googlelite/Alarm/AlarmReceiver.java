/*
 * Handles the alarm broadcast by waking the device and then either opening MainReceiverActivity
 * through a one-shot PendingIntent or posting a high-priority notification whose tap opens
 * F4_CallActivity. The notification is posted only from Lollipop on, and only while the
 * ActivityPreference instance reports enabled. From Oreo on it goes through showNotification and a
 * channel created on first use; before Oreo showLegacyNotification builds it with the framework
 * builder and adds a full-screen intent. Each notification uses the bundled raw ringtone as its
 * sound and is posted with id 0.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.renvelor.callvideocupid.googlelite.ActivityPreference;
import com.renvelor.callvideocupid.googlelite.F4_CallActivity;
import com.renvelor.callvideocupid.googlelite.MainReceiverActivity;
import com.renvelor.callvideocupid.googlelite.R;
import com.renvelor.callvideocupid.googlelite.SelectionHolder;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Fetched on the first showNotification call and reused by later calls on the same receiver
     * instance.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager channelManager;

    public void showNotification(String _title, Context _context) {

        PendingIntent pendingIntent;
        Notification notification;
        NotificationCompat.Builder notificationBuilder;

        String URL = "android.resource://" + _context.getPackageName() + "/" + R.raw.ringtone;

        if( notificationManager == null ) notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel is looked up by id first, so it is created only once; after creation the
            // app can't change its importance or vibration, so edits here don't reach a channel
            // that already exists.
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("com.android.cupid.ALARM_ALERT");

            if (notificationChannel == null) {

                notificationChannel = new NotificationChannel(
                    "com.android.cupid.ALARM_ALERT",
                    "VIDEO CUPID",
                    NotificationManager.IMPORTANCE_HIGH
                );

                notificationChannel.enableVibration(true);
                notificationChannel.setLightColor(Color.RED);
                // Alternating off and on durations in milliseconds, starting with a delay: wait
                // 100, vibrate 200, wait 300, vibrate 400, and so on.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder = new NotificationCompat.Builder(_context, "com.android.cupid.ALARM_ALERT");

            Intent intent = new Intent(_context, F4_CallActivity.class);

            // If F4_CallActivity is already in the task, activities above it are cleared and the
            // existing instance receives the intent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            pendingIntent = PendingIntent.getActivity(_context, 0, intent, 0);

            notificationBuilder.setContentTitle(_title);
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setContentText(_context.getString(R.string.app_name));
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setSound(Uri.parse(URL));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setTicker(_title);
            notificationBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notification = notificationBuilder.build();

        } else {

            notificationBuilder = new NotificationCompat.Builder(_context, "com.android.cupid.ALARM_ALERT");

            Intent intent = new Intent(_context, F4_CallActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            pendingIntent = PendingIntent.getActivity(_context, 0, intent, 0);

            notificationBuilder.setContentTitle(_title);
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setContentText(_context.getString(R.string.app_name));
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setSound(Uri.parse(URL));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setTicker(_title);
            notificationBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // This is the only line that differs from the Oreo branch; before channels existed,
            // the notification's own priority decides how prominently it is shown.
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

            notification = notificationBuilder.build();
        }

        // Id 0 is shared with showLegacyNotification, so each post replaces any alarm notification
        // still showing.
        notificationManager.notify(0, notification);
    }

    @Override
    public void onReceive(Context _context, Intent _intent) {

        PendingIntent _pending;
        Intent _tmp;
        int _id;

        AlarmUtils.wakeUp(_context);

        int nVersion = Build.VERSION.SDK_INT;

        // Below Lollipop the preference is not consulted, and the receiver activity is always
        // started directly.
        if (nVersion < Build.VERSION_CODES.LOLLIPOP) {
            _tmp = new Intent(_context.getApplicationContext(), MainReceiverActivity.class);

            // The request code is the current time truncated to int, so each alarm gets a distinct
            // PendingIntent rather than updating one left by an earlier alarm. The truncation can
            // produce a negative value, which is still a valid code.
            _id = (int) System.currentTimeMillis();

            _pending = (PendingIntent.getActivity(_context.getApplicationContext(),
                    _id,
                    _tmp,
                    PendingIntent.FLAG_UPDATE_CURRENT));

            try {
                // send() fires the PendingIntent as if it had been triggered elsewhere; a failure
                // such as a cancelled PendingIntent is only logged.
                _pending.send();
            } catch (Exception e) {
                Log.e("ContentValues", "None, Hourly, Daily Error : " + e.getMessage());
            }
        } else {

            if( ActivityPreference.getInstance(_context).isEnabled() ) {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        showNotification("VIDEO CUPID", _context);

                    }
                    else {

                        showLegacyNotification(_context);
                    }

            } else {

                    // This is the same direct launch as the pre-Lollipop branch, taken when the
                    // preference reports disabled.
                    _tmp = new Intent(_context.getApplicationContext(), MainReceiverActivity.class);

                    _id = (int) System.currentTimeMillis();

                    _pending = (PendingIntent.getActivity(_context.getApplicationContext(),
                            _id,
                            _tmp,
                            PendingIntent.FLAG_UPDATE_CURRENT));

                    try {
                        _pending.send();
                    } catch (Exception e) {
                        Log.e("ContentValues", "None, Hourly, Daily Error : " + e.getMessage());
                    }
            }
        }
    }

    /**
     * Stores selection index 4 in the SelectionHolder singleton before anything is posted, so the
     * value is set ahead of any launch of F4_CallActivity from this notification.
     */
    private void showLegacyNotification(Context context) {

        SelectionHolder.getInstance().setSelectedIndex(4);

        NotificationManager notificationManager =
                ( NotificationManager ) context.getSystemService( Context.NOTIFICATION_SERVICE );

        Notification.Builder builder = null;

        PendingIntent fullScreenPendingIntent = null;



        Intent intent;
        intent = new Intent(context, F4_CallActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same intent and request
        // code, so the one attached below is new.
        fullScreenPendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        builder = new Notification.Builder(context);


        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        builder.setSmallIcon(getNotificationIcon());
        builder.setTicker("Cupid is calling you!");
        builder.setContentTitle("VIDEO CUPID");
        builder.setContentText("Cupid is calling you!");
        builder.setWhen(System.currentTimeMillis());

        builder.setVibrate(new long[] { 0, 1000, 200, 1000 });

        // A first notification with icon, texts and vibration is built and posted. Its sound is
        // assigned to the built object's public field, not through the builder.
        Notification lastNotification = builder.build();

        String URL = "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone;

        lastNotification.sound = Uri.parse(URL);

        notificationManager.notify(0, lastNotification);

        // The same builder then gets the full-screen and content intents and maximum priority, and
        // is posted again under id 0, replacing the first post. The full-screen intent lets the
        // system open F4_CallActivity at once, typically when the screen is off or locked.
        builder.setFullScreenIntent(fullScreenPendingIntent, true);
        builder.setContentIntent(fullScreenPendingIntent);
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);

        notificationManager.notify(0, builder.build());


        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O )
        {
            intent = new Intent( context , F4_CallActivity.class );

            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

            fullScreenPendingIntent = PendingIntent.getActivity( context , 0 , intent , PendingIntent.FLAG_UPDATE_CURRENT );

            notificationBuilder = new NotificationCompat.Builder( context );

            notificationBuilder.setSmallIcon( getNotificationIcon() );
            notificationBuilder.setContentTitle( "VIDEO CUPID" );
            notificationBuilder.setContentText( "Cupid is calling you!" );
            notificationBuilder.setAutoCancel( false );
            notificationBuilder.setSound( Uri.parse(URL) );
            notificationBuilder.setContentIntent( fullScreenPendingIntent );

            channelManager = ( NotificationManager ) context.getSystemService( Context.NOTIFICATION_SERVICE );

            NotificationChannel notificationChannel = new NotificationChannel( "10001" , "NOTIFICATION_CHANNEL_NAME" , NotificationManager.IMPORTANCE_HIGH );

            notificationChannel.enableLights( true );
            notificationChannel.setLightColor( Color.RED );
            notificationChannel.enableVibration( true );
            notificationChannel.setVibrationPattern( new long []{ 100 , 200 , 300 , 400 , 500 , 400 , 300 , 200 , 400 } );

            channelManager.createNotificationChannel(notificationChannel);
            channelManager.notify( 0 , notificationBuilder.build() );

        }


    }

    /**
     * From Lollipop on, small status-bar icons are drawn from their alpha channel only, so the
     * silhouette drawable is used there and older versions get the full-colour icon.
     */
    private int getNotificationIcon() {

        boolean useWhiteIcon = ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) ;
        return useWhiteIcon ? R.drawable.icon_silhouette : R.drawable.icon;

    }
}
