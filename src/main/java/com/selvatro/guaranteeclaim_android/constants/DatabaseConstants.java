/*
 * Schema version and field names for the local database, plus the "All" filter label and id. Keys
 * are camelCase, unlike the snake_case server keys in APIConstants; for example KEY_AREA_ID is
 * "areaId" while PARAM_AREA_ID is "area_id", so data moving between storage and server has to be
 * mapped name by name.
 */
package com.selvatro.guaranteeclaim_android.constants;

public class DatabaseConstants {
    public static final int SCHEMA_VERSION = 3;

    /*
     *
     * PARAMS FOR ALL
     *
     *
     */
    public static final String KEY_ID = "id";
    public static final String KEY_SHIP_ID = "shipId";
    public static final String KEY_PROJECT_ID = "projectId";
    public static final String KEY_CREATED_DATE = "createdDate";
    /**
     * The isSync and isDeleted key names read as flags, held next to the uploadedId key.
     */
    public static final String KEY_IS_SYNC = "isSync";
    public static final String KEY_IS_DELETED = "isDeleted";
    public static final String KEY_UPLOADED_ID = "uploadedId";

    /*
     *
     * PARAMS FOR USERS
     *
     */

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_EMPNAME = "empName";



    /*
     *
     * KEYS FOR DISCIPLINES
     *
     */
    public static final String KEY_DISCIPLINE_ID = "disciplineId";
    public static final String KEY_DISCIPLINE_NAME = "disciplineName";

    /*
     *
     * KEYS FOR AREAS
     *
     */
    public static final String KEY_AREA_ID = "areaId";
    public static final String KEY_AREA_NAME = "areaName";

    /*
     *
     * KEYS FOR  ATTACHMENT
     *
     */
    public static final String KEY_PARENT_ID = "parentId";
    public static final String KEY_ROW_ID = "rowId";
    public static final String KEY_ROW_NO = "rowNo";
    /**
     * KEY_STATUS "status" matches CommonConstants.COLUMN_TYPE_STATUS and APIConstants.PARAM_STATUS
     * in text.
     */
    public static final String KEY_STATUS = "status";
    public static final String KEY_EXECUTED_BY = "executedBy";

    /*
     *  KEY FOR SUPPLIER ID
     * */
    public static final String KEY_SUPPLIER_ID = "supplierId";

    /*
    *   KEY FOR MEETING TYPE
    * */
    public static final String KEY_MEETING_TYPE = "meetingType";

    /*
    *   KEY FOR VALUE
     */
    public static final String KEY_VALUE = "value";
    public static final String KEY_ASSIGNEE_ID = "assigneeId";

    /*
    *   KEY FOR DECK
     */
    public static final String KEY_DECK = "deck";
    public static final String KEY_DECK_ID = "deckId";

    /*
       *   KEY FOR AREA
        */
    public static final String KEY_AREA = "area";

    /*
   *   KEY FOR DISCIPLINE
    */
    public static final String KEY_DISCIPLINE = "discipline";


    /*
     *
     * KEYS FOR DUE DATE, PROVIDER AND OWNERS
     *
     */

    public static final String KEY_DUE_DATE = "dueDate";
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_CLAIM_OWNER = "claimOwner";
    public static final String KEY_SAFETY_OWNER = "safetyOwner";

    /*
    *   FORMAT VALUES
     */
    public static final String ALL = "All";
    public static final String ALL_VALUE = "-1000";

}
