/*
 * Demo sign-in screen: after checking the email, it saves the email and contact number to
 * preferences and logs in through the model with the demo user, password and IMEI taken from
 * string resources.
 */
package com.pi.tareasmoviles.vistas;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.modelo.app_pm;

public class lay_demo extends AppCompatActivity
{
	EditText edit_numero_contacto,edit_mail;
	Button button_login;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_demo);
		findViews();
		setEvents();
	}
	void findViews()
	{
		edit_mail=(EditText)findViewById(R.id.edit_mail);
		edit_numero_contacto=(EditText)findViewById(R.id.edit_numero_contacto);
		button_login=(Button)findViewById(R.id.button_login);
	}
	void setEvents()
	{
		button_login.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!errores())
				{
					HelperPrefs prefs=new HelperPrefs(lay_demo.this);
					// Saved before the login attempt, so the values stay even if login fails;
					// lay_consulta later prefills its form from these keys.
					prefs.setString(getResources().getString(R.string.param_email), edit_mail.getText().toString());
					prefs.setString(getResources().getString(R.string.param_numero_contacto), edit_numero_contacto.getText().toString());
					try { 
						// The credentials come from string resources and go to the model's login
						// together with false and this activity.
						String user = getResources().getString(R.string.demo_user);
						String clave = getResources().getString(R.string.demo_clave);
						String imei = getResources().getString(R.string.demo_imei);
						((app_pm)getApplication()).getModelo().login(user, clave, imei, false,lay_demo.this);
					}catch (final ApplicationException e) 
			    	{
						 // The toast shows the login-failure text followed by the exception
						 // message.
						 Toast.makeText(getApplicationContext(), getString(R.string.text_login_fail)+e.getMessage(), Toast.LENGTH_SHORT).show();
				         e.printStackTrace();
			    	}			
				}else
					Toast.makeText(getApplicationContext(), R.string.error_correo, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Returns true for an empty or invalid email; the contact number is not checked.
	 */
	boolean errores()
	{
		if(edit_mail.getText().toString().length()==0)
			return true;
		if(!App.isEmailValid(edit_mail.getText().toString()))
			return true;
		return false;
	}
}
