/*
 * Builds the reply WeChat sends after a share, posts it through the OpenSDK's MMessageActV2
 * channel, and takes the resulting intent from the application shadow. It then starts
 * WXEntryActivity with that same intent, after adding the token extra, and checks that the SDK
 * logged handling the reply's command and that the activity finished.
 */
package com.jaltevia.android.webApp.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class WeChatCallbackTest extends AppTestSupport {

    @Test
    public void weChatsAnswerToAShareIsTakenAndTheCallbackCloses() {
        // WeChat answers through the OpenSDK's own channel, which addresses <package>.wxapi.WXEntryActivity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // ERR_OK with a transaction id; toBundle writes these fields into the bundle that rides on
        // the channel's intent.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "webpage1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is this app's own package, so the started intent is addressed to its entry
        // activity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat's mark on what it sends

        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();

        // The SDK logs the command it handles under this tag; a match on resp.getType() shows that
        // the intent was parsed as a send-message reply.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("handleIntent, cmd = " + resp.getType())));
        // The entry activity finishes itself once the reply is handled.
        assertTrue(callback.isFinishing());
    }
}
