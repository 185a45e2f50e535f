package com.tencent.mm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat app, a host program these machines lack, in Robolectric's package
 * manager. install() makes the open SDK see a WeChat; answer() takes a request the app sent it and
 * answers the app's entry activity in the SDK's own message format: a share as sent, a pay request
 * unpaid unless a test's own call to setPaid(true) says otherwise. It shows nothing.
 */
public class WeChat {
    public static final String PACKAGE = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
    /** The requests WeChat received, in order. */
    public static final List<BaseReq> received = new ArrayList<>();
    private static boolean paid;

    public static void setPaid(boolean paid) {
        WeChat.paid = paid;
    }

    /** Installs WeChat with the SDK's own WeChat signature, supporting the given API level. */
    public static void install(Context context, int apiLevel) throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", apiLevel);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".PayEntry");
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Answers the request in an intent that the app sent to WeChat; the answer starts the app's entry activity. */
    public static void answer(Context context, Intent request) {
        Bundle extras = new Intent(request).getExtras();
        String app = extras.getString(ConstantsAPI.APP_PACKAGE);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app;
        BaseReq req;
        BaseResp resp;
        if (extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayReq pay = new PayReq();
            pay.fromBundle(extras);
            PayResp payResp = new PayResp();
            payResp.prepayId = pay.prepayId;
            payResp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            args.targetClassName = app + ".wxapi.WXPayEntryActivity";
            req = pay;
            resp = payResp;
        } else {
            // Every request that isn't a pay is read as a message share and answered as sent,
            // while the real WeChat lets the user choose and can answer with another code.
            req = new SendMessageToWX.Req(extras);
            resp = new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
        }
        received.add(req);
        System.out.println("WeChat received " + req.getClass().getSimpleName() + ", answers errCode " + resp.errCode);
        resp.transaction = req.transaction;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(context, args);
    }
}
