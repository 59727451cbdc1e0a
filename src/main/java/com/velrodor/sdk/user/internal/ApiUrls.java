/*
 * Holds the base hosts and full endpoint URLs that the user module's request builders call. Each
 * host is picked by SdkEnv.isTestEnv between a test and a production address. Each endpoint is a
 * host joined to a fixed path. All values are static final, so they are fixed once Endpoints is
 * initialized and read by UserRequests through its import.
 */
package com.velrodor.sdk.user.internal;

import com.velrodor.sdk.user.SdkEnv;

public class ApiUrls {

    /**
     * Package-private holder so only code in this package, such as UserRequests, reads these URLs.
     */
    static class Endpoints {
        /**
         * Every host below tests the same flag, so all endpoints switch between test and
         * production together.
         */
        static final String ssoApiHost = SdkEnv.isTestEnv ? "http://ssoapi.test.vendor.example" : "https://ssoapi.product.example";
        static final String appHost = SdkEnv.isTestEnv ? "http://app.test.corp.example" : "https://app.product.example";
        static final String crmHost = SdkEnv.isTestEnv ? "http://crm.test.vendor.example" : "https://r2.product.example";
        static final String r2Host = SdkEnv.isTestEnv ? "http://r2.test.corp.example" : "https://r2.product.example";
        static final String userWebHost = SdkEnv.isTestEnv ? "http://userweb.test.vendor.example/login" : "https://r2.corp.example/login";
        static final String etgHost = SdkEnv.isTestEnv ? "http://etgapi.test.vendor.example" : "https://api.advisor.example";
        static final String uposHost = SdkEnv.isTestEnv ? "http://upos.test.vendor.example" : "https://app.product.example";

        // EndPoints
        static final String updateNickNameUrl = appHost + "/uc/UserCenter/UpdateNickName.cspx";
        static final String uploadHeadImageUrl = appHost + "/uc/UserCenter/UploadHeadimg.ashx";
        static final String updateHeadPicUrl = appHost + "/uc/UserCenter/UpdateHeadPic.cspx";

        static final String modifyPasswordUrl = uposHost + "/upos_service/modifypassword";

        static final String getNumberCodeUrl = crmHost + "/SoftUserService.svc/GetNumberCode";
        static final String confirmCodeUrl = crmHost + "/SoftUserService.svc/ConfirmCode";
        static final String updateMobileUrl = crmHost + "/SoftUserService.svc/UpdateMobile";
        static final String mobileBindUrl = crmHost + "/SoftUserService.svc/MobileBind";
        static final String resetPasswordUrl = crmHost + "/SoftUserService.svc/ResetPassWord";
        /**
         * userWebHost already ends in a path segment, so this endpoint sits beneath that segment
         * rather than at the host root.
         */
        static final String getPhoneCodeUrl = userWebHost + "/scgi/get_phone_code";

        static final String appModuleListUrl = r2Host + "/ModuleService.svc/AppModuleList";
        static final String appUserModuleUrl = r2Host + "/ModuleService.svc/AppUserModule";

        static final String checkPermissionUrl = etgHost + "/userInfo/checkPermission";
        static final String orderUrl = etgHost + "/userInfo/order";
        static final String softOrderListUrl = (SdkEnv.isTestEnv ? "http://r2.test.corp.example" : "https://r2.product.example") + "/ProductService.svc/GetSoftOrderListV2";
        static final String orderCountUrl = etgHost + "/userInfo/orderCount";

        /**
         * Ends with a slash because getSsoUser appends the uid as a path segment.
         */
        static final String uidUrl = ssoApiHost + "/ssodb/uid/";
    }

}
