/*
 * One remembered user name and password pair, as listed in the login screen's account popup.
 */
package com.syrovan.client;

// 记住的帐号
final class SavedAccount {

	final LoginActivity activity;
	String user;
	String password;

	SavedAccount(LoginActivity activity, String user, String password) {
		this.activity = activity;
		this.user = user;
		this.password = password;
	}
}
