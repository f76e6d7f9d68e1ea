/*
 * Process-wide static list of chat entries, plus a boolean flag, initially false, for marking that
 * the list changed.
 */
package com.valrero.waimaotong.utils;

import com.valrero.waimaotong.db.ImBeamDb;

import java.util.ArrayList;
import java.util.List;

/**
 * im 最新聊天挂起的界面
 * 公共数据
 */

public class ImCommonData {
    public static List<ImBeamDb> list_im = new ArrayList<>();
    public static boolean isImdataChange = false;
}
