/*
 * Abstract subclass that adds nothing to BaseService.
 */
package com.jaltevia.android.webApp.base;

import com.company.common.base.BaseService;

public abstract class BaseJkxFragmentBase extends BaseService {
}
