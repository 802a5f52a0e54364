package quaralix.artemiy.compassview.library;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

/**
 * The needle that points from the phone's fix to a target. Its angle is the target's bearing from
 * the fix less the azimuth of the hosting CompassSensorActivity, so it follows the phone's
 * heading: each rotation's end (OverlayAnimationListener) starts the next one.
 */
public class CompassView extends ImageView {
    /**
     * Created by OverlayAnimationListener when null.
     */
    static AppSettings settings;
    static final long START_OFFSET_MS = 50;
    static final long DURATION_MS = 200;
    final Context context;
    private Location me;
    private Location target;
    /**
     * The angle the needle was last turned to, in degrees clockwise from the top of the screen.
     */
    float needleAngle;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Shows the drawable as the needle pointing from me to target. With me null, as while a new fix
     * is awaited, no direction is shown until the next fix.
     */
    public void updateLocation(Location me, Location target, int drawableRes) {
        this.me = me;
        this.target = target;
        if (me == null) {
            setImageDrawable(null);
            return;
        }
        setImageResource(drawableRes);
        // Starts the rotations once; after that each one's end starts the next.
        if (getAnimation() == null)
            refreshView();
    }

    /**
     * Turns the needle from its last angle to the present one in a short animation, which waits
     * START_OFFSET_MS first, so that the rotations that follow each other take the clock's time.
     */
    void refreshView() {
        float angle = needleAngle;
        if (me != null && target != null) {
            float azimuth = context instanceof CompassSensorActivity ? ((CompassSensorActivity) context).getAzimuth() : 0f;
            angle = me.bearingTo(target) - azimuth;
        }
        RotateAnimation rotation = new RotateAnimation(needleAngle, angle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setStartOffset(START_OFFSET_MS);
        rotation.setDuration(DURATION_MS);
        rotation.setFillAfter(true);
        rotation.setAnimationListener(new OverlayAnimationListener(this));
        needleAngle = angle;
        startAnimation(rotation);
    }
}
