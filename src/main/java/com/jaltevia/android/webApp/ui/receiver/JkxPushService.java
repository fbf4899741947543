/*
 * Subclass of JPush's JCommonService that inherits all of its behavior unchanged.
 */
package com.jaltevia.android.webApp.ui.receiver;

import cn.jpush.android.service.JCommonService;

public class JkxPushService extends JCommonService{}
