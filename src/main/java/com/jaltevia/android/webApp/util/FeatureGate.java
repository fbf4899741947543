/*
 * isEnabled ignores its model and always returns false, so every gated feature stays off.
 */
package com.jaltevia.android.webApp.util;

import com.company.common.data.model.CommonModel;

public class FeatureGate {
  public static boolean isEnabled(CommonModel commonModel) {
    return false;
  }
}
