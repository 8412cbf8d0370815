package com.evrolia.ysrpk_verification.online.fragment;

/**
 * Row clicks of the pensioner lists, by position in the list as shown.
 */
public interface clickinterface {
    void recycleviewOnIteamClick(int position);
}
