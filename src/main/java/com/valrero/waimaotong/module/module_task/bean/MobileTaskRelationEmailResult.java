package com.valrero.waimaotong.module.module_task.bean;

import java.io.Serializable;

/**
 * The mail a task is linked to, as the task list sends it inside TaskContentItemBean. Nothing in
 * the app reads its fields; it only travels with the task (details, edit) and back to the server.
 */
public class MobileTaskRelationEmailResult implements Serializable {
}
