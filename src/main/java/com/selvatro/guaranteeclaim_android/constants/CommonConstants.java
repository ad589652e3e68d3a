/*
 * Shared app-wide values: sentinel ids and labels, request codes, extra keys, date patterns,
 * option and activity ids, loader messages and file extensions. Plain constants with no logic.
 */
package com.selvatro.guaranteeclaim_android.constants;

public class CommonConstants {
    /**
     * A string sentinel rather than an int. It differs from DatabaseConstants.ALL_VALUE "-1000",
     * so the two cannot be confused when compared as strings.
     */
    public static final String GENERAL_ID = "-99";
    public static final String GENERAL_VALUE = "General";
    /**
     * Fallback labels. NO_DISCIPLINE and NO_AREA are display text, not ids, so comparing against
     * them matches only this exact spelling.
     */
    public static final String NO_DISCIPLINE = "No Discipline";
    public static final String NO_AREA = "No Area";
    public static final String STATUS_NO_STATUS = "No Status";

    /*
    *   GLOBAL
     */
    public static final int VIEW_FILE_TARGET_REQUEST_CODE = 111;
    public static final int GALLERY_TARGET_REQUEST_CODE = 222;
    public static final int FILE_TARGET_REQUEST_CODE = 444;
    public static final int CAMERA_TARGET_REQUEST_CODE = 333;
    /**
     * Keys for passing values between screens. They are hyphenated lowercase strings, and one
     * differing character reads back as absent.
     */
    public static final String KEY_DATE = "selected-date";
    public static final String KEY_SEARCH_TEXT = "search-text";
    public static final String KEY_REMARK_ID = "remark-id";
    public static final String KEY_IS_ADD_REMARK = "is-add-remark";
    public static final String KEY_FILTER_PARAM = "key-filter-param";
    public static final String KEY_FILTER_DATA_LIST = "filter-data-list";
    /**
     * These hold the same text as DatabaseConstants.KEY_DISCIPLINE_NAME "disciplineName",
     * KEY_STATUS "status" and KEY_AREA_NAME "areaName".
     */
    public static final String COLUMN_TYPE_DISCIPLINE = "disciplineName";
    public static final String COLUMN_TYPE_STATUS = "status";
    public static final String COLUMN_TYPE_AREA = "areaName";

    /* DATE FORMAT */
    public static final String FULL_DATE_TYPE = "MM/dd/yyyy";
    public static final String DATE_TYPE_MONTH = "MMM";
    public static final String DATE_TYPE_YEAR = "yyyy";
    public static final String DATE_TYPE_DAY = "dd";

    /*
     *   DISPOSITION ADD/EDIT ACTIVITY
     */
    public static final String DATA_KEY_OPTION_TYPE = "option_type";
    public static final String DATA_KEY_IS_WITH_ALL_SELECTION = "is-full-screen";

    /**
     * Together with the activity ids below, these fill 1001 through 1020 with no number repeated.
     * 1006 to 1008 and 1016 are activity ids and the rest are option types, so each value names
     * exactly one option or activity. A new entry must take a number outside this range.
     */
    public static final int OPTION_TYPE_PROJECT = 1001;
    public static final int OPTION_TYPE_AREA = 1002;
    public static final int OPTION_TYPE_DISCIPLINE = 1003;
    public static final int OPTION_TYPE_DECK = 1004;
    public static final int OPTION_TYPE_MEETING_TYPE = 1005;
    public static final int OPTION_TYPE_STATUS = 1009;
    public static final int OPTION_TYPE_PEOPLE = 1010;
    public static final int OPTION_TYPE_IMPACT = 1011;
    public static final int OPTION_TYPE_PRIORITY = 1012;
    public static final int OPTION_TYPE_WORK_BY = 1013;
    public static final int OPTION_TYPE_AREA_MANAGER = 1014;
    public static final int OPTION_TYPE_SUPPLIER = 1015;
    public static final int ACTIVITY_MAIN_DASHBOARD = 1016;
    public static final int OPTION_TYPE_FRAME_NUMBER = 1017;
    public static final int OPTION_TYPE_DATE_OF_CLAIM = 1018;
    public static final int OPTION_TYPE_START_DATE = 1019;
    public static final int OPTION_TYPE_FINISH_DATE = 1020;

    /*
        ACTIVITIES
     */

    public static final int ACTIVITY_ADD_ACTION = 1006;
    public static final int ACTIVITY_REVIEW_LIST = 1007;
    public static final int ACTIVITY_DASHBOARD = 1008;
    /*
     *   DATA KEYS
     */
    public static final String DATA_KEY_PARENT_ID = "parent-id";
    public static final String DATA_KEY_ACTIVITY = "activity-type";


    /*
        LOADER
    */
    public static final String LOADER_DOWNLOADING_PROJECT = "Downloading Projects ...";
    public static final String LOADER_DOWNLOADING_MEETING_TYPES = "Downloading Providers ...";
    public static final String LOADER_DOWNLOADING_OWNER_LIST = "Downloading People List ...";
    public static final String LOADER_DOWNLOADING_ACTION_LIST = "Downloading Guarantee Item List ...";
    public static final String LOADER_DOWNLOADING_ATTACHMENTS = "Downloading Attachments ...";
    public static final String LOADER_DOWNLOADING_AREAS = "Downloading Areas ...";
    public static final String LOADER_DOWNLOADING_DISCIPLINES = "Downloading Disciplines ...";
    public static final String LOADER_DOWNLOADING_CHART_DATA = "Downloading Pie Data ...";
    public static final String LOADER_DOWNLOADING_SUPPLIERS = "Downloading Suppliers ...";
    public static final String LOADER_UPLOADING_ATTACHMENTS = "Uploading Attachments ...";
    public static final String LOADER_DELETING_ATTACHMENTS = "Deleting Attachment ...";
    public static final String LOADER_UPLOADING_ACTION = "Saving Safety Item ...";
    public static final String LOADER_DOWNLOADING_REFERENCES = "Downloading references ...";

    /*
        FILE TYPE
     */
    public static final String PDF_FILE_TYPE = ".pdf";
    public static final String DOC_FILE_TYPE = ".doc";
    public static final String DOC_FILE_FORMAT = "doc";
    public static final String DOCX_FILE_TYPE = ".docx";
    public static final String IMAGE_FILE_FORMAT = "png";
}
