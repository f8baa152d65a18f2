// Stand-in for the shrunk name androidx.core.app.f.b_2 of androidx.core.app.NotificationCompat.Builder,
// with the calls AlarmReceiver makes, each handed on to the served builder.
package androidx.core.app.f;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public class b_2 {
    private final NotificationCompat.Builder builder;

    public b_2(Context context) { builder = new NotificationCompat.Builder(context); }
    public b_2(Context context, String channelId) { builder = new NotificationCompat.Builder(context, channelId); }

    public b_2 c(CharSequence title) { builder.setContentTitle(title); return this; }
    public b_2 c(int icon) { builder.setSmallIcon(icon); return this; }
    public b_2 b(CharSequence text) { builder.setContentText(text); return this; }
    public b_2 d(CharSequence ticker) { builder.setTicker(ticker); return this; }
    public b_2 a(int defaults) { builder.setDefaults(defaults); return this; }
    public b_2 b(int priority) { builder.setPriority(priority); return this; }
    public b_2 a(Uri sound) { builder.setSound(sound); return this; }
    public b_2 a(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
    public b_2 a(PendingIntent intent) { builder.setContentIntent(intent); return this; }
    public b_2 a(long[] pattern) { builder.setVibrate(pattern); return this; }
    public Notification a() { return builder.build(); }
}
