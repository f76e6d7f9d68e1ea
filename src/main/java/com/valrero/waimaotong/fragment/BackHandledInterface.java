/*
 * Declares one callback that hands an implementer a BackHandledFragment as the selected fragment.
 */
package com.valrero.waimaotong.fragment;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
