/*
 * Abstract subclass that adds nothing to BaseReceiver.
 */
package com.jaltevia.android.webApp.base;

import com.company.common.base.BaseReceiver;

public abstract class BaseJkxDialog extends BaseReceiver {
}
