/*
 * Read-only "about" screen. On each resume it fills two disabled fields: the installed package's
 * version name, with a prefix string before it, and the vendor from App.getVendor. Back always
 * goes to lay_configuracion.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;

public class lay_acerca extends AppCompatActivity {

  EditText edit_version_name;
  EditText edit_vendor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    System.gc();
    setContentView(R.layout.lay_acerca);
  }

  @Override
  public void onBackPressed() {

    // FLAG_ACTIVITY_CLEAR_TOP brings an existing lay_configuracion to the front and removes the
    // activities above it, instead of stacking a new copy.
    finish();

    Intent i = new Intent(this, lay_configuracion.class);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(i);

    super.onBackPressed();
  }

  @Override
  protected void onResume() {
    try {
      // levantarXML must run first, because asignarXML writes to the views it looks up.
      levantarXML();
      asignarXML();
    } catch (ApplicationException ae) {
      Toast.makeText(getApplicationContext(), ae.getMessage(), Toast.LENGTH_SHORT).show();
      ae.printStackTrace();
    }

    super.onResume();
  }

  /**
   * If the package lookup throws NameNotFoundException, the fallback text is shown. The vendor
   * line and both setEnabled calls are then skipped, so the version field stays editable.
   */
  private void asignarXML() throws ApplicationException {
    try {
      edit_version_name.setText(getString(R.string.text_version) + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
      edit_version_name.setEnabled(false);

      edit_vendor.setText(App.getVendor(this));
      edit_vendor.setEnabled(false);
    } catch (PackageManager.NameNotFoundException e) {
      edit_version_name.setText(R.string.text_version_sin_identificar);
    }

  }

  private void levantarXML() {
    edit_version_name = (EditText) findViewById(R.id.edit_version_name);
    edit_vendor = (EditText) findViewById(R.id.edit_vendor);
  }
}
