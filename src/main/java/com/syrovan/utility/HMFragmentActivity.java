package com.syrovan.utility;

/**
 * Base of the screens that host fragments.
 */
public abstract class HMFragmentActivity extends HMActivity {
}
