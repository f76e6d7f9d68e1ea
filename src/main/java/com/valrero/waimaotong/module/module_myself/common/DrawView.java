/*
 * setQuotaData and onDraw share two lists, values and labels. The first fixes the bar heights; the
 * second gives the text under and above each bar. onDraw recomputes the whole layout from the
 * view's current width and height on every pass, so nothing is cached between draws.
 */
package com.valrero.waimaotong.module.module_myself.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.valrero.waimaotong.module.module_myself.bean.QuotaTionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of the quotation statistics: one bar per value, scaled to the largest one. Until the
 * monthly data arrive it shows the values it was built with; setQuotaData replaces them with the
 * count of each month, labelled with the month.
 */
public class DrawView extends View {
    /**
     * May be null when constructed that way; onDraw then draws nothing.
     */
    private List<Integer> values;
    private List<String> labels = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawView(Context context, List<Integer> values) {
        super(context);
        this.values = values;
        barPaint.setColor(Color.parseColor("#4b73eb"));
        textPaint.setColor(Color.parseColor("#666666"));
        // 12 scaled by screen density, so density 2.0 gives 24 px text.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setQuotaData(List<QuotaTionBean> quotaData) {
        List<Integer> counts = new ArrayList<>();
        List<String> months = new ArrayList<>();
        StringBuilder description = new StringBuilder();
        for (QuotaTionBean bean : quotaData) {
            counts.add(bean.getCount());
            months.add(bean.getMonth() + "月");
            // Builds a spoken description per month, such as 3月:5(1200.0) for count 5 and amount
            // 1200.0.
            description.append(bean.getMonth()).append("月:").append(bean.getCount())
                    .append("(").append(bean.getAmount()).append(") ");
        }
        values = counts;
        labels = months;
        setContentDescription(description.toString().trim());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values == null || values.isEmpty()) {
            return;
        }
        // Starts at 1 so all-zero counts draw flat bars instead of dividing by zero.
        int max = 1;
        for (Integer v : values) {
            max = Math.max(max, v);
        }
        float textHeight = textPaint.getTextSize() * 1.5f;
        // Reserves one text band below for labels and one above for values: height 300 and text
        // size 24 give bands of 36 and a chart of 228.
        float chartHeight = getHeight() - 2 * textHeight;
        float slot = (float) getWidth() / values.size();
        for (int i = 0; i < values.size(); i++) {
            float barHeight = chartHeight * values.get(i) / max;
            // Each bar fills the middle half of its slot: width 600 with 3 values gives slots of
            // 200 and a first bar from 50 to 150.
            float left = i * slot + slot / 4;
            float bottom = getHeight() - textHeight;
            canvas.drawRect(left, bottom - barHeight, left + slot / 2, bottom, barPaint);
            // Both texts are drawn only for indexes that have a label, so constructor values,
            // which start with no labels, get bars without numbers.
            if (i < labels.size()) {
                canvas.drawText(labels.get(i), i * slot + slot / 2, getHeight() - textPaint.getTextSize() / 2, textPaint);
                canvas.drawText(String.valueOf(values.get(i)), i * slot + slot / 2, bottom - barHeight - textPaint.getTextSize() / 2, textPaint);
            }
        }
    }
}
