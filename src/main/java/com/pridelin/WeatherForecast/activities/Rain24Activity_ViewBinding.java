/*
 * Binds seven view fields of Rain24Activity by id on construction and clears them again in unbind.
 * Each lookup goes through Utils.findRequiredViewAsType, which fails when a view is missing or of
 * another type; the quoted field name appears in that error.
 */
package com.pridelin.WeatherForecast.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridelin.WeatherForecast.R;

public class Rain24Activity_ViewBinding implements Unbinder {
  private Rain24Activity target;

  public Rain24Activity_ViewBinding(Rain24Activity target, View source) {
    this.target = target;

    target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageView.class);
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.weatherType = Utils.findRequiredViewAsType(source, R.id.weather_type, "field 'weatherType'", TextView.class);
    target.wendu = Utils.findRequiredViewAsType(source, R.id.wendu, "field 'wendu'", TextView.class);
    target.weatherTypeIcon = Utils.findRequiredViewAsType(source, R.id.weather_type_icon, "field 'weatherTypeIcon'", ImageView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'detailTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    Rain24Activity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBack = null;
    target.actionTitle = null;
    target.weatherType = null;
    target.wendu = null;
    target.weatherTypeIcon = null;
    target.detailTv = null;
    target.mWebView = null;
  }
}
