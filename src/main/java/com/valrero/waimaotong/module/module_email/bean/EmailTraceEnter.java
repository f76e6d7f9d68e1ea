package com.valrero.waimaotong.module.module_email.bean;

import java.io.Serializable;

/**
 * One tracking record of a sent server mail (EmailSearchResult.traceRecords); no caller reads its fields.
 */
public class EmailTraceEnter implements Serializable {
}
