package com.evrolia.ysrpk_verification.online;

/**
 * Values shared between the screens and the web-service calls.
 */
public class HomeData {
    /**
     * Base of the SOAP service, and of GET_UNDisbusement_Pensioner_List. MainActivity reads the
     * setting ysrpk.service.url into it.
     */
    public static String url = "https://pensions.example/GSWS_ONLINE/Service/";
    public static String sDeviceId, sModel, UserIddisp, UserNamedisp, distcode, UserId, sAppVersion, sPACode,
            smAppSettingVersion;
    public static boolean isRunning, smUpgrade_displayflag;
}
