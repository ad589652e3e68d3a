/*
 * Identifiers for network requests: string tags naming requests, and integer codes numbered by
 * feature in blocks of a hundred. The class holds constants only, with no logic.
 */
package com.selvatro.guaranteeclaim_android.constants;

public class APIRequestCode {
    /**
     * Upper-case tags, several naming screens or areas. Each string differs from the others, so no
     * two tags collide.
     */
    public static final String REQUEST_TAG_DASHBOARD = "REQUEST-DASHBOARD";
    public static final String REQUEST_TAG_REVIEW_LIST = "REQUEST-REVIEW";
    public static final String REQUEST_TAG_SYNC = "REQUEST-SYNC";
    public static final String REQUEST_TAG = "UNIVERSAL-REQUEST-TAG";
    public static final String REQUEST_TAG_SERVICE = "REQUEST_TAG_SERVICE";
    public static final String REQUEST_TAG_DETAILS = "REQUEST-DETAILS";
    public static final String REQUEST_TAG_PDF="REQUEST-PDF";



    /*UNIVERSAL REQUEST*/
    public static final String TAG_LOGIN = "login-tag";
    public static final String TAG_REFRESH_TOKEN = "refresh-token-tag";
    public static final String TAG_GET_PROJECT_LIST = "get-project-list";
    public static final String TAG_GET_MEETING_TYPE = "get-meeting-types";
    public static final String TAG_GET_VENUES = "get-venues";
    public static final String TAG_GET_USERS = "get-users";
    public static final String TAG_GET_ACTION_LOGS="get-action-logs";
    public static final String TAG_GET_SUPPLIERS = "get-suppliers";
    public static final String TAG_GET_DISCIPLINES = "get-disciplines";
    public static final String TAG_DOWNLOAD_IMAGE = "download-image";
    public static final String TAG_DOWNLOAD_DOC_FILE = "download-doc-file";

   /* LOGIN */
    public static final int CODE_LOGIN = 100;
    public static final int CODE_REFRESH_TOKEN = 101;

    /* PROJECT */
    public static final int CODE_GET_PROJECT_LIST = 301;
    public static final int CODE_GET_USERS =  302;
    public static final int CODE_GET_AREAS = 303;
    public static final int CODE_GET_DECKS = 304;
    public static final int CODE_GET_ALL_DISCIPLINES = 305;
    public static final int CODE_GET_CHART_DATA = 306;
    public static final int CODE_GET_SUPPLIERS = 307;
    public static final int CODE_GET_REFERENCE = 308;

    /* DASHBOARD */
    public static final int CODE_GET_GUARANTEE_ITEMS = 401;

    /* GUARANTEE CLAIM */
    public static final int CODE_SAVE_ACTION = 501;
    public static final int CODE_UPDATE_ACTION = 502;
    public static final int CODE_UPLOAD_ATTACHMENT = 503;
    public static final int CODE_DELETE_ATTACHMENT = 504;
    /**
     * The numbering skips 505 here and 702 below. A new code can take a free number but must not
     * reuse one already listed.
     */
    public static final int CODE_GET_ATTACHMENTS = 506;

    /* FIREBASE */
    public static final int CODE_FIREBASE_SAVE_TOKEN = 701;
    public static final int CODE_FIREBASE_UPDATE_TOKEN = 703;
    public static final int CODE_FIREBASE_DELETE_TOKEN = 704;

    /* DOWNLOADS */
    public static final int CODE_DOWNLOAD_DOC_FILE = 202;
    public static final int  CODE_DOWNLOAD_IMAGE = 201;

    /* BULK */
    public static final int CODE_BULK_GUARANTEE_ITEMS = 601;
    public static final int CODE_BULK_SYNC_DELETE_ATTACHMENTS = 602;
}
