package com.seldabex.go;

import android.content.DialogInterface;

class LoginActivityClosure3 implements DialogInterface.OnClickListener {
	final LoginActivity loginActivity;

	LoginActivityClosure3(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		loginActivity.finish();
	}
}
