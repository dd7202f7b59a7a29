/*
 * Closing survey for the demo. It shows contact fields prefilled from saved preferences, three
 * radio-group questions and a comments box, then passes every answer as text to the model's
 * cerrarDemo. The contact-details block is visible only while the "yes" option of the contact
 * question is checked, and in that case a valid email is required before sending.
 */
package com.pi.tareasmoviles.vistas;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.modelo.app_pm;

public class lay_consulta extends AppCompatActivity
{	
	EditText edit_mail,edit_nombre_empresa,edit_numero_contacto,edit_comentarios;
	RadioGroup q_calificar,q_utilizar,q_contacto;
	Button button_enviar_datos;
	LinearLayout ll_datos_contacto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_consulta);
		// findViews has to run first because setEvents and setUI both use the fields it assigns.
		findViews();
		setEvents();
		setUI();
	}
	void findViews()
	{
		button_enviar_datos=(Button)findViewById(R.id.button_enviar_datos);
		q_calificar=(RadioGroup)findViewById(R.id.q_calificar);
		q_utilizar=(RadioGroup)findViewById(R.id.q_utilizar);
		q_contacto=(RadioGroup)findViewById(R.id.q_contacto);
		ll_datos_contacto=(LinearLayout)findViewById(R.id.ll_datos_contacto);
		
		edit_mail=(EditText)findViewById(R.id.edit_mail);
		edit_nombre_empresa=(EditText)findViewById(R.id.edit_nombre_empresa);
		edit_numero_contacto=(EditText)findViewById(R.id.edit_numero_contacto);
		edit_comentarios=(EditText)findViewById(R.id.edit_comentarios);
	}
	void setEvents()
	{
		q_contacto.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// Any other choice hides the contact block with GONE, so it also takes no space in
				// the layout.
				if(checkedId == R.id.radioButton_si_dos)
				ll_datos_contacto.setVisibility(View.VISIBLE);
				else
					ll_datos_contacto.setVisibility(View.GONE);
			}
		});
		button_enviar_datos.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// When validation fails, nothing is sent and an email error toast is shown
				// instead.
				if(!errores()){
				try {
					
						String nombre_empresa=edit_nombre_empresa.getText().toString();
						String numero_contacto=edit_numero_contacto.getText().toString();
						String mail=edit_mail.getText().toString();
						// Each answer is the visible label of the checked radio button, found by
						// its id, so every group needs a checked button at this point.
						int id = q_calificar.getCheckedRadioButtonId();
						RadioButton radioButton = (RadioButton) findViewById(id);
						String calificar_portal_web=radioButton.getText().toString();
						id = q_utilizar.getCheckedRadioButtonId();
						radioButton = (RadioButton) findViewById(id);
						String utilizar_continuidad=radioButton.getText().toString();
						id = q_contacto.getCheckedRadioButtonId();
						radioButton = (RadioButton) findViewById(id);
						String tiene_contacto=radioButton.getText().toString();
						String comentarios=edit_comentarios.getText().toString();
						((app_pm)getApplication()).getModelo().cerrarDemo(lay_consulta.this, nombre_empresa, numero_contacto, mail, calificar_portal_web, utilizar_continuidad, tiene_contacto, comentarios);
					
				}catch (ApplicationException e) {
					e.printStackTrace();
				}
				}else Toast.makeText(getApplicationContext(), R.string.error_correo, Toast.LENGTH_SHORT).show();
				
				
			}
		});
		
	}
	/**
	 * Returns true when the email is required but empty or invalid. The email is checked only when
	 * the contact answer is "yes"; with any other answer it always passes.
	 */
	boolean errores()
	{	
		int id = q_contacto.getCheckedRadioButtonId();
		if(id==R.id.radioButton_si_dos){
			if(edit_mail.getText().toString().length()==0)return true;			
			if(!App.isEmailValid(edit_mail.getText().toString()))return true;
		}		
		
		return false;
	}
	void setUI()
	{
		// Reads the same preference keys that lay_demo writes for email and contact number;
		// lay_demo does not write the company-name key.
		HelperPrefs prefs=new HelperPrefs(lay_consulta.this);
		   edit_mail.setText(prefs.getString(getResources().getString(R.string.param_email)));
		   edit_nombre_empresa.setText(prefs.getString(getResources().getString(R.string.param_nombre_empresa)));
		   edit_numero_contacto.setText(prefs.getString(getResources().getString(R.string.param_numero_contacto)));
		
	}
}
