package com.valrero.waimaotong.module.module_task.common.Calendar.models;

/**
 * One row of the collapsing calendar while it folds between month and week: onAnimate gets the
 * animation's progress (0 to 1), onFinish whether the calendar ended expanded (month).
 */
public abstract class AbstractViewHolder {

    public void animate(float time) {
        onAnimate(time);
    }

    protected abstract void onAnimate(float interpolatedTime);

    public abstract void onFinish(boolean expand);
}
