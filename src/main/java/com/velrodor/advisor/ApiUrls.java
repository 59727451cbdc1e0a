/*
 * Holds the advisor API endpoints, all built on one base URL chosen by SecretConfig.testEnv when
 * the class is first loaded. A later change to testEnv does not affect them.
 */
package com.velrodor.advisor;

import com.velrodor.common.SecretConfig;

/**
 * API的URL路径
 */
public final class ApiUrls {

    public static final String BASE_URL = SecretConfig.testEnv ? "http://stg.test.vendor.example/" : "https://stgapp.vendor.example/";
    public static final String DEFAULT_BASE_URL = BASE_URL;

    public static final String TG_URL = BASE_URL + "tg";
    public static final String TG_MINE_LIST_URL = BASE_URL + "tg/list/mine";
    public static final String CONSULT_MY_QUESTION_URL = BASE_URL + "consult/myquestion";
    public static final String TG_AUTHEN_URL = BASE_URL + "tg/authen";

}
