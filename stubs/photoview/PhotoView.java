// Small replacement for PhotoView (app-local copy of chrisbanes PhotoView 1.x; not served by any registry): only the members this app calls.
package photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 查看大图用的 ImageView：整张图按比例完整显示在中间。
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No pinch or double-tap zoom here, unlike PhotoView; the image only fits.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
