package com.valrero.waimaotong.keybodyutil.fragment;

import android.os.Bundle;

/**
 * Base of the chat keyboard fragments: keeps the arguments the fragment was made with in args.
 */
public abstract class BaseFragment extends com.valrero.waimaotong.fragment.BaseFragment {
    protected Bundle args;

    /** A new fragment of the given class with args as its arguments. */
    public static BaseFragment newInstance(Class<? extends BaseFragment> clazz, Bundle args) {
        try {
            BaseFragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments() == null ? new Bundle() : getArguments();
    }
}
