package image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads the offers' icons into their views (Picasso); placeholder (if any) shows while loading and when there is no
 * icon, else the view keeps its own image.
 */
public final class ImageLoader {
    private static Picasso picasso;

    public static void load(Context context, String url, ImageView view) {
        loadImage(view, url, 0);
    }

    public static synchronized void loadImage(ImageView view, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        if (picasso == null) {
            picasso = new Picasso.Builder(view.getContext().getApplicationContext()).build();
        }
        if (placeholder == 0) {
            picasso.load(url).into(view);
        } else {
            picasso.load(url).placeholder(placeholder).into(view);
        }
    }
}
