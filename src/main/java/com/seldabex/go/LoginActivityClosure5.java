package com.seldabex.go;

import android.content.DialogInterface;

class LoginActivityClosure5 implements DialogInterface.OnClickListener {
		final LoginActivity loginActivity;
		LoginActivityClosure5(LoginActivity loginActivity) {
			this.loginActivity = loginActivity;
		}
		@Override
		public void onClick(DialogInterface dialog, int id) {
			loginActivity.finish();
		}
	}
