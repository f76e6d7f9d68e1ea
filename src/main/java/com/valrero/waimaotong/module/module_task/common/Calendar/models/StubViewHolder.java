/*
 * Gives AbstractViewHolder empty hooks, so animation steps and finishing do nothing.
 */
package com.valrero.waimaotong.module.module_task.common.Calendar.models;

public class StubViewHolder extends AbstractViewHolder{


    @Override
    protected void onAnimate(float interpolatedTime) {

    }

    @Override
    public void onFinish(boolean expand) {

    }
}
