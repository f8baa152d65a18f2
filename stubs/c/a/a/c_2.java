// Stand-in for the shrunk name c.a.a.c_2 of Glide (com.bumptech.glide.Glide), handing on to the
// served library: c_2.a(activity).a(resId).a(imageView).
package c.a.a;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class c_2 {
    private final RequestManager manager;
    private RequestBuilder<Drawable> request;

    private c_2(RequestManager manager) { this.manager = manager; }

    public static c_2 a(Activity activity) { return new c_2(Glide.with(activity)); }

    public c_2 a(Integer resourceId) { request = manager.load(resourceId); return this; }

    public void a(ImageView view) { request.into(view); }
}
