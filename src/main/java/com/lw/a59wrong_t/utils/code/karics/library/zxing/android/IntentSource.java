/*
 * Declares four enum constants, one of them NONE, and no fields or methods.
 */
package com.lw.a59wrong_t.utils.code.karics.library.zxing.android;

public enum IntentSource {

	NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
