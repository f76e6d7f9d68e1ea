/*
 * The fragment finds its host once in onCreate and then, on every onStart, passes itself to the
 * host's setSelectedFragment. The host therefore holds whichever fragment started last.
 */
package com.valrero.waimaotong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 处理返回键的Fragment: 显示时把自己交给所在Activity (BackHandledInterface), 由onBackPressed决定是否消费返回键
 */
public abstract class BackHandledFragment extends Fragment {

    protected BackHandledInterface mBackHandledInterface;

    /**
     * @return true 表示Fragment已处理返回键
     */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement BackHandledInterface leaves the field null, and onStart
        // then skips registration.
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBackHandledInterface != null) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }
}
