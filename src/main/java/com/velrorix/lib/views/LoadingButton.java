/*
 * A compound button that inflates a layout holding a text label and a spinner image, then switches
 * among three visual states. setState sets alpha and spinner visibility, then starts or ends one
 * rotation animator that is built on first use. Every constructor chains to the three-argument
 * one, which inflates the layout before init looks up its children.
 */
package com.velrorix.lib.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;

public class LoadingButton extends RelativeLayout {
    public static final int NORMAL = 1;
    public static final int DISABLED = 2;
    public static final int LOADING = 3;

    /**
     * Field initializers run after the super constructor, so getResources is already usable here.
     */
    private final String DEFAULT_TEXT = getResources().getString(R.string.login);

    private final float disableBgdAlpha = 0.3f;
    private final float disableTextdAlpha = 0.5f;

    private TextView tv;
    private ImageView iv;
    private RelativeLayout root;
    private ObjectAnimator relocationAnimator;

    private String text = DEFAULT_TEXT;
    private int curState = NORMAL;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must come before init, because init finds tv, iv and root among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.loading_button, this);

        init(context);
    }

    private void init(Context context) {
        tv = (TextView) findViewById(R.id.tv);
        iv = (ImageView) findViewById(R.id.iv);
        root = (RelativeLayout) findViewById(R.id.root);
        tv.setText(text);

        // Move the background set on this view onto the inner root layout
        if(getBackground() != null) {
            // A background from XML attributes is already applied by the super constructor, so it
            // is moved onto root here and cleared on this view so it is drawn only once.
            root.setBackground(getBackground());
            setBackground(null);
        }
    }

    public int getCurState() {
        return curState;
    }

    public void setText (String text) {
        this.text = text;
        tv.setText(text);
    }

    /**
     * Any value other than the three constants matches no case and leaves the view unchanged.
     * DISABLED fades the whole view to 0.3; LOADING keeps it opaque but fades only the text to
     * 0.5.
     */
    public void setState(int state) {
        switch (state) {
            case NORMAL:
                curState = NORMAL;
                setAlpha(1);
                tv.setAlpha(1);
                iv.setVisibility(GONE);
                locationAnimation(false);
                break;
            case DISABLED:
                curState = DISABLED;
                setAlpha(disableBgdAlpha);
                tv.setAlpha(1);
                iv.setVisibility(GONE);
                locationAnimation(false);
                break;
            case LOADING:
                curState = LOADING;
                setAlpha(1);
                tv.setAlpha(disableTextdAlpha);
                iv.setVisibility(VISIBLE);
                locationAnimation(true);
                break;
        }
    }

    /**
     * Spins iv from 0 to 360 degrees every 1000 ms, linearly and endlessly. The isRunning checks
     * mean repeated calls neither restart nor re-end the animator.
     */
    private void locationAnimation(boolean isStart) {
        if (relocationAnimator == null) {
            relocationAnimator = ObjectAnimator.ofFloat(iv, "rotation", 0, 360f);
            relocationAnimator.setDuration(1000);
            relocationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            relocationAnimator.setRepeatMode(ObjectAnimator.RESTART);
            relocationAnimator.setInterpolator(new LinearInterpolator());
        }

        if (isStart) {
            if (!relocationAnimator.isRunning()) {
                relocationAnimator.start();
            }
        } else {
            if (relocationAnimator.isRunning()) {
                // end() jumps the rotation to its final 360 degrees, which looks the same as 0.
                relocationAnimator.end();
            }
        }
    }
}
