/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the conversation screen's input bar. A voice/keyboard toggle, the text input (or the
 * hold-to-talk button), "+" for the plugin panel and the send button; the plugins (RongIM's plugin
 * modules) get permission and activity results for their own request codes.
 */
package io.rong.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {
    private ConversationFragment mFragment;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    private TextView mVoiceToggle;
    private EditText mEditText;
    private Button mVoiceInput;
    private TextView mPluginToggle;
    private TextView mSendToggle;
    private LinearLayout mPluginPanel;

    private IPluginModule mPermissionPlugin;
    private int mPermissionRequestCode = -1;
    private IPluginModule mActivityPlugin;
    private int mActivityRequestCode = -1;

    public RongExtension(Context context) {
        super(context);
        build(context);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#FFF7F7F7"));
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(6), dp(6), dp(6), dp(6));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mVoiceToggle = toggle(context, context.getString(R.string.rc_voice_mode));
        bar.addView(mVoiceToggle);

        mEditText = new EditText(context);
        mEditText.setMaxLines(4);
        bar.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mVoiceInput = new Button(context);
        mVoiceInput.setText(R.string.rc_audio_input);
        mVoiceInput.setVisibility(GONE);
        bar.addView(mVoiceInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mPluginToggle = toggle(context, "+");
        bar.addView(mPluginToggle);

        mSendToggle = toggle(context, context.getString(R.string.rc_send));
        mSendToggle.setVisibility(GONE);
        bar.addView(mSendToggle);

        mPluginPanel = new LinearLayout(context);
        mPluginPanel.setOrientation(HORIZONTAL);
        mPluginPanel.setPadding(dp(12), dp(12), dp(12), dp(12));
        mPluginPanel.setVisibility(GONE);
        addView(mPluginPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                RongMentionManager.getInstance().onTextChanged(s, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.length() > 0;
                mSendToggle.setVisibility(hasText ? VISIBLE : GONE);
                mPluginToggle.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        mSendToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment != null) {
                    mFragment.onSendToggleClick(v, mEditText.getText().toString());
                }
                mEditText.setText("");
            }
        });
        mVoiceToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toVoice = mVoiceInput.getVisibility() != VISIBLE;
                mVoiceInput.setVisibility(toVoice ? VISIBLE : GONE);
                mEditText.setVisibility(toVoice ? GONE : VISIBLE);
                mVoiceToggle.setText(toVoice ? R.string.rc_keyboard_mode : R.string.rc_voice_mode);
                collapseExtension();
            }
        });
        mVoiceInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mFragment != null) {
                    mFragment.onVoiceInputToggleTouch(v, event);
                }
                return true;
            }
        });
        mPluginToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPluginPanel.getVisibility() == VISIBLE) {
                    collapseExtension();
                } else {
                    hideSoftInput();
                    mPluginPanel.setVisibility(VISIBLE);
                    if (mFragment != null) {
                        mFragment.onExtensionExpanded(mPluginPanel.getHeight());
                    }
                }
            }
        });
    }

    private TextView toggle(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(10), dp(8), dp(10), dp(8));
        return view;
    }

    /**
     * Joins the bar to its conversation screen and fills the plugin panel.
     */
    public void setFragment(ConversationFragment fragment, Conversation.ConversationType type, String targetId) {
        mFragment = fragment;
        mConversationType = type;
        mTargetId = targetId;
        mPluginPanel.removeAllViews();
        for (final IPluginModule plugin : RongIM.getInstance().getPluginModules()) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(plugin.obtainDrawable(getContext()));
            item.addView(icon, new LayoutParams(dp(56), dp(56)));
            TextView title = new TextView(getContext());
            title.setText(plugin.obtainTitle(getContext()));
            title.setGravity(Gravity.CENTER);
            item.addView(title);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFragment != null) {
                        plugin.onClick(mFragment, RongExtension.this);
                    }
                }
            });
            mPluginPanel.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        RongMentionManager.getInstance().attach(mEditText, type, targetId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RongMentionManager.getInstance().detach(mEditText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFragment != null) {
            RongMentionManager.getInstance().attach(mEditText, mConversationType, mTargetId);
        }
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public EditText getInputEditText() {
        return mEditText;
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule plugin) {
        mPermissionPlugin = plugin;
        mPermissionRequestCode = requestCode;
        mFragment.requestPermissions(permissions, requestCode);
    }

    /**
     * A permission result reaching the screen; true when it was a plugin's and went to it.
     */
    public boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IPluginModule plugin = mPermissionPlugin;
        if (plugin == null || requestCode != mPermissionRequestCode) {
            return false;
        }
        mPermissionPlugin = null;
        mPermissionRequestCode = -1;
        if (plugin instanceof IPluginRequestPermissionResultCallback) {
            return ((IPluginRequestPermissionResultCallback) plugin).onRequestPermissionResult(mFragment, this, requestCode, permissions, grantResults);
        }
        return true;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        mActivityPlugin = plugin;
        mActivityRequestCode = requestCode;
        mFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * An activity result reaching the screen; handed to the plugin that asked for it.
     */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = mActivityPlugin;
        if (plugin != null && requestCode == mActivityRequestCode) {
            mActivityPlugin = null;
            mActivityRequestCode = -1;
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showRequestPermissionFailedAlter(String content) {
        final Context context = getContext();
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(R.string.rc_go_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Closes the plugin panel and the keyboard.
     */
    public void collapseExtension() {
        mPluginPanel.setVisibility(GONE);
        hideSoftInput();
    }

    public void showSoftInput() {
        if (mEditText.getVisibility() != VISIBLE) {
            mVoiceToggle.performClick();
        }
        mPluginPanel.setVisibility(GONE);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, 0);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
