package com.seldabex.go;

import android.content.DialogInterface;

class LoginActivityClosure4 implements DialogInterface.OnClickListener {
	final LoginActivity loginActivity;
	LoginActivityClosure4(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int id){
		
	}
}
