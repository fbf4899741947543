/*
 * Abstract subclass that adds nothing to BaseProvider.
 */
package com.jaltevia.android.webApp.base;

import com.company.common.base.BaseProvider;

public abstract class BaseJkxPopup extends BaseProvider {
}
