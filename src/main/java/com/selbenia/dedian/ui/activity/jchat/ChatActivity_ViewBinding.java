/*
 * Looks up each field that ChatActivity marks with @BindView in the given root view, and throws an
 * exception naming the field when an id is missing or a view has the wrong type. Clicks on the
 * send, multimedia, voice/text toggle and return views are routed to onViewClick, which switches
 * on the view id. The one-argument constructor uses the activity's decor view as the root. unbind
 * reverses all of this and may run only once.
 */
package com.selbenia.dedian.ui.activity.jchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selbenia.dedian.R;
import com.selbenia.dedian.ui.activity.jchat.jutil.FuncLayout;
import com.selbenia.dedian.ui.activity.jchat.jutil.RecordVoiceButton;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as released.
   */
  private ChatActivity target;

  /**
   * Each of the four View fields keeps one clickable view so unbind can detach its listener: send,
   * multimedia, voice/text toggle and return, in that order.
   */
  private View view7f0a00d3;

  private View view7f0a00dd;

  private View view7f0a00de;

  private View view7f0a00ed;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.jmui_title = Utils.findRequiredViewAsType(source, R.id.jmui_title, "field 'jmui_title'", TextView.class);
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ListView.class);
    target.btn_voice = Utils.findRequiredViewAsType(source, R.id.btn_voice, "field 'btn_voice'", RecordVoiceButton.class);
    target.et_chat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'et_chat'", EditText.class);
    target.rl_input = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rl_input'", RelativeLayout.class);
    // Clickable views are found with findRequiredView and cast in a separate step, so the same
    // View can also be stored for unbind. The description string names both the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onViewClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    view7f0a00d3 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession before
    // passing the view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_multimedia, "field 'btn_multimedia' and method 'onViewClick'");
    target.btn_multimedia = Utils.castView(view, R.id.btn_multimedia, "field 'btn_multimedia'", ImageView.class);
    view7f0a00dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ly_kvml = Utils.findRequiredViewAsType(source, R.id.ly_kvml, "field 'ly_kvml'", FuncLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_voice_or_text, "field 'btn_voice_or_text' and method 'onViewClick'");
    target.btn_voice_or_text = Utils.castView(view, R.id.btn_voice_or_text, "field 'btn_voice_or_text'", ImageView.class);
    view7f0a00de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    // The return arrow has only a click binding and no field.
    view = Utils.findRequiredView(source, R.id.jmui_return_btn, "method 'onViewClick'");
    view7f0a00ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jmui_title = null;
    target.list_view = null;
    target.btn_voice = null;
    target.et_chat = null;
    target.rl_input = null;
    target.btn_send = null;
    target.btn_multimedia = null;
    target.ly_kvml = null;
    target.btn_voice_or_text = null;
    target.refreshlayout = null;

    // Detaching the listeners means these views no longer reach the activity through their click
    // handlers.
    view7f0a00d3.setOnClickListener(null);
    view7f0a00d3 = null;
    view7f0a00dd.setOnClickListener(null);
    view7f0a00dd = null;
    view7f0a00de.setOnClickListener(null);
    view7f0a00de = null;
    view7f0a00ed.setOnClickListener(null);
    view7f0a00ed = null;
  }
}
