package com.seldabex.go;

import android.content.DialogInterface;

class LoginActivityClosure6 implements DialogInterface.OnClickListener {
        final LoginActivity loginActivity;
        LoginActivityClosure6(LoginActivity loginActivity) {
            this.loginActivity = loginActivity;
        }
        @Override
        public void onClick(DialogInterface dialog, int id){
            
        }
    }
