package com.selvatro.guaranteeclaim_android.models;

/**
 * An extra filter entry of the claim list. The list queries accept a List of these but apply only
 * the filters of GuaranteeItemData, so no entry carries data yet.
 */
public class FilterDataList {
}
