/*
 * Binds WebViewActivity's web_view into its mWebView field. unbind nulls that field and the
 * target, so it works once and a second call throws.
 */
package com.quameza.app.main;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.smart.clean.phone.boost.app.R;

public class WebViewActivity_ViewBinding implements Unbinder {

  public WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View view) {
    this.target = target;

    // Throws if web_view is missing or is not a WebView, naming mWebView in the message.
    target.mWebView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
